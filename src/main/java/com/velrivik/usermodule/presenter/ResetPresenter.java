/*
 * Handles registration and password recovery for an account given as a mobile number or an email.
 * getRegisterCode and getResetPasswordCode share getCode and differ only in the code type they
 * send. register and resetPassword read the password, account and code from the view and run the
 * same checks in the same order, stopping at the first failure with a string resource message.
 * Only when all checks pass do they show loading and call regist or forgotPassword, and each
 * callback re-checks the view before dismissing loading and reporting.
 */
package com.velrivik.usermodule.presenter;

import android.text.TextUtils;

import com.brareto.data.cloud.impl.BraretoManager;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.NetWorkUtil;
import com.velrivik.lib.common.utils.UserVerifyUtil;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.contract.ResetContract;

public class ResetPresenter extends BasePresenter<ResetContract.View> implements ResetContract.Presenter {

    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void getRegisterCode() {
        // 0: verification code type for registration
        getCode(0);
    }

    @Override
    public void getResetPasswordCode() {
        // 2: verification code type for password reset
        getCode(2);
    }

    /**
     * Guards run in order: attached view, network, then the account field, which passes if it is
     * either a mobile number or an email; when all pass, the type is forwarded unchanged to
     * getVerificationCode.
     */
    private void getCode(int type) {
        if (null == mvpView) {
            return;
        }
        if (!checkNetWork()) {
            return;
        }
        if (!UserVerifyUtil.isMobileNumber(mvpView.getMobile()) && !UserVerifyUtil.isEmail(mvpView.getMobile())) {
            mvpView.showErrorMsg(R.string.user_phone_invalid);
        } else {
            mvpView.showLoading();
            // getMobile is read again here rather than cached, so the value sent is whatever the
            // view holds at this moment.
            TBSdkManager.getTBUserManager().getVerificationCode(mvpView.getMobile(), type, new HttpFormatCallback<JsonObject>() {
                @Override
                public void onSuccess(IHttpBaseTask iHttpBaseTask, JsonObject jsonObject) {
                    if (null != mvpView) {
                        mvpView.dismissLoading();
                        mvpView.getCodeSuccess();
                    }
                }

                @Override
                public void onFailure(IHttpBaseTask iHttpBaseTask, int error, String msg) {
                    if (null != mvpView) {
                        mvpView.dismissLoading();
                        mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(error, R.string.user_obtain));
                    }
                }
            });
        }
    }

    @Override
    public void register() {
        if (null == mvpView) {
            return;
        }
        if (!checkNetWork()) {
            return;
        }

        // All three values are read once up front, so the request sends exactly the values
        // validated below.
        String password = mvpView.getPassword();
        String mobile = mvpView.getMobile();
        String code = mvpView.getCode();

        // isCode is true for a bad code: null, empty or not exactly four characters. For example
        // "123" or "12345" stops here with user_code_invalid, while "1234" goes on.
        if (isCode(code)) {
            mvpView.showErrorMsg(R.string.user_code_invalid);
            return;
        }

        if (!UserVerifyUtil.isMobileNumber(mobile) && !UserVerifyUtil.isEmail(mobile)) {
            mvpView.showErrorMsg(R.string.user_phone_invalid);
            return;
        }
        // Emptiness is tested before the format rule, so an empty password gets user_pwd_different
        // rather than user_password_invalid.
        if (TextUtils.isEmpty(password)) {
            mvpView.showErrorMsg(R.string.user_pwd_different);
            return;
        }
        if (!UserVerifyUtil.isPassword(password)) {
            mvpView.showErrorMsg(R.string.user_password_invalid);
            return;
        }
        mvpView.showLoading();
        // regist takes account, password and code in that order; forgotPassword below uses the
        // same order.
        TBSdkManager.getTBUserManager().regist(mobile, password, code, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, JsonObject jsonObject) {
                if (null != mvpView) {
                    mvpView.dismissLoading();
                    mvpView.registerSuccess();
                }
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                if (null != mvpView) {
                    mvpView.dismissLoading();
                    // Registration failures use the register string resource, whereas getCode and
                    // resetPassword failures use user_obtain.
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(i, R.string.user_register));
                }
            }
        });
    }

    @Override
    public void resetPassword() {
        if (null == mvpView) {
            return;
        }
        if (!checkNetWork()) {
            return;
        }
        String password = mvpView.getPassword();
        String mobile = mvpView.getMobile();
        String code = mvpView.getCode();

        if (isCode(code)) {
            mvpView.showErrorMsg(R.string.user_code_invalid);
            return;
        }
        if (!UserVerifyUtil.isMobileNumber(mobile) && !UserVerifyUtil.isEmail(mobile)) {
            mvpView.showErrorMsg(R.string.user_phone_invalid);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mvpView.showErrorMsg(R.string.user_pwd_different);
            return;
        }
        if (!UserVerifyUtil.isPassword(password)) {
            mvpView.showErrorMsg(R.string.user_password_invalid);
            return;
        }
        mvpView.showLoading();
        TBSdkManager.getTBUserManager().forgotPassword(mobile, password, code, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, JsonObject jsonObject) {
                if (null != mvpView) {
                    mvpView.dismissLoading();
                    mvpView.resetPasswordSuccess();
                }

            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                if (null != mvpView) {
                    mvpView.dismissLoading();
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(i, R.string.user_obtain));
                }
            }
        });
    }

    /**
     * Shows the offline error itself and returns false; it uses mvpView unguarded, so each caller
     * checks for a view first.
     */
    private boolean checkNetWork() {
        if (!NetWorkUtil.isNetworkAvailable(BaseApplication.getApp())) {
            // 259: network unavailable error code
            mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(259, R.string.user_obtain));
            return false;
        } else {
            return true;
        }
    }

    /**
     * The length test counts chars only, so any four-character code, letters included, passes
     * here.
     */
    private boolean isCode(String code) {
        return TextUtils.isEmpty(code) || code.length() != 4;
    }
}

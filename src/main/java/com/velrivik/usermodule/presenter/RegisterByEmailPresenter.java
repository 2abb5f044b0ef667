/*
 * Validates the email registration form read from the view. sendEmailRegister reads the email and
 * password, stops at the first failed check with a string resource message, and shows loading once
 * both pass; sendEmailReset applies only the email format check.
 */
package com.velrivik.usermodule.presenter;

import android.text.TextUtils;

import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.UserVerifyUtil;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.contract.RegisterByEmailContarct;

public class RegisterByEmailPresenter extends BasePresenter<RegisterByEmailContarct.View> implements RegisterByEmailContarct.Presenter{
    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void sendEmailRegister() {
        if (null == mvpView) {
            return;
        }

        String mEmail = mvpView.getEmail();
        String mPassword = mvpView.getPassword();

        if (!UserVerifyUtil.isEmail(mEmail)) {
            mvpView.showMsg(R.string.user_error_invalid_email);
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either reports user_pwd_different.
        if (TextUtils.isEmpty(mPassword)) {
            mvpView.showMsg(R.string.user_pwd_different);
            return;
        }

        mvpView.showLoading();

    }

    @Override
    public void sendEmailReset() {
        if (!UserVerifyUtil.isEmail(mvpView.getEmail())) {
            mvpView.showMsg(R.string.user_error_invalid_email);
            return;
        }

        mvpView.showLoading();
    }
}

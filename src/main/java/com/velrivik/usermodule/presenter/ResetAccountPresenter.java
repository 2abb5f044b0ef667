/*
 * Changes the account identifier in two steps: getResetAccountCode requests a verification code
 * for the given account, then resetAccount submits that code with the old and new accounts through
 * TBSdkManager's user manager. Both show loading on the view before the request. Both callbacks
 * check that the view is still attached before dismissing loading and reporting success or the
 * getErrorDes result keyed to the change-account string.
 */
package com.velrivik.usermodule.presenter;

import com.brareto.data.cloud.impl.BraretoManager;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.contract.ResetAccountContract;

public class ResetAccountPresenter extends BasePresenter<ResetAccountContract.View> implements ResetAccountContract.Presenter{

    @Override
    public void getResetAccountCode(String account) {
        // mvpView is dereferenced here without a check, so this must be called only while a view
        // is attached.
        mvpView.showLoading();
        // 3: verification code type for changing the account
        TBSdkManager.getTBUserManager().getVerificationCode(account, 3, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, JsonObject object) {
                if (null != mvpView){
                    mvpView.dismissLoading();
                    mvpView.getCodeSuccess();
                }
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int error, String msg) {
                if (null != mvpView){
                    mvpView.dismissLoading();
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(error, R.string.user_change_account));
                }
            }
        });
    }

    @Override
    public void resetAccount(String code, String oldAccount, String account) {
        mvpView.showLoading();
        // modifyAccount receives the new account before the old one, the reverse of this method's
        // parameters; keep the two orders in step when changing either.
        TBSdkManager.getTBUserManager().modifyAccount(code, account, oldAccount, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, JsonObject object) {
                if (null != mvpView){
                    mvpView.dismissLoading();
                    mvpView.resetSuccess();
                }
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int error, String msg) {
                if (null != mvpView){
                    mvpView.dismissLoading();
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(error, R.string.user_change_account));
                }
            }
        });
    }

}

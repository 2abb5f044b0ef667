/*
 * Drives the change-password screen: changePwd checks that a view is attached and the network is
 * up, shows loading, then asks TBSdkManager's user manager to replace the old password with the
 * new one. The asynchronous callback dismisses loading and reports either success or the result of
 * getErrorDes for the failure code and the change-password string resource.
 */
package com.velrivik.usermodule.presenter;

import com.brareto.data.cloud.impl.BraretoManager;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.NetWorkUtil;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.contract.ChangePwdContract;

public class ChangePresenter extends BasePresenter<ChangePwdContract.View> implements ChangePwdContract.Presenter {
    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void changePwd(String oldPassword, String newPassword) {

        if (null == mvpView) {
            return;
        }
        // checkNetWork calls mvpView without its own null test, so the null check above must run
        // first.
        if (!checkNetWork()) {
            return;
        }
        mvpView.showLoading();
        TBSdkManager.getTBUserManager().modifyPassword(oldPassword, newPassword, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject jsonObject) {
                // The view may have been detached while the request was in flight, so each
                // callback re-checks it before touching the UI.
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.changeSuccess();
                }

            }

            @Override
            public void onFailure(IHttpBaseTask task, int error, String msg) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(error, R.string.user_change_password));
                }
            }
        });

    }

    /**
     * Shows the offline error on the view itself, so callers only need to stop when this returns
     * false.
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

}

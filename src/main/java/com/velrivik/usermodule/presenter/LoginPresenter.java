/*
 * Presenter for the login screen. doLogin shows loading and sends the phone and password to
 * TBSdkManager's user manager, with a callback from getLoginCallback that dismisses loading and
 * reports success or the raw failure code and message. autoLogin guards on an attached view and on
 * network availability before showing loading. checkHasLogin and getUserAccount delegate directly
 * to SPHelper and the user manager.
 */
package com.velrivik.usermodule.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.brareto.data.cloud.impl.BraretoManager;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.NetWorkUtil;
import com.velrivik.lib.common.utils.SPHelper;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.contract.LoginContract;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void doLogin(String mobile, String password) {
        if (null == mvpView) {
            return;
        }
        mvpView.showLoading();
        TBSdkManager.getTBUserManager().userLoginWithPhoneId(mobile, password, getLoginCallback());
    }

    /**
     * A new callback is built for each login; both branches log the result and skip the view when
     * it has been detached in the meantime.
     */
    @NonNull
    private HttpFormatCallback<TBUser> getLoginCallback() {
        return new HttpFormatCallback<TBUser>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, TBUser tbUser) {
                Log.i("test", "doLogin:" + tbUser);
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.loginSuccess();
                }
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                Log.i("test", "doLogin:" + s);
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    // Unlike the other presenters here, the failure path keeps the server's own
                    // code and message and leaves the wording to the view.
                    mvpView.loginFailed(i, s);
                }
            }
        };

    }

    @Override
    public boolean checkHasLogin() {
        return SPHelper.isFirstIn();
    }

    @Override
    public void autoLogin() {
        if (null == mvpView) {
            return;
        }
        // Order matters: checkNetWork uses mvpView unguarded, so it runs only after the null
        // check.
        if (!checkNetWork()) {
            return;
        }
        mvpView.showLoading();
    }

    @Override
    public void getUserAccount() {
        TBSdkManager.getTBUserManager().getAccount();
    }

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

/*
 * Decides where the app goes at start-up. On a first start it shows the privacy dialog: confirming
 * moves on to the automatic login, cancelling closes the activity, and the two links open the
 * agreement page or the privacy page in the common web screen. On later starts it goes straight to
 * the automatic login. A successful login opens the home screen and a failed one opens the login
 * screen.
 */
package com.brareto.scrubbercustom;

import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.SPHelper;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.brareto.scrubbercustom.views.PrivacyDialogHelper;

/**
 * Launcher: the privacy consent on the first start, then the stored login, else the login screen.
 */
public class LauncherActivity extends BaseActivity {

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initView() {
        setToolbarShow(false);
    }

    @Override
    protected void initData() {
        if (!SPHelper.isFirstIn()) {
            autoLogin();
            return;
        }
        PrivacyDialogHelper helper = new PrivacyDialogHelper(this);
        helper.setOnConfirmListener(() -> {
            // The first-start flag is cleared before the login runs, so the dialog is not shown
            // again even if the login then fails.
            SPHelper.setFirstIn(false);
            autoLogin();
        });
        helper.setOnCancelListener(this::finish);
        // Any link type other than AGREEMENT opens the privacy page.
        helper.setOnClickLinkListener(type -> {
            if (type == PrivacyDialogHelper.AGREEMENT) {
                RouterRuler.getInstance().startCommonWebActivity(this, getString(R.string.custom_user_agreement), "https://docs.example/legalDoc/#/Template");
            } else {
                RouterRuler.getInstance().startCommonWebActivity(this, getString(R.string.custom_user_privacy), "https://docs.example/legalDoc/#/Privacy");
            }
        });
    }

    @Override
    protected void initListener() {
    }

    private void autoLogin() {
        TBSdkManager.getTBUserManager().userAutoLogin(new HttpFormatCallback<TBUser>() {
            @Override
            public void onSuccess(IHttpBaseTask task, TBUser data) {
                // This path does not call finish(), unlike onFailure.
                RouterRuler.getInstance().startHomeActivity(LauncherActivity.this);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String msg) {
                RouterRuler.getInstance().startLoginActivity(LauncherActivity.this, null);
                // Finishing after starting the login screen means going back from there does not
                // return to this launcher.
                finish();
            }
        });
    }
}

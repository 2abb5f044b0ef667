/*
 * Checks for an app update by fetching a small JSON file and keeps the advertised version code in
 * shared settings. hasAppUpdate compares that stored code with the installed one, so its answer
 * changes only after a checkUpgrade succeeds.
 */
package com.velrivik.settingmodule;

import android.content.Context;

import com.velrivik.lib.cloud.utils.AppTool;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.BuildConfig;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.SPHelper;
import com.velrivik.lib.httplib.base.HttpCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.httplib.manager.HttpRequestManager;

import org.json.JSONObject;

public class SettingPresenter extends BasePresenter<SettingView> {

    /** The upgrade file, {"versionCode": n}; the app's start may point it at another host. */
    public static String upgradeFileUrl = BuildConfig.URL_UPGRAD_FILE;

    public void checkUpgrade(Context context) {
        showLoading();
        HttpRequestManager.instance().doGet(null, upgradeFileUrl, null, true, new HttpCallback() {
            @Override
            public void onFormatData(IHttpBaseTask task, String body) {
                try {
                    // A body that is not JSON, or has no integer versionCode, throws. It is passed
                    // to onFailure with code -1 and the exception text, and the return skips the
                    // success toast.
                    SPHelper.put("app_update_version", new JSONObject(body).getInt("versionCode"));
                } catch (Exception e) {
                    onFailure(task, -1, e.toString());
                    return;
                }
                dismissLoading();
                // The view may have detached while the request ran, so both callbacks check it
                // before use.
                if (mvpView != null)
                    mvpView.showToast(hasAppUpdate() ? R.string.setting_upgrade_dialogtitle : R.string.setting_upgrade_latest);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String msg) {
                dismissLoading();
                if (mvpView != null)
                    mvpView.showErrorMsg(msg);
            }
        });
    }

    /**
     * Whether the version code last found by checkUpgrade is newer than the installed one, false
     * when none was found.
     */
    public boolean hasAppUpdate() {
        // For example, a stored 12 against an installed 10 gives true, while with nothing stored
        // the default 0 is not above any positive installed code.
        return SPHelper.getInt("app_update_version", 0) > AppTool.getAppVersionCode(BaseApplication.getApp());
    }
}

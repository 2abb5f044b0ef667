/*
 * Checks the JSON status of every HTTP reply before the task's own callback sees it. Status 0 and
 * unrecognised statuses go to the task's format callback. Status 17 on an ordinary request queues
 * the task and asks the user manager for a token refresh, and a later successful refresh replays
 * the queued tasks with the new Authorization header. A failed refresh, status 17 on the refresh
 * itself, or status 49 drops the queue and runs doKikt, while status 50 drops it and reports the
 * deletion.
 */
package com.velrivik.lib.cloud.api.impl;

import com.velrivik.lib.cloud.api.AccountDelCallback;
import com.velrivik.lib.cloud.api.AccountKickCallback;
import com.velrivik.lib.cloud.constant.HttpUrl;
import com.velrivik.lib.cloud.key.KeyCache;
import com.velrivik.lib.httplib.base.HttpGlobalCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: Send request global callback
 */
public class GlobalHttplCallback implements HttpGlobalCallback {
    /**
     * Holds requests waiting for a token refresh. Only status 17 replies add to it, and refresh
     * outcomes, statuses 49 and 50, and release empty it.
     */
    private List<IHttpBaseTask> mTaskList = new ArrayList<>();

    private AccountDelCallback delCallback;
    private AccountKickCallback kickCallback;
    /**
     * Only release clears this flag and nothing sets it back, so a released instance ignores every
     * later reply.
     */
    private boolean init = true;

    public void release() {
        init = false;
        mTaskList.clear();
    }

    public void setDelCallback(AccountDelCallback delCallback) {
        this.delCallback = delCallback;
    }

    public void setKickCallback(AccountKickCallback kickCallback) {
        this.kickCallback = kickCallback;
    }

    @Override
    public void onFailure(IHttpBaseTask task, int code, String msg) {
        if (!init) return;
        // Only a failure of the refresh request itself ends the session; failures of other tasks
        // are ignored here.
        if (task.getUrl().contains(HttpUrl.REFRESH_ACCESS_TOKEN)) {
            mTaskList.clear();
            doKikt(code, msg);
        }
    }

    private void handleCacheTasks() {
        for (IHttpBaseTask cacheTask : mTaskList) {
            // The header is overwritten with the token current at replay time, so each retried
            // request carries the refreshed value.
            cacheTask.getHeads().put(HttpUrl.PARAM_AUTHORIZATION, TBSdkManager.getTBUserManager().getToken());
            cacheTask.executeAction();
        }
        mTaskList.clear();
    }

    @Override
    public void onSuccess(IHttpBaseTask task, String json) {
        if (!init) return;
        try {
            JSONObject object = new JSONObject(json);
            int status = object.optInt("status");
            if (status == 0) {
                if (task.getFormatCallback() != null) {
                    task.getFormatCallback().onFormatData(task, json);
                }
                if (task.getUrl() != null && task.getUrl().contains(HttpUrl.REFRESH_ACCESS_TOKEN)) {
                    handleCacheTasks();
                }
            } else if (status == 17) {
                if (task.getUrl().contains(HttpUrl.REFRESH_ACCESS_TOKEN)) {
                    mTaskList.clear();
                    doKikt(status, "");
                }else {
                    // The task gets no format callback now; it is executed again once a refresh
                    // succeeds.
                    mTaskList.add(task);
                    TBSdkManager.getTBUserManager().refreshToken();
                }
            }else if (status == 49) {
                mTaskList.clear();
                doKikt(status, object.optString("message"));
            }else if (status == 50) {
                mTaskList.clear();
                if (delCallback != null) {
                    delCallback.onAccountDel();
                }
            } else {
                if (task.getFormatCallback() != null) {
                    task.getFormatCallback().onFormatData(task, json);
                }
            }
        } catch (JSONException e) {
            // A reply that is not JSON is passed to the task's own callback as it is.
            e.printStackTrace();
            if (task.getFormatCallback() != null) {
                task.getFormatCallback().onFormatData(task, json);
            }
        }
    }

    @Override
    public void onFormatData(IHttpBaseTask task, String json) {

    }

    /**
     * Logs the cloud account out, wipes login data and all cached keys, then passes code to the
     * kick listener if one is set.
     */
    void doKikt(int code, String msg) {
        TBSdkManager.getTbCloudManager().cloudLogout(TBSdkManager.getTBUserManager().getAccount(),null);
        TBSdkManager.getTBUserManager().clearLoginData();
        KeyCache.instance().clearAll();
        if (kickCallback != null) kickCallback.onAccountKick(code);
    }
}

/*
 * HttpTask calls onSuccess on the main thread with each HTTP 200 body, and onFailure for every
 * failure before the task's own callback.
 */
package com.velrivik.lib.httplib.base;

import com.velrivik.lib.httplib.http.IHttpBaseTask;

/**
 * 全局回调：设置后每个 HTTP 200 的返回先交给 onSuccess，由它决定是否转给任务自己的回调
 */
public interface HttpGlobalCallback {
    void onSuccess(IHttpBaseTask task, String json);

    void onFailure(IHttpBaseTask task, int code, String msg);

    void onFormatData(IHttpBaseTask task, String json);
}

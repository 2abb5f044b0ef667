package com.velrivik.lib.httplib.base;

import com.velrivik.lib.httplib.http.IHttpBaseTask;

/**
 * 请求结果回调，在主线程调用
 */
public interface HttpCallback {
    /**
     * @param body HTTP 200 返回的原始内容
     */
    void onFormatData(IHttpBaseTask task, String body);

    /**
     * @param task 请求任务，未发出请求时为 null
     */
    void onFailure(IHttpBaseTask task, int code, String msg);
}

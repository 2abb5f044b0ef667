/*
 * Gives callbacks what they need to inspect a request, send it again and reach the callback it was
 * made with.
 */
package com.velrivik.lib.httplib.http;

import com.velrivik.lib.httplib.base.HttpCallback;

import java.util.Map;

/**
 * 一次 http 请求
 */
public interface IHttpBaseTask {
    String getUrl();

    /**
     * 请求头，可修改，重发时使用修改后的值
     */
    Map<String, String> getHeads();

    /**
     * 发送（或重新发送）请求
     */
    void executeAction();

    HttpCallback getFormatCallback();
}

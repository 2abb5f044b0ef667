/*
 * Stateless entry point that builds an HttpTask for a GET or a JSON POST, runs it at once and
 * returns it, so the caller can keep it, read it or send it again.
 */
package com.velrivik.lib.httplib.manager;

import android.net.Uri;

import com.velrivik.lib.httplib.base.HttpCallback;
import com.velrivik.lib.httplib.http.impl.HttpTask;

import java.util.Map;

/**
 * 发起 http 请求
 */
public class HttpRequestManager {
    private static volatile HttpRequestManager sInstance;

    private HttpRequestManager() {
    }

    /**
     * Double-checked creation of the one shared instance.
     */
    public static HttpRequestManager instance() {
        if (sInstance == null) {
            synchronized (HttpRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpRequestManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param params 拼接为 url 参数
     * @param async  true 在后台线程请求；false 在当前线程请求
     */
    public HttpTask doGet(Map<String, String> heads, String url, Map<String, Object> params, boolean async,
                          HttpCallback callback) {
        // Parameters are appended after any query the url already has. Null values are left out
        // and the rest are turned to text with String.valueOf, so a url with query x=1 and params
        // {p=2, q=null} ends with x=1&p=2. Uri.Builder encodes each key and value.
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() != null) {
                    builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            url = builder.build().toString();
        }
        // A null body marks the task as a GET.
        HttpTask task = new HttpTask(url, heads, null, async, callback);
        task.executeAction();
        return task;
    }

    /**
     * @param jsonBody 请求体（json）
     */
    public HttpTask doJsonPost(Map<String, String> heads, String url, String jsonBody, boolean async,
                               HttpCallback callback) {
        // Null becomes an empty string, so the task still sends a POST, with an empty body.
        HttpTask task = new HttpTask(url, heads, jsonBody == null ? "" : jsonBody, async, callback);
        task.executeAction();
        return task;
    }
}

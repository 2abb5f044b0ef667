/*
 * Holds one request's url, headers, optional JSON body and callback, and builds and sends a fresh
 * OkHttp call from them each time executeAction runs. It reads the shared HttpClient for the
 * OkHttp instance, the logging flag and the global callback. The call runs on OkHttp's own threads
 * when async is true and on the calling thread otherwise; either way every outcome is posted to
 * the main thread through HttpClient.post. A 200 body goes to the global callback if one is set,
 * or else to this task's callback, and any failure goes to both.
 */
package com.velrivik.lib.httplib.http.impl;

import android.util.Log;

import com.velrivik.lib.httplib.base.HttpCallback;
import com.velrivik.lib.httplib.base.HttpGlobalCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 一次 GET 或 JSON POST 请求，可重复执行
 */
public class HttpTask implements IHttpBaseTask {
    private static final String TAG = "HttpTask";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * 网络异常、超时（与云端错误码一致）
     */
    public static final int NET_EXCEPTION = 0x103;
    public static final int TIMEOUT = 0x104;

    private final String url;
    private final Map<String, String> heads;
    /**
     * null 时为 GET
     */
    private final String jsonBody;
    private final HttpCallback callback;
    /**
     * True enqueues the call on OkHttp's dispatcher; false executes it on whichever thread calls
     * executeAction.
     */
    private final boolean async;

    public HttpTask(String url, Map<String, String> heads, String jsonBody, boolean async, HttpCallback callback) {
        this.url = url;
        // A null map is replaced by an empty mutable one, so getHeads can always be changed before
        // a re-send.
        this.heads = heads == null ? new HashMap<String, String>() : heads;
        this.jsonBody = jsonBody;
        this.async = async;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getHeads() {
        return heads;
    }

    @Override
    public HttpCallback getFormatCallback() {
        return callback;
    }

    @Override
    public void executeAction() {
        // The singleton is read on each run, so a re-send uses the OkHttp client and settings
        // current at that moment.
        final HttpClient client = HttpClient.instance();
        Request request;
        // Request.Builder throws on a malformed url; that error is reported as NET_EXCEPTION
        // through the normal failure path instead of escaping executeAction.
        try {
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> head : heads.entrySet()) {
                // a missing value (e.g. no token yet) is not sent
                if (head.getKey() != null && head.getValue() != null) {
                    builder.header(head.getKey(), head.getValue());
                }
            }
            // An empty string still makes a POST; only null makes a GET.
            if (jsonBody != null) {
                builder.post(RequestBody.create(JSON, jsonBody));
            }
            request = builder.build();
        } catch (RuntimeException e) {
            deliverFailure(client, NET_EXCEPTION, e.toString());
            return;
        }
        if (client.isLog()) {
            Log.d(TAG, (jsonBody == null ? "GET " : "POST ") + url + (jsonBody == null ? "" : " " + jsonBody));
        }
        Call call = client.getOkHttpClient().newCall(request);
        if (async) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp reports timeouts as SocketTimeoutException, a subclass of
                    // InterruptedIOException, so they map to TIMEOUT.
                    deliverFailure(client, e instanceof InterruptedIOException ? TIMEOUT : NET_EXCEPTION, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    handleResponse(client, response);
                }
            });
        } else {
            try {
                // The response is handled here on the caller's thread, but the callbacks still run
                // later on the main thread.
                handleResponse(client, call.execute());
            } catch (IOException e) {
                deliverFailure(client, e instanceof InterruptedIOException ? TIMEOUT : NET_EXCEPTION, e.toString());
            }
        }
    }

    private void handleResponse(HttpClient client, Response response) {
        final int code = response.code();
        final String body;
        try {
            // The whole body is read into a string before the response is closed; a missing body
            // counts as an empty string.
            body = response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            deliverFailure(client, NET_EXCEPTION, e.toString());
            return;
        } finally {
            // finally closes the response on both paths, so the connection is released even when
            // reading fails.
            response.close();
        }
        if (client.isLog()) {
            Log.d(TAG, code + " " + url + " " + body);
        }
        // Any status other than 200, including other 2xx codes, is a failure whose code is the
        // HTTP status and whose message is the raw body.
        if (code != 200) {
            deliverFailure(client, code, body);
            return;
        }
        client.post(new Runnable() {
            @Override
            public void run() {
                // The global callback is looked up when the runnable runs, so one set or released
                // while the request was in flight takes effect.
                HttpGlobalCallback global = HttpClient.instance().getGlobalCallback();
                // When a global callback exists, the task's own callback is skipped here; passing
                // the body on is left to the global callback, which receives this task.
                if (global != null) {
                    global.onSuccess(HttpTask.this, body);
                } else if (callback != null) {
                    callback.onFormatData(HttpTask.this, body);
                }
            }
        });
    }

    private void deliverFailure(HttpClient client, final int code, final String msg) {
        client.post(new Runnable() {
            @Override
            public void run() {
                HttpGlobalCallback global = HttpClient.instance().getGlobalCallback();
                // Failures go to both callbacks, the global one first.
                if (global != null) {
                    global.onFailure(HttpTask.this, code, msg);
                }
                if (callback != null) {
                    callback.onFailure(HttpTask.this, code, msg);
                }
            }
        });
    }
}

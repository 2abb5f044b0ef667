/*
 * One shared holder of the OkHttp client, the logging flag, an optional global callback and a
 * main-thread Handler, which HttpTask uses for every request. init replaces the OkHttp client with
 * one built from fixed timeouts and an optional TLS socket factory. If init is never called,
 * getOkHttpClient falls back to a default client on first use. post is how every result reaches
 * the main thread, and release cancels calls and drops the global callback.
 */
package com.velrivik.lib.httplib.http.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrivik.lib.httplib.base.HttpGlobalCallback;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

/**
 * OkHttp 客户端，回调切换到主线程
 */
public class HttpClient {
    private static volatile HttpClient sInstance;

    private OkHttpClient mOkHttpClient;
    private HttpGlobalCallback mGlobalCallback;
    private Handler mMainHandler;
    private boolean mLog;

    private HttpClient() {
    }

    /**
     * Double-checked locking on a volatile field creates the instance once, even when several
     * threads call this together.
     */
    public static HttpClient instance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param sslContext 为 null 时使用系统默认证书
     */
    @SuppressWarnings("deprecation")
    public HttpClient init(Context context, boolean log, SSLContext sslContext) {
        mLog = log;
        synchronized (this) {
            // Clearing the handler makes the next post create a fresh one on the main looper.
            mMainHandler = null;
        }
        // Connect timeout is 15 s and read and write are 30 s each; this replaces any client built
        // earlier, including one from setWriteTimeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        if (sslContext != null) {
            builder.sslSocketFactory(sslContext.getSocketFactory());
        }
        mOkHttpClient = builder.build();
        return this;
    }

    /**
     * @param seconds 写超时（秒）
     */
    public HttpClient setWriteTimeout(long seconds) {
        // newBuilder keeps the current client's other settings and shares its connection pool and
        // dispatcher; only the write timeout changes, and a later init discards it.
        mOkHttpClient = getOkHttpClient().newBuilder().writeTimeout(seconds, TimeUnit.SECONDS).build();
        return this;
    }

    public void setGlobalHttpNormalCallback(HttpGlobalCallback callback) {
        mGlobalCallback = callback;
    }

    HttpGlobalCallback getGlobalCallback() {
        return mGlobalCallback;
    }

    boolean isLog() {
        return mLog;
    }

    /**
     * Synchronized so that two threads calling before init do not each create a default client.
     */
    synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    /**
     * 在主线程执行
     */
    void post(Runnable runnable) {
        // The main-looper Handler is created on first use, and the lock keeps concurrent posts
        // from making two of them.
        synchronized (this) {
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mMainHandler.post(runnable);
    }

    /**
     * 取消所有请求并去掉全局回调
     */
    public void release() {
        mGlobalCallback = null;
        // The OkHttp client is kept, so new requests can still be sent afterwards; only calls
        // already made are cancelled.
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }
    }
}

/*
 * Builds signed cloud-search request URLs, sends them asynchronously and turns a JSON reply into
 * one of three result types for a single listener. The public a, b and c methods record a type
 * code (10001 for CloudSearchResult, 10002 for DetailSearchResult, 10003 for CloudRgcResult) in
 * field b and whether a token is needed, then e builds the URL and d sends it with an instance of
 * class b as handler. A reply string given to f is parsed and routed by that code to the matching
 * listener method, while a(int) reports only a status. Listener updates and every callback hold
 * the same lock.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向云检索服务器发送检索请求，处理返回结果
 *
 */
public class a implements ICloudCenter {

    /**
     * Type code of the latest request; a(int) and f read it when a reply or error is reported, so
     * it picks which listener method fires.
     */
    private int b;
    /**
     * Listener for all results; written and read only while holding lock a.
     */
    private CloudListener c;
    String h;
    /**
     * Guards c so a listener swap cannot interleave with a callback; being reentrant, it also lets
     * a callback call a(CloudListener) on the same thread.
     */
    protected final Lock a = new ReentrantLock();
    /**
     * When true, e appends the access token; c(String) sets it, a(String) and b(String) clear it.
     */
    private boolean d = true;
    /**
     * When true, e appends a signature over the finished query.
     */
    private boolean e = true;
    private AsyncHttpClient f = new AsyncHttpClient();
    Handler g = new Handler(Looper.getMainLooper());

    /**
     * Reports an empty result of the current type with the given status; a type code other than
     * the three delivers nothing.
     */
    private void a(int status){
        switch (b){
            case 10001:
                final CloudSearchResult cloudSearchResult = new CloudSearchResult();
                a.lock();
                try {
                    c.onGetSearchResult(cloudSearchResult, status);
                }finally {
                    a.unlock();
                }
                break;
            case 10002:
                final DetailSearchResult detailSearchResult = new DetailSearchResult();
                a.lock();
                try {
                    c.onGetDetailSearchResult(detailSearchResult, status);
                }finally {
                    a.unlock();
                }
                break;
            case 10003:
                final CloudRgcResult cloudRgcResult = new CloudRgcResult();
                a.lock();
                try {
                    c.onGetCloudRgcResult(cloudRgcResult, status);
                }finally {
                    a.unlock();
                }
                break;
        }
    }

    /**
     * Static entry to the private a(int) for other classes in this package.
     */
    static void access$2300(a client, int status) {
        client.a(status);
    }

    /**
     * 判断当前是否是主线程
     *
     */
    final boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A null URL, as e returns for empty params or a missing token, sends nothing and yields
     * false.
     */
    private boolean d(String url) {
        if (url == null) {
            return false;
        }
        this.f.get(url, new b(this));
        return true;
    }

    /**
     * 构造带token和签名的请求URL
     *
     */
    private String e(String params) {
        if (params == null || params.equals("")) {
            return null;
        }
        String url = null;
        String accessToken = HttpClient.getAuthToken();
        if (accessToken == null) {
            // Without a token the listener is told at once with status -4, and the caller then
            // gets false from d.
            a(-4);
            return url;
        }

        //处理需要token的接口
        if (d) {
            url = params + "&token=" + AppMD5.encodeUrlParamsValue(accessToken);
        } else {
            url = params;
        }
        url = url + HttpClient.getPhoneInfo();

        //处理需要签名的接口
        if (e) {
            // The signature is computed last, over the encoded query of the whole URL, so it
            // covers the token and phone info; e.g. "...?q=1" becomes "...?q=1&token=...<phone
            // info>&sign=...".
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            String encodedQuery = builder.build().getEncodedQuery();
            url = url + "&sign=" + AppMD5.getSignMD5String(encodedQuery);
        }
        return url;
    }

    /**
     * 解析检索结果并回调监听
     *
     */
    final void f(String result) {
        // Unparseable JSON is handled as an empty object, so the listener still gets a result; a
        // result that parses only partly is still delivered with its own status.
        JSONObject object;
        try {
            object = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            object = new JSONObject();
        }
        // Uses the type code stored by the latest request; any other code delivers nothing.
        switch (b){
            case 10001:
                final CloudSearchResult cloudSearchResult = new CloudSearchResult();
                try {
                    cloudSearchResult.parseFromJSON(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    c.onGetSearchResult(cloudSearchResult, cloudSearchResult.status);
                }finally {
                    a.unlock();
                }
                break;
            case 10002:
                final DetailSearchResult detailSearchResult = new DetailSearchResult();
                try {
                    detailSearchResult.parseFromJSON(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    c.onGetDetailSearchResult(detailSearchResult, detailSearchResult.status);
                }finally {
                    a.unlock();
                }
                break;
            case 10003:
                final CloudRgcResult cloudRgcResult = new CloudRgcResult();
                try {
                    cloudRgcResult.parseFromJSON(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    c.onGetCloudRgcResult(cloudRgcResult, cloudRgcResult.status);
                }finally {
                    a.unlock();
                }
        }
    }

    @Override
    public void a(CloudListener listener) {
        a.lock();
        this.c = listener;
        a.unlock();
    }

    @Override
    public boolean a(String url) {
        this.b = 10001;
        d = false;
        return d(e(url));

    }

    @Override
    public boolean b(String url) {
        this.b = 10002;
        d = false;
        return d(e(url));
    }

    @Override
    public boolean c(String url) {
        this.b = 10003;
        d = true;
        return d(e(url));
    }
}

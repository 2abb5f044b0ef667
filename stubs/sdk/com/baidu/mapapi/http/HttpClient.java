// Stand-in for the Baidu map SDK's internal HttpClient: the SDK's auth token and phone info for
// request URLs, and the response callback. The token comes from the SDK's key check, which the
// stand-in has not: it is the system property "baidu.token" (absent = no token).
package com.baidu.mapapi.http;

import android.os.Build;

public class HttpClient {
    public enum HttpStateError {
        NO_ERROR, NETWORK_ERROR, SERVER_ERROR
    }

    public abstract static class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }

    public static String getAuthToken() {
        return System.getProperty("baidu.token");
    }

    public static String getPhoneInfo() {
        return "&os=android&sv=" + Build.VERSION.SDK_INT + "&mb=" + Build.MODEL;
    }
}

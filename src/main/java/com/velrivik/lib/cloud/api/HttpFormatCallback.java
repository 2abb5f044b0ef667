package com.velrivik.lib.cloud.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.velrivik.lib.httplib.base.HttpCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http被解析成json字符串后的回调
 *
 * @param <T>
 */
public abstract class HttpFormatCallback<T> implements HttpCallback {
    private long timestamp;
    private Gson gson = new Gson();
    /**
     * Resolved once, at construction, from the concrete subclass. The callback must be created as
     * a subclass that fixes T, e.g. new HttpFormatCallback<TBDevice>() { ... }.
     */
    private Type mType = getSuperclassTypeParameter(getClass());

    /**
     * 请求返回系统时间
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 获取子类声明的泛型参数类型
     */
    private Type getSuperclassTypeParameter(Class<?> classes) {
        Type superclass = classes.getGenericSuperclass();
        // A raw subclass with no type argument fails here, at construction time.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    @Override
    public void onFormatData(IHttpBaseTask task, String data) {
        try {
            JSONObject object = new JSONObject(data);
            // A body with no "status" counts as -1 and goes to onFailure.
            int status = object.optInt("status", -1);
            String result = object.optString("data");
            timestamp = object.optLong("timestamp");
            if (status == 0) {
                Object src;
                // When T is String, the "data" text is passed through unparsed.
                if (!String.class.toString().equals(mType.toString())) {
                    // Empty or literal "null" data is parsed from an empty object, and "[]" from
                    // an empty array. List types get an empty value from "[]"; data that does not
                    // match T is reported as a failure.
                    if (TextUtils.isEmpty(result) || "null".equals(result)) {
                        src = gson.fromJson(new JsonObject(), mType);
                    } else if ("[]".equals(result)) {
                        src = gson.fromJson(new JsonArray(), mType);
                    } else {
                        Log.e("onFormatData", "onFormatData: "+mType);
                        src = gson.fromJson(result, mType);
                    }
                } else {
                    src = result;
                }
                onSuccess(task, (T) src);
            } else {
                // Status 17 is reported as 1. Other non-zero codes pass through unchanged, along
                // with the whole raw body.
                if (status == 17) {
                    status = 1;
                }
                onFailure(task, status, data);
            }
        } catch (JSONException | JsonParseException e) {
            e.printStackTrace();
            // A body that is not valid JSON, or data that cannot be parsed as T, is reported as
            // code 264 with the exception text.
            onFailure(task, 264, e.toString());
        }
    }

    public abstract void onSuccess(IHttpBaseTask task, T data);
}

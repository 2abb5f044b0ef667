/*
 * Turns a paged HTTP response into a total and a typed list for its subclass. It reads status,
 * data and timestamp from the body. Status 0 reads data.total and data.rows, and turns the rows
 * into a List<T> using the class the subclass gives as T. Status 46 succeeds with zero and an
 * empty list, status 17 is reported as 1, and any other status fails with the raw body. Malformed
 * JSON fails with code 264.
 */
package com.velrivik.lib.cloud.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velrivik.lib.cloud.utils.ListOfSomething;
import com.velrivik.lib.httplib.base.HttpCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http被解析成分页数据后的回调
 *
 * @param <T>
 */
public abstract class HttpPageDataCallback<T> implements HttpCallback {
    private long timestamp;
    /**
     * Replaced with a fresh list on each successful page.
     */
    private List<T> responseData = new ArrayList<>();
    private Gson gson = new Gson();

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
     * This T is the method's own type parameter and hides the class's T. ListOfSomething gives
     * Gson the List element type, which a Class alone cannot carry.
     */
    public <T> List<T> getGsonList(String json, Class<T> cls) {
        Type type = new ListOfSomething(cls);
        return gson.fromJson(json, type);
    }

    @Override
    public void onFormatData(IHttpBaseTask task, String data) {
        try {
            JSONObject responseGson = new JSONObject(data);
            int status = responseGson.optInt("status", -1);
            String result = responseGson.optString("data");
            timestamp = responseGson.optLong("timestamp");
            if (status == 0) {
                int total;
                // getJSONObject and getInt throw if data is not an object or total is missing.
                // That ends in the code 264 failure below.
                total = responseGson.getJSONObject("data").getInt("total");
                String rows = responseGson.getJSONObject("data").optString("rows");
                responseData = new ArrayList<>();
                // Rows are parsed only when both checks pass. Total 0, or an empty rows string,
                // gives onSuccess an empty list.
                if (total > 0 && !TextUtils.isEmpty(rows)) {
                    if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                        // The cast needs the subclass to name a plain class as T, as in
                        // HttpPageDataCallback<RentMsg>.
                        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                        responseData = getGsonList(rows, (Class<T>) type);
                    }
                }
                onSuccess(task, total, responseData);
            } else if (status == 46) {
                // Status 46 counts as an empty page, not a failure.
                onSuccess(task, 0, new ArrayList<>());
            } else {
                if (status == 17) {
                    status = 1;
                }
                onFailure(task, status, data);
            }
        } catch (JSONException | JsonParseException e) {
            e.printStackTrace();
            onFailure(task, 264, e.toString());
        }
    }

    public abstract void onSuccess(IHttpBaseTask task, int total, List<T> data);
}

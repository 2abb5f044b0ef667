// Stand-in for the Baidu map SDK's cloud BaseSearchResult: the status and message of a cloud
// search answer ({"status":0,"message":"..."}).
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSearchResult {
    public int status = -1;
    public String message;

    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
        message = json.optString("message");
    }
}

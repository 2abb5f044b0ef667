// Stand-in for the Baidu map SDK's CloudRgcResult: the answer of a cloud reverse geocode, with its
// formatted address.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRgcResult extends BaseSearchResult {
    public String formattedAddress;

    @Override
    public void parseFromJSON(JSONObject json) throws JSONException {
        super.parseFromJSON(json);
        JSONObject result = json.optJSONObject("result");
        formattedAddress = result == null ? null : result.optString("formatted_address");
    }
}

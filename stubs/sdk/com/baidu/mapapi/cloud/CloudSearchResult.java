// Stand-in for the Baidu map SDK's CloudSearchResult: the answer of a cloud search, with its total
// and page size.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSearchResult extends BaseSearchResult {
    public int total;
    public int size;

    @Override
    public void parseFromJSON(JSONObject json) throws JSONException {
        super.parseFromJSON(json);
        total = json.optInt("total");
        size = json.optInt("size");
    }
}

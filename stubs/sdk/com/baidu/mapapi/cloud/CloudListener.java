// Stand-in for the Baidu map SDK's CloudListener (cloud search; not served, gone from current
// SDKs): receives each cloud search result with its status.
package com.baidu.mapapi.cloud;

public interface CloudListener {
    void onGetSearchResult(CloudSearchResult result, int status);

    void onGetDetailSearchResult(DetailSearchResult result, int status);

    void onGetCloudRgcResult(CloudRgcResult result, int status);
}

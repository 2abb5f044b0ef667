// Stand-in for the Baidu map SDK's BaiduMapOptions: the starting status of a map fragment.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    MapStatus mapStatus;
    boolean compassEnabled = true;
    boolean zoomControlsEnabled = true;

    public BaiduMapOptions mapStatus(MapStatus status) {
        mapStatus = status;
        return this;
    }

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }
}

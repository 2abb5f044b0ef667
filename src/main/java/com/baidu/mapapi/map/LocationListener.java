package com.baidu.mapapi.map;

import com.baidu.location.BDLocation;

/**
 * Receives the fix that LocationManager reports.
 */
public interface LocationListener {
    void onReceiveLocation(BDLocation location);
}

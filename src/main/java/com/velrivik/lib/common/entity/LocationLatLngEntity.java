/*
 * Serializable location payload with a center point, a list of marker points, a device id, a zoom
 * level, and a navigation flag and type. EXTRA_LOCATIONLATLNG is a key string defined alongside
 * it.
 */
package com.velrivik.lib.common.entity;

import java.io.Serializable;
import java.util.List;

public class LocationLatLngEntity implements Serializable {

    public static final String EXTRA_LOCATIONLATLNG = "locationlatlng";

    public double latitude;
    public double longitude;
    public String pointId;
    public List<MarkerPointEntity> markPoints;
    public String deviceUid;
    /**
     * 是否需要导航
     */
    public boolean needNavigation;
    /**
     * 导航类型
     */
    public int navigationType;
    /**
     * 定位导航
     */
    public static final int NAVIGATION_DEVICE = 1048577;

    /**
     * 服务上门导航
     */
    public static final int NAVIGATION_SERVICE = 1048578;

    public int zoom;
}

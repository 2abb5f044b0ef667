/*
 * Serializable map marker with coordinates, a point id, a destination, a coordinate-system type
 * and a marker style. The constants name values for csysType and markStyle, and the location items
 * read markStyle to pick the icon color.
 */
package com.velrivik.lib.common.entity;

import java.io.Serializable;

public class MarkerPointEntity implements Serializable {

    public double latitude;
    public double longitude;
    public String pointId;

    /**
     * 地图坐标系类型
     */
    public int csysType;
    /**
     * gps定位精确
     */
    public static final int CSYS_GPS = 1;
    /**
     * 国标WGS84脱密后精度
     */
    public static final int CSYS_GB = 2;
    /**
     * 标记点样式
     */
    public int markStyle;
    /**
     * 绿色样式
     */
    public static final int MARKSTYLE_GREEN = 65537;
    /**
     * 红色样式
     */
    public static final int MARKSTYLE_RED = 65538;

    public String destination;
}

/*
 * Dialog menu entry extended with an int type; two constants tag the Baidu and Gaode map choices.
 */
package com.velrivik.lib.common.entity;

import com.velrivik.lib.common.views.dialog.DialogMenuData;

public class MapNavigationMenu extends DialogMenuData{

    public int type;

    /**
     * 百度地图
     */
    public static final int NAVIGATION_TYPE_BAIDU = 1;
    /**
     * 高德地图
     */
    public static final int NAVIGATION_TYPE_GAODE = 2;
}

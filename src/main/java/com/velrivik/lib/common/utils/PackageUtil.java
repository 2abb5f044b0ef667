/*
 * Lists the navigation apps installed on the device by checking two fixed map package names, and
 * adds one menu entry with a localized title for each app found. The first package gets type 1 and
 * the second type 2, entries keep that order, and the list is empty when neither app is installed.
 */
package com.velrivik.lib.common.utils;

import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.R;
import com.velrivik.lib.common.entity.MapNavigationMenu;
import com.velrivik.lib.common.views.dialog.DialogMenuData;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
    public static final String PACKAGE_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PACKAGE_GAODE_MAP = "com.autonavi.minimap";

    public static List<DialogMenuData> getInstallMapList() {
        List<DialogMenuData> menuDataList = new ArrayList<>();
        if (AppUtils.isInstallByread(PACKAGE_BAIDU_MAP)) {
            MapNavigationMenu menu= new MapNavigationMenu();
            menu.setTitle(BaseApplication.getApp().getString(R.string.device_map_baidu));
            menu.type=1;
            menuDataList.add(menu);
        }
        if (AppUtils.isInstallByread(PACKAGE_GAODE_MAP)) {
            MapNavigationMenu menu= new MapNavigationMenu();
            menu.setTitle(BaseApplication.getApp().getString(R.string.device_map_gaode));
            menu.type=2;
            menuDataList.add(menu);
        }
        return menuDataList;
    }
}

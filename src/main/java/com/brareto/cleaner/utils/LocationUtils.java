/*
 * Checks whether the system location service has GPS or network positioning turned on.
 */
package com.brareto.cleaner.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {
    /**
     * 判断定位服务（GPS或网络定位）是否开启
     *
     * @return true 表示开启
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough; false only when both are off. Other providers are not
        // checked.
        return (gps || network);
    }
}

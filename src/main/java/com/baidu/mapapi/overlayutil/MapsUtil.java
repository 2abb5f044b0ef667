/*
 * Static helpers that convert LatLng points between coordinate systems: two go through the SDK's
 * CoordinateConverter from common or GPS input, and one applies the BD-09 to GCJ-02 formula
 * directly.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class MapsUtil {

    public static LatLng mapFormat(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    public static LatLng gpsFormat(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        return converter.convert();

    }


    /**
     * 百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02)的转换
     * 即 百度 转 谷歌、高德
     *
     * @param latLng 百度坐标
     * @return 火星坐标
     */
    public static LatLng bdToGaoDe(LatLng latLng) {
        // Not π: this is π×3000/180, the scale the sine and cosine corrections below use.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        // Removes the fixed BD-09 offsets, then corrects radius and angle in polar form; e.g.
        // input lat 0.006, lon 0.0065 gives x = y = 0, so z = 0 and the result is (0, 0).
        double x = latLng.longitude - 0.0065;
        double y = latLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lon);
    }
}

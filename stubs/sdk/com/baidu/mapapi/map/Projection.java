// Stand-in for the Baidu map SDK's Projection: map position <-> screen pixel of the map view
// (Web Mercator, 256 px world at zoom 0, centred on the status target).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Only the map status zoom and target enter these conversions, so points land as on a flat,
 * north-up map; the SDK's Projection takes the map's rotation and overlook into account.
 */
public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    static double worldX(double lng, float zoom) {
        return (lng + 180.0) / 360.0 * 256.0 * Math.pow(2, zoom);
    }

    static double worldY(double lat, float zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256.0 * Math.pow(2, zoom);
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus s = map.getMapStatus();
        double x = worldX(latLng.longitude, s.zoom) - worldX(s.target.longitude, s.zoom) + map.width / 2.0;
        double y = worldY(latLng.latitude, s.zoom) - worldY(s.target.latitude, s.zoom) + map.height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point p) {
        MapStatus s = map.getMapStatus();
        double world = 256.0 * Math.pow(2, s.zoom);
        double wx = worldX(s.target.longitude, s.zoom) + p.x - map.width / 2.0;
        double wy = worldY(s.target.latitude, s.zoom) + p.y - map.height / 2.0;
        double lng = wx / world * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world))));
        return new LatLng(lat, lng);
    }
}

// Stand-in for the Baidu map SDK's CoordinateConverter: converts GPS (WGS-84) or COMMON (GCJ-02)
// coordinates to Baidu's BD-09 with the real formulas.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import standin.map.Geo;

public class CoordinateConverter {
    public enum CoordType {
        GPS, COMMON
    }

    private CoordType from = CoordType.COMMON;
    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        coord = latLng;
        return this;
    }

    public LatLng convert() {
        if (coord == null) {
            return null;
        }
        double[] p = {coord.latitude, coord.longitude};
        if (from == CoordType.GPS) {
            p = Geo.wgs84ToGcj02(p[0], p[1]);
        }
        p = Geo.gcj02ToBd09(p[0], p[1]);
        return new LatLng(p[0], p[1]);
    }
}

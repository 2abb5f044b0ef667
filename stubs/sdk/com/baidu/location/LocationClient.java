// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, not served and
// native-only). The device's GPS is a setting: system property "location.latlng" =
// "lat,lng" in WGS-84 (default 22.5405,113.9348, Shenzhen Nanshan). start() reports that fix on
// the main thread in the option's coordinate type, named by the nearest place of the stand-in's
// place list when an address is wanted, then again every scan span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.map.Geo;
import standin.map.Places;

public class LocationClient {
    public static final String PROPERTY = "location.latlng";
    private static final String DEFAULT_FIX = "22.5405,113.9348";

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation locate() {
        String[] parts = System.getProperty(PROPERTY, DEFAULT_FIX).split(",");
        double lat = Double.parseDouble(parts[0].trim());
        double lng = Double.parseDouble(parts[1].trim());
        double[] gcj = Geo.wgs84ToGcj02(lat, lng);
        double[] bd = Geo.gcj02ToBd09(gcj[0], gcj[1]);
        double[] out = "bd09ll".equalsIgnoreCase(option.coorType) ? bd
                : "wgs84".equalsIgnoreCase(option.coorType) ? new double[]{lat, lng} : gcj;
        BDLocation location = new BDLocation();
        location.setLatitude(out[0]);
        location.setLongitude(out[1]);
        location.setCoorType(option.coorType);
        if (option.isNeedAddress) {
            Places.Place p = Places.nearest(bd[0], bd[1], 50000);
            if (p != null) {
                location.setAddr(new Address(p.address, p.city, p.district));
            }
        }
        return location;
    }
}

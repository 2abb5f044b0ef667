/*
 * Runs LocationManager under Robolectric with a position set in the location.latlng system
 * property and advances the main looper by five seconds. It then checks that the listener received
 * exactly one fix, converted by MapsUtil.gpsFormat, with its city filled in.
 */
package com.baidu.mapapi.map;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.MapsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The one-shot fix the address search and the device map start from: Baidu coordinates of the
 * device's GPS position and its city, reported once although the client scans every second.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @After
    public void tearDown() {
        // The property and the singleton's running state are reset after each test so they do not
        // carry into later tests.
        System.clearProperty("location.latlng");
        LocationManager.getInstance().stopLocation();
    }

    @Test
    public void reportsOneFixInBaiduCoordinatesWithItsCity() {
        System.setProperty("location.latlng", "23.1066,113.3245");
        final List<BDLocation> fixes = new ArrayList<>();
        LocationManager.getInstance().init(RuntimeEnvironment.getApplication(), new LocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                fixes.add(location);
            }
        });
        LocationManager.getInstance().startLocation();
        // Five seconds of looper time allow several scan rounds, so the check that there is only
        // one fix is meaningful.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(1, fixes.size());
        // The expected point comes from the same conversion, so the check holds to 1e-9 without
        // writing converted coordinates into the test.
        LatLng bd = MapsUtil.gpsFormat(new LatLng(23.1066, 113.3245));
        assertEquals(bd.latitude, fixes.get(0).getLatitude(), 1e-9);
        assertEquals(bd.longitude, fixes.get(0).getLongitude(), 1e-9);
        assertEquals("广州市", fixes.get(0).getAddress().city);
    }
}

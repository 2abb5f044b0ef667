/*
 * Checks that the location manager keeps calling its listener with the device's position,
 * converted with gpsFormat and passed longitude first. The test position comes from the
 * "location.latlng" system property as "lat,lon". The manager reports a fix once
 * initializeLocation has run and the main looper has idled, reports again as time passes, and
 * stops reporting after onDestroy.
 */
package com.brareto.cleaner.utils;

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
 * The cleaner's check-in location: the manager keeps reporting the device's position (Baidu
 * coordinates, longitude first) as it moves, until it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiDuMapManagerTest {

    @After
    public void tearDown() {
        // Cleared after the test so no later test gets this fixed position.
        System.clearProperty("location.latlng");
    }

    @Test
    public void reportsEachFixUntilDestroyed() {
        System.setProperty("location.latlng", "22.6700,113.9200");
        final List<double[]> fixes = new ArrayList<>();
        BaiDuMapManager manager = new BaiDuMapManager(RuntimeEnvironment.getApplication());
        manager.setLocationListener(new BaiDuMapManager.HasLocationListener() {
            @Override
            public void getLocation(double lon, double lat) {
                fixes.add(new double[]{lon, lat});
            }
        });
        manager.initializeLocation();
        // One idle of the main looper is enough for the first fix.
        ShadowLooper.idleMainLooper();
        assertEquals(1, fixes.size());
        LatLng first = MapsUtil.gpsFormat(new LatLng(22.6700, 113.9200));
        assertEquals(first.longitude, fixes.get(0)[0], 1e-9);
        assertEquals(first.latitude, fixes.get(0)[1], 1e-9);

        System.setProperty("location.latlng", "22.6710,113.9210");
        // Moving the position and then advancing 1680 ms brings exactly one more fix, so the
        // manager reports within that time.
        ShadowLooper.idleMainLooper(1680, TimeUnit.MILLISECONDS);
        assertEquals(2, fixes.size());
        // Only the latitude is checked here, to confirm the second fix carries the moved position.
        assertEquals(MapsUtil.gpsFormat(new LatLng(22.6710, 113.9210)).latitude, fixes.get(1)[1], 1e-9);

        // After onDestroy, five more seconds add no fixes, so the count stays at 2.
        manager.onDestroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, fixes.size());
    }
}

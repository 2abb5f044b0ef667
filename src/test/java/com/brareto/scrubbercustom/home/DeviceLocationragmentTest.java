/*
 * Robolectric test of the fragment that puts the customer's devices on a map, against one
 * CloudStandIn per class. Extra device records are copied into the store before login, so the
 * fragment's load sees them. The fragment is hosted in a bare FragmentActivity. After the map
 * fragment appears and delayed work has run, the test finds the lone device's marker by its
 * converted position, takes the other as the cluster, and taps each with real touch events.
 * Tapping the cluster must show a list dialog, and tapping the lone marker must start the details
 * screen for d4003.
 */
package com.brareto.scrubbercustom.home;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.MapsUtil;
import com.brareto.scrubbercustom.HomeTestSupport;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.ui.DeviceDetailsActivity;
import com.google.gson.JsonObject;
import com.velrivik.lib.common.utils.DialogUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer's devices on the map; devices close together form a cluster whose tap lists
 * them, a lone device's tap opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLocationragmentTest {
    /**
     * Started once for the class; the test adds records to its store directly.
     */
    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() {
        cloud = HomeTestSupport.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    /** Two more own devices beside the seeded d4001/d4002, so four lie within a street. */
    private static void addDevicesNearTheMall() {
        // Each copy keeps d4002's other fields, longitude included, and only moves north by 0.0004
        // per copy: latitudes 31.2314 and 31.2318.
        for (int i = 1; i <= 2; i++) {
            JsonObject copy = cloud.store().find("devices", "id", "d4002").deepCopy();
            copy.addProperty("id", "d409" + i);
            copy.addProperty("deviceId", "GT110I-009" + i);
            copy.addProperty("uid", "uid-gt110i-009" + i);
            copy.addProperty("latitude", 31.2310 + 0.0004 * i);
            cloud.store().table("devices").add(copy);
        }
    }

    private static void tap(FragmentActivity activity, BaiduMap map, Marker marker) {
        View mapView = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("map_fragment")).getMapView();
        // Projects the marker's map position to screen pixels, so the tap lands where the marker
        // is drawn.
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        // Down and up share one time and point, so the map sees a tap, not a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 1, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 1, 0));
        // Runs the main looper so the map's click handling and what it posts take effect before
        // the test checks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void clusterListsItsDevicesAndALoneDeviceOpensItsDetails() throws Exception {
        // The devices must be in the store before login and before the fragment loads, or the map
        // would not include them.
        addDevicesNearTheMall();
        HomeTestSupport.loginCustomer(cloud);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceLocationragment()).commitNow();
        HomeTestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("map_fragment") != null);
        // Advances the main looper's clock by 600 ms so delayed posts, such as marker placement,
        // run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        BaiduMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("map_fragment")).getBaiduMap();

        assertEquals(2, map.getMarkers().size());
        // Markers sit at converted coordinates, so the lone device's position goes through the
        // same gpsFormat before comparing.
        LatLng lone = MapsUtil.gpsFormat(new LatLng(31.25, 121.455));
        Marker loneMarker = null, clusterMarker = null;
        for (Marker m : map.getMarkers()) {
            // Matches within 1e-9 degrees; any marker that does not match is taken as the cluster.
            if (Math.abs(m.getPosition().latitude - lone.latitude) < 1e-9) loneMarker = m; else clusterMarker = m;
        }

        tap(activity, map, clusterMarker);
        assertTrue(DialogUtil.isShowing());
        ListView list = DialogUtil.getDialog().findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        // Closes the list before the next tap so it cannot catch that tap.
        DialogUtil.dismissDialog();

        tap(activity, map, loneMarker);
        // Reads the Intent Robolectric recorded for the tap, since no activity is really launched.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("d4003", intent.getStringExtra("data"));
    }
}

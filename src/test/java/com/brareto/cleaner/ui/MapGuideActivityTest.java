package com.brareto.cleaner.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.MapsUtil;
import com.brareto.cleaner.R;
import com.brareto.scrubbercustom.HomeTestSupport;
import com.brareto.scrubbercustom.device.ui.DeviceDetailsActivity;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudTcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map guide: a device's location and a service address to navigate to.
 */
@RunWith(RobolectricTestRunner.class)
public class MapGuideActivityTest {
    /**
     * Started once for the class; the second test logs in on it, while the first needs no cloud.
     */
    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() {
        cloud = HomeTestSupport.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        TBSdkManager.release();
        cloud.stop();
    }

    /**
     * Both helpers below go through this lookup, so they work only after setup() has attached the
     * "map_fragment" fragment.
     */
    private static BaiduMap map(MapGuideActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("map_fragment")).getBaiduMap();
    }

    /**
     * True only when the map holds exactly one marker and it lies within 1e-9 degrees of p; a
     * second marker makes it false.
     */
    private static boolean markerAt(MapGuideActivity activity, LatLng p) {
        List<Marker> markers = map(activity).getMarkers();
        return markers.size() == 1 && Math.abs(markers.get(0).getPosition().latitude - p.latitude) < 1e-9
                && Math.abs(markers.get(0).getPosition().longitude - p.longitude) < 1e-9;
    }

    /**
     * Projects the marker's map position to screen pixels and sends a down and an up at that
     * point, one pixel higher, then runs the main looper so the click handlers take effect.
     */
    private static void tap(MapGuideActivity activity, Marker marker) {
        View mapView = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("map_fragment")).getMapView();
        Point p = map(activity).getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 1, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The service address on the map; the first tap zooms to a navigation marker, the next
     * offers the installed map apps (none: a message) and the Baidu app gets the route.
     */
    @Test
    public void serviceAddressNavigatesWithAnInstalledMapAppOnly() {
        // A bare Activity acts as the caller, so the intent the router starts can be read from its
        // shadow and used to build the map screen.
        Activity taskDetails = Robolectric.buildActivity(Activity.class).setup().get();
        // The router takes longitude first (113.9472, 22.5407), while the LatLng below takes
        // latitude first.
        RouterRuler.getInstance().startServiceNavigationActivity(taskDetails, 113.9472, 22.5407);
        MapGuideActivity activity = Robolectric.buildActivity(MapGuideActivity.class,
                shadowOf(taskDetails).getNextStartedActivity()).setup().get();
        // 600 ms of main-looper time lets the map's delayed setup place the first marker.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.cleaner_service_map_title),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The service address is converted with mapFormat, while the device test below uses
        // gpsFormat, so each marker check uses the conversion the screen applies to its own
        // source.
        LatLng bd = MapsUtil.mapFormat(new LatLng(22.5407, 113.9472));
        assertTrue(markerAt(activity, bd));

        // The first tap adds the navigation marker, so there are two markers, and zooms to 14 ×
        // 1.01 = 14.14.
        tap(activity, map(activity).getMarkers().get(0));
        List<Marker> markers = map(activity).getMarkers();
        assertEquals(2, markers.size());
        assertEquals(14 * 1.01f, map(activity).getMapStatus().zoom, 1e-4);
        // No map app is installed yet, so tapping the navigation marker only shows the empty-list
        // toast.
        tap(activity, markers.get(1));
        assertEquals(activity.getString(R.string.device_map_empty), ShadowToast.getTextOfLatestToast());

        // Installing one package named com.baidu.BaiduMap makes the dialog's list hold exactly one
        // row.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(activity.getPackageManager()).installPackage(baidu);
        tap(activity, markers.get(1));
        RecyclerView rec = DialogUtil.getDialog().findViewById(R.id.rec);
        // The dialog's RecyclerView creates its rows only when laid out, so it is measured and
        // laid out at 480×800 by hand before its rows are counted.
        rec.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rec.layout(0, 0, 480, 800);
        assertEquals(1, rec.getChildCount());
        rec.getChildAt(0).performClick();
        // The route request carries the converted latitude and longitude, in that order, with
        // driving mode.
        assertEquals("baidumap://map/direction?destination=" + bd.latitude + "," + bd.longitude + "&mode=driving",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void deviceLocationFollowsThePushedPosition() throws Exception {
        // The device details screen needs a logged-in customer and the device list loaded, so the
        // test waits for both before opening d4003.
        HomeTestSupport.loginCustomer(cloud);
        HomeTestSupport.await(() -> TBSdkManager.getTbCloudManager().isCloudLogin());
        final boolean[] listed = {false};
        TBSdkManager.getTBDeviceManager().getAllDevices(new HttpFormatCallback<List<TBDevice>>() {
            @Override
            public void onSuccess(IHttpBaseTask task, List<TBDevice> devices) {
                listed[0] = true;
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String msg) {
            }
        });
        // The callback writes into a one-element array because a local variable used in an inner
        // class must be effectively final.
        HomeTestSupport.await(() -> listed[0]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailsActivity.class).putExtra("data", "d4003");
        DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class, intent).setup().get();
        // The location icon is clicked only after the main layout is visible, which shows the
        // device details have loaded.
        HomeTestSupport.await(() -> details.findViewById(com.brareto.scrubbercustom.R.id.layout_main).getVisibility() == View.VISIBLE);
        details.findViewById(com.brareto.scrubbercustom.R.id.iv_location).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(MapGuideActivity.class.getName(), next.getComponent().getClassName());

        MapGuideActivity activity = Robolectric.buildActivity(MapGuideActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.cleaner_device_map_title),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The device view opens at zoom 19 exactly, unlike the address view's 14.14 after a tap.
        assertEquals(19f, map(activity).getMapStatus().zoom, 0f);
        assertTrue(markerAt(activity, MapsUtil.gpsFormat(new LatLng(31.25, 121.455))));

        assertEquals(1, CloudTcp.of(cloud).location("d4003", 31.26, 121.46));
        final LatLng moved = MapsUtil.gpsFormat(new LatLng(31.26, 121.46));
        // Each polling round advances the looper by 600 ms, so the screen's delayed refresh can
        // run before the marker is checked.
        HomeTestSupport.await(() -> {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            return markerAt(activity, moved);
        });
    }
}

package com.velrivik.lib.common.base;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.MapsUtil;
import com.velrivik.lib.common.R;
import com.velrivik.lib.common.entity.LocationLatLngEntity;
import com.velrivik.lib.common.entity.MarkerPointEntity;
import com.velrivik.lib.common.utils.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map of a service address or device (MapGuideActivity's fragment): first tap on the marker
 * zooms to a navigation marker, the next tap offers the installed map apps, none gives a message.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationMapFragmentTest {

    private FragmentActivity activity;

    private LocationMapFragment open(LocationLatLngEntity entity) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocationMapFragment fragment = new LocationMapFragment();
        Bundle args = new Bundle();
        args.putSerializable(LocationLatLngEntity.EXTRA_LOCATIONLATLNG, entity);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        return fragment;
    }

    private BaiduMap map() {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("map_fragment")).getBaiduMap();
    }

    private void tap(Marker marker) {
        View mapView = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("map_fragment")).getMapView();
        Point p = map().getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 1, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private static LocationLatLngEntity serviceAddress(double lat, double lng) {
        MarkerPointEntity point = new MarkerPointEntity();
        point.latitude = lat;
        point.longitude = lng;
        point.csysType = 2;
        point.markStyle = MarkerPointEntity.MARKSTYLE_GREEN;
        LocationLatLngEntity entity = new LocationLatLngEntity();
        entity.needNavigation = true;
        entity.navigationType = LocationLatLngEntity.NAVIGATION_SERVICE;
        entity.markPoints = new ArrayList<>();
        entity.markPoints.add(point);
        return entity;
    }

    @Test
    public void serviceAddressNavigatesWithAnInstalledMapAppOnly() {
        open(serviceAddress(22.5407, 113.9472));
        LatLng bd = MapsUtil.mapFormat(new LatLng(22.5407, 113.9472));
        List<Marker> markers = map().getMarkers();
        assertEquals(1, markers.size());
        assertEquals(bd.latitude, markers.get(0).getPosition().latitude, 1e-9);

        tap(markers.get(0));
        markers = map().getMarkers();
        assertEquals(2, markers.size());
        assertEquals(14 * 1.01f, map().getMapStatus().zoom, 1e-4);

        tap(markers.get(1));
        assertEquals(activity.getString(R.string.device_map_empty), ShadowToast.getTextOfLatestToast());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(activity.getPackageManager()).installPackage(baidu);
        tap(markers.get(1));
        assertTrue(DialogUtil.isShowing());
        RecyclerView rec = DialogUtil.getDialog().findViewById(R.id.rec);
        rec.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rec.layout(0, 0, 480, 800);
        assertEquals(1, rec.getChildCount());
        rec.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("baidumap://map/direction?destination=" + bd.latitude + "," + bd.longitude + "&mode=driving",
                intent.getDataString());
    }

    @Test
    public void withoutNavigationTapsReportTheDeviceOrTheCluster() {
        LocationLatLngEntity entity = new LocationLatLngEntity();
        entity.markPoints = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            MarkerPointEntity p = new MarkerPointEntity();
            p.pointId = "near" + i;
            p.latitude = 22.54 + i * 0.0005;
            p.longitude = 113.95;
            entity.markPoints.add(p);
        }
        MarkerPointEntity far = new MarkerPointEntity();
        far.pointId = "far";
        far.latitude = 22.70;
        far.longitude = 113.80;
        entity.markPoints.add(far);
        LocationMapFragment fragment = open(entity);
        final List<String> picked = new ArrayList<>();
        fragment.setMarkerOnclickListener(new LocationMapFragment.MarkerOnclickListener() {
            @Override
            public void onMarker(MarkerPointEntity markerPoint) {
                picked.add(markerPoint.pointId);
            }

            @Override
            public void onMarkers(List<MarkerPointEntity> points) {
                picked.add("cluster of " + points.size());
            }
        });

        List<Marker> markers = map().getMarkers();
        assertEquals(2, markers.size());
        for (Marker m : markers) {
            tap(m);
        }
        assertEquals(2, picked.size());
        assertTrue(picked.contains("cluster of 5"));
        assertTrue(picked.contains("far"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

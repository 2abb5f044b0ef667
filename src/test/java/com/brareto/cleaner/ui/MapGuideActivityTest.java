package com.brareto.cleaner.ui;

import android.content.Intent;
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
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudTcp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * C16: from a device's details its location opens on the map, close up, and the marker follows the
 * device as the cloud pushes its new position.
 */
@RunWith(RobolectricTestRunner.class)
public class MapGuideActivityTest {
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

    private static BaiduMap map(MapGuideActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("map_fragment")).getBaiduMap();
    }

    private static boolean markerAt(MapGuideActivity activity, LatLng p) {
        List<Marker> markers = map(activity).getMarkers();
        return markers.size() == 1 && Math.abs(markers.get(0).getPosition().latitude - p.latitude) < 1e-9
                && Math.abs(markers.get(0).getPosition().longitude - p.longitude) < 1e-9;
    }

    @Test
    public void deviceLocationFollowsThePushedPosition() throws Exception {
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
        HomeTestSupport.await(() -> listed[0]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailsActivity.class).putExtra("data", "d4003");
        DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class, intent).setup().get();
        HomeTestSupport.await(() -> details.findViewById(com.brareto.scrubbercustom.R.id.layout_main).getVisibility() == View.VISIBLE);
        details.findViewById(com.brareto.scrubbercustom.R.id.iv_location).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(MapGuideActivity.class.getName(), next.getComponent().getClassName());

        MapGuideActivity activity = Robolectric.buildActivity(MapGuideActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.cleaner_device_map_title),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(19f, map(activity).getMapStatus().zoom, 0f);
        assertEquals(true, markerAt(activity, MapsUtil.gpsFormat(new LatLng(31.25, 121.455))));

        assertEquals(1, CloudTcp.of(cloud).location("d4003", 31.26, 121.46));
        final LatLng moved = MapsUtil.gpsFormat(new LatLng(31.26, 121.46));
        HomeTestSupport.await(() -> {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            return markerAt(activity, moved);
        });
    }
}

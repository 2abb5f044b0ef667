package com.brareto.scrubbercustom.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.scrubbercustom.HomeTestSupport;
import com.brareto.scrubbercustom.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudTcp;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsActivityTest {
    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() {
        cloud = HomeTestSupport.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.loginCustomer(cloud);
    }

    @After
    public void tearDown() {
        AuthManager.getInstance().release();
        TBSdkManager.release();
    }

    private static DeviceDetailsActivity open(String deviceId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailsActivity.class);
        intent.putExtra("data", deviceId);
        DeviceDetailsActivity activity = Robolectric.buildActivity(DeviceDetailsActivity.class, intent).setup().get();
        HomeTestSupport.await(() -> activity.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void showsARentedDeviceWithItsRentPeriodAndStatusGrid() throws Exception {
        DeviceDetailsActivity activity = open("d4001");

        assertEquals("Mall scrubber 1", ((TextView) activity.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_start_end_time).getVisibility());
        assertEquals("2026-01-01", ((TextView) activity.findViewById(R.id.tv_rent_start_time)).getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_device_statu));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_loaded_condition).getVisibility());
    }

    @Test
    public void opensTheBatteryPackDetails() throws Exception {
        DeviceDetailsActivity details = open("d4001");
        details.findViewById(R.id.btn_battery_package_detail).performClick();
        Intent next = HomeTestSupport.nextStarted(details);

        BatteryBagDetailsActivity battery = Robolectric.buildActivity(BatteryBagDetailsActivity.class, next).setup().get();
        ListView list = battery.findViewById(R.id.list_view);
        HomeTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(list.getAdapter().getCount() > 0);
    }

    @Test
    public void offersLoadConditionsForTheGt110i() throws Exception {
        DeviceDetailsActivity details = open("d4002");
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_loaded_condition).getVisibility());
        details.findViewById(R.id.btn_loaded_condition).performClick();
        Intent next = HomeTestSupport.nextStarted(details);

        LoadConditionsDetailsActivity load = Robolectric.buildActivity(LoadConditionsDetailsActivity.class, next).setup().get();
        ListView list = load.findViewById(R.id.list_view);
        HomeTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
    }

    @Test
    public void aPushedLowBatteryShowsTheWarningAndItsList() throws Exception {
        // Pushed data points update the devices of the list, as after the device tab loaded them.
        HomeTestSupport.loadDevices();
        DeviceDetailsActivity activity = open("d4001");
        assertEquals(View.GONE, activity.findViewById(R.id.lable_wraning).getVisibility());

        JsonArray points = new JsonArray();
        JsonObject rsoc = new JsonObject();
        rsoc.addProperty("i", 18);
        rsoc.addProperty("v", "12");
        points.add(rsoc);
        HomeTestSupport.await(() -> CloudTcp.of(cloud).dataPoints("d4001", points) > 0);
        HomeTestSupport.await(() -> activity.findViewById(R.id.lable_wraning).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.lable_wraning).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView faults = list.findViewById(R.id.listView);
        assertEquals(1, faults.getAdapter().getCount());
        assertEquals(activity.getResources().getStringArray(R.array.device_msg_exception)[39],
                ((TextView) faults.getAdapter().getView(0, null, faults).findViewById(R.id.tv_title)).getText().toString());
    }
}

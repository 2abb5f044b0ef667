package com.brareto.scrubbercustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brareto.scrubbercustom.home.AllDeviceFragment;
import com.google.gson.JsonElement;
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

import standin.cloud.CloudStandIn;
import standin.cloud.CloudTcp;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private static CloudStandIn cloud;
    private FragmentHostActivity host;
    private MainFragment main;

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
        host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        main = (MainFragment) host.show(new MainFragment());
        HomeTestSupport.await(() -> true);
    }

    @After
    public void tearDown() {
        AuthManager.getInstance().release();
        TBSdkManager.release();
    }

    private String title() {
        return ((TextView) main.getView().findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void showsTheTabsTheCustomerMayUseAndSwitchesBetweenThem() throws Exception {
        for (int tab : new int[]{R.id.btn_home, R.id.btn_device, R.id.btn_task, R.id.btn_personnel, R.id.btn_statistics}) {
            assertEquals(View.VISIBLE, host.findViewById(tab).getVisibility());
        }
        assertTrue(host.findViewById(R.id.btn_home).isSelected());
        assertEquals(host.getString(R.string.home_title), title());

        host.findViewById(R.id.btn_task).performClick();
        HomeTestSupport.await(() -> true);
        assertEquals(host.getString(R.string.home_menu_task), title());
        // The customer may add tasks, so the "+" shows on the task tab.
        assertEquals(View.VISIBLE, host.findViewById(R.id.btn_icon).getVisibility());
    }

    @Test
    public void homeOverviewCountsTheFleetByWorkStatus() throws Exception {
        // The home tab adds its overview next to itself, in the manager that hosts MainFragment.
        AllDeviceFragment overview = (AllDeviceFragment) host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AllDeviceFragment).findFirst().get();
        HomeTestSupport.await(() -> !((TextView) overview.getView().findViewById(R.id.num_work)).getText().toString().isEmpty());
        assertEquals("1", ((TextView) overview.getView().findViewById(R.id.num_work)).getText().toString());
    }

    @Test
    public void withPermissionsReducedToTasksOnlyTheTaskTabIsLeft() throws Exception {
        JsonElement seeded = cloud.store().find("accounts", "userId", "u1001").get("permissions");
        CloudTcp tcp = CloudTcp.of(cloud);
        try {
            HomeTestSupport.await(() -> tcp.permissions("u1001", "TASK", "TASK_LIST") > 0);
            HomeTestSupport.await(() -> host.findViewById(R.id.btn_home).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, host.findViewById(R.id.btn_task).getVisibility());
            assertEquals(View.GONE, host.findViewById(R.id.btn_device).getVisibility());
            assertEquals(host.getString(R.string.home_menu_task), title());
            assertEquals(View.GONE, host.findViewById(R.id.btn_icon).getVisibility());
        } finally {
            cloud.store().find("accounts", "userId", "u1001").add("permissions", seeded);
        }
    }
}

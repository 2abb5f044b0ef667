/*
 * Drives the customer's home tab in Robolectric against a CloudStandIn that is started once for
 * the class and stopped after the last test. Each test logs the customer in again and builds a
 * fresh HomeActivity. Tests read the hosted fragment's views, switch its tabs through openList,
 * and check which activity a tapped row starts through HomeTestSupport.nextStarted. The permission
 * test changes the account's permissions through CloudTcp and puts the seeded value back in a
 * finally block, so later tests in the class still see the seeded permissions.
 */
package com.brareto.scrubbercustom.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.scrubbercustom.HomeActivity;
import com.brareto.scrubbercustom.HomeTestSupport;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.ui.ProjectDeviceActivity;
import com.brareto.scrubbercustom.task.TaskDetailsActivity;
import com.google.gson.JsonElement;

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
public class HomeFragmentTest {
    /**
     * Static because startCloud starts it once and every test shares it; only stopCloud stops it.
     */
    private static CloudStandIn cloud;
    private HomeActivity host;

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
        // The customer's home opens on the home tab (HomeFragment).
        host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The condition is true at once, so this is a single pass through HomeTestSupport.await;
        // tests that need cloud data wait on their own conditions.
        HomeTestSupport.await(() -> true);
    }

    @After
    public void tearDown() {
        HomeTestSupport.finish();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Counts data rows only, because the adapter total includes header and footer views: 4 items
     * with 1 header and 1 footer gives 2 rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Clicks a tab button and waits until the shared loadmore_list is shown with at least one data
     * row. It then looks the list up again, so the caller gets the list that is in the view tree
     * now.
     */
    private ListView openList(int tab) throws Exception {
        host.findViewById(tab).performClick();
        HomeTestSupport.await(() -> {
            ListView list = host.findViewById(R.id.loadmore_list);
            return list != null && list.isShown() && list.getAdapter() != null && rows(list) > 0;
        });
        return host.findViewById(R.id.loadmore_list);
    }

    @Test
    public void overviewChartsSplitTheFleetByClassAndHealth() throws Exception {
        // The figures come from the cloud, so the test waits for the label's loaded form before it
        // asserts exact counts.
        HomeTestSupport.await(() -> text(R.id.num_device_buy).startsWith("Bought"));
        assertEquals("Bought 1", text(R.id.num_device_buy));
        assertEquals("Rented 2", text(R.id.num_device_lease));
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_device_health).getVisibility());
        // Only the loaded form of the health text is awaited; its exact figure is not asserted.
        HomeTestSupport.await(() -> text(R.id.num_device_health).startsWith("Healthy"));
    }

    @Test
    public void recentTasksOpenTheTaskDetails() throws Exception {
        ListView list = openList(R.id.btn_task_statu);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = HomeTestSupport.nextStarted(host);
        assertEquals(TaskDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rentalProjectsOpenTheProjectsDevices() throws Exception {
        ListView list = openList(R.id.btn_project_list);
        // The seeded data holds exactly two rental projects.
        assertEquals(2, rows(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = HomeTestSupport.nextStarted(host);
        assertEquals(ProjectDeviceActivity.class.getName(), next.getComponent().getClassName());

        // The started intent goes into a new ProjectDeviceActivity, which checks that the intent's
        // extras are enough for it to host its fragment in framelayout_container.
        ProjectDeviceActivity project = Robolectric.buildActivity(ProjectDeviceActivity.class, next).setup().get();
        HomeTestSupport.await(() -> project.getSupportFragmentManager().findFragmentById(R.id.framelayout_container) != null);
    }

    @Test
    public void withOnlyTheProjectCountTheProjectListIsShown() throws Exception {
        // Saved before the change, so the finally block can restore the seeded permissions that
        // the other tests depend on.
        JsonElement seeded = cloud.store().find("accounts", "userId", "u1001").get("permissions");
        CloudTcp tcp = CloudTcp.of(cloud);
        try {
            // Retries sending INDEX / INDEX_PROJECT_COUNT as the permissions of u1001 until the
            // call returns a positive count.
            HomeTestSupport.await(() -> tcp.permissions("u1001", "INDEX", "INDEX_PROJECT_COUNT") > 0);
            // With only the project count allowed, the device summary block goes away and the list
            // holds the two projects.
            HomeTestSupport.await(() -> host.findViewById(R.id.ll_all_device).getVisibility() == View.GONE);
            HomeTestSupport.await(() -> {
                ListView list = host.findViewById(R.id.loadmore_list);
                return list != null && list.isShown() && list.getAdapter() != null && rows(list) == 2;
            });
        } finally {
            cloud.store().find("accounts", "userId", "u1001").add("permissions", seeded);
        }
    }
}

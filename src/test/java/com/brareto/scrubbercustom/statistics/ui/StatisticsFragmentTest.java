/*
 * Hosts StatisticsFragment in a bare FragmentActivity, using a cloud started once for the class
 * and a customer logged in around each test. The test waits until the third row holds a value
 * other than "--". It then reads each row's value text and clicks the second row to check which
 * chart action that row starts.
 */
package com.brareto.scrubbercustom.statistics.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.TestCloud;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {
    /**
     * Shared by every test in the class: it is started in startCloud and stopped in stopCloud, so
     * it outlives each login and logout.
     */
    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() {
        cloud = TestCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void login() throws Exception {
        TestCloud.loginCustomer(cloud);
    }

    @After
    public void logout() {
        TestCloud.logout();
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so it works
     * even though the list is never measured here.
     */
    private static String value(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_value_for_statistics_item)).getText().toString();
    }

    @Test
    public void cardsShowTheSumsAndOpenTheirCharts() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StatisticsFragment()).commitNow();
        ListView list = activity.findViewById(R.id.loadmore_list);
        // "--" in the third row counts as not yet loaded, so the wait covers both the row count
        // and the last sum arriving.
        TestCloud.await(() -> list.getAdapter().getCount() >= 3 && !"--".equals(value(list, 2)));
        // Work hours of the customer's devices (1.5 h + 0.75 h), the one late task, and the repairs'
        // parts (2 × 260 + 120 + 430 + 1800).
        assertEquals("2.25", value(list, 0));
        assertEquals("1", value(list, 1));
        assertEquals("2870", value(list, 2));

        // Row 1 is the late-task card; clicking it is expected to start the exception statistics
        // chart.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent chart = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.brareto.scrubbercustom.action.ACTION_FOR_EXCEPTION_STATISTICS", chart.getAction());
    }
}

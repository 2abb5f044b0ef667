/*
 * Opens ChartStatisticsDetailActivity for three kinds of statistics and checks the summary figures
 * it shows for the seeded data in the CloudStandIn. open joins ACTION, the kind and _STATISTICS
 * into the intent action; WORK gives com.brareto.scrubbercustom.action.ACTION_FOR_WORK_STATISTICS.
 * It then waits for the first figure to fill and lets pending work settle. The month test moves
 * back one month with the arrow, then confirms the date-wheel popup and expects the same month in
 * the date label.
 */
package com.brareto.scrubbercustom.statistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.TestCloud;
import com.brareto.scrubbercustom.statistics.utils.DateUtils;

import java.util.Calendar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChartStatisticsDetailActivityTest {
    /**
     * Prefix of the intent action; open appends the kind and _STATISTICS to it.
     */
    private static final String ACTION = "com.brareto.scrubbercustom.action.ACTION_FOR_";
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

    private ChartStatisticsDetailActivity open(String action) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartStatisticsDetailActivity.class)
                .setAction(ACTION + action + "_STATISTICS");
        ChartStatisticsDetailActivity activity = Robolectric.buildActivity(ChartStatisticsDetailActivity.class, intent).setup().get();
        // A non-empty first figure marks the load, and settle lets the remaining views update
        // before the test reads them.
        TestCloud.await(() -> text(activity, R.id.tv_attribute_1_value_for_statistics).length() > 0);
        TestCloud.settle();
        return activity;
    }

    private static String text(ChartStatisticsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void workVolumeByDeviceWithMonthArrowsAndDateWheels() throws Exception {
        ChartStatisticsDetailActivity activity = open("WORK");
        assertEquals("3", text(activity, R.id.tv_attribute_2_value_for_statistics));
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, so adding 1 gives the 1-based month passed in. The result
        // is read as year previous[0] and month previous[1].
        int[] previous = DateUtils.getPreviousMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);

        activity.findViewById(R.id.iv_previous_icon_for_statistics).performClick();
        // One tap on the previous arrow moves the label to the month before the current one.
        assertEquals(DateUtils.getFormatDate(previous[0], previous[1]), text(activity, R.id.tv_selected_date_for_statistics));

        activity.findViewById(R.id.tv_selected_date_for_statistics).performClick();
        TestCloud.settle();
        // The date wheels are a PopupWindow, found as the latest popup recorded for the
        // application.
        PopupWindow wheels = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(wheels.isShowing());
        // Confirming without turning a wheel keeps the month that the arrow already chose.
        wheels.getContentView().findViewById(R.id.tv_sure_btn_for_pop).performClick();
        assertEquals(DateUtils.getFormatDate(previous[0], previous[1]), text(activity, R.id.tv_selected_date_for_statistics));
    }

    @Test
    public void exceptionOrdersCountTheLateTask() throws Exception {
        ChartStatisticsDetailActivity activity = open("EXCEPTION");

        // One late task out of two orders gives the 50.00% shown as the third figure.
        assertEquals("1", text(activity, R.id.tv_attribute_1_value_for_statistics));
        assertEquals("2", text(activity, R.id.tv_attribute_2_value_for_statistics));
        assertEquals("50.00%", text(activity, R.id.tv_attribute_3_value_for_statistics));
    }

    @Test
    public void maintenanceCostSumsTheRepairs() throws Exception {
        ChartStatisticsDetailActivity activity = open("MAINTAIN");

        // A maintenance cost of 2870.0 over 2 repairs averages 1435.00, shown with two decimals.
        assertEquals("2870.0", text(activity, R.id.tv_attribute_1_value_for_statistics));
        assertEquals("2", text(activity, R.id.tv_attribute_2_value_for_statistics));
        assertEquals("1435.00", text(activity, R.id.tv_attribute_3_value_for_statistics));
    }
}

/*
 * Robolectric tests of the day and history statement screens for device d4001, on a pinned 360×760
 * dp screen so that layout-dependent checks such as isShown and wheel drags run at one known size.
 * AppHost opens a screen, finds and taps views by id name, drags the date picker's wheels and
 * reports the top activity. Each test picks a date through the picker as a user would, waits for a
 * total to show the loaded figure, and then checks the date label, the other totals or the history
 * rows. The customer logs in and the device lists load before each test.
 */
package com.brareto.scrubbercustom.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brareto.scrubbercustom.AppHost;
import com.brareto.scrubbercustom.HomeTestSupport;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.statistics.utils.CycleWheelView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class StatementTest {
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
        HomeTestSupport.loadDevices();
    }

    @After
    public void tearDown() {
        HomeTestSupport.finish();
    }

    private static Intent forDevice(Class<?> screen) {
        // Both screens read the device from the "data" extra and also get a "deviceUid" extra.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("data", "d4001").putExtra("deviceUid", "88 Harbour Road");
    }

    /** Opens the statement, taps its date and turns the picker's wheels to the date, as a finger drags them. */
    private static AppHost pick(Class<?> screen, int... date) throws Exception {
        AppHost host = new AppHost();
        Activity activity = host.open(forDevice(screen));
        // The screen is ready for taps only once AppHost's window is this activity's decor view.
        assertTrue(host.waitUntil(() -> host.window() == activity.getWindow().getDecorView(), 10));
        host.tap("tv_current_date");
        String[] wheels = {"cwv_first_level_list", "cwv_second_level_list", "cwv_third_level_list"};
        // Turns only as many wheels as values are given, so the month screen passes two. More than
        // three values would run past the wheels array.
        for (int i = 0; i < date.length; i++) {
            // Drags by target minus current label, for example 2026 − 2024 = 2 on the year wheel.
            host.drag(wheels[i], date[i] - Integer.parseInt(((CycleWheelView) host.find(wheels[i])).getSelectLabel()));
        }
        // Confirms the pop-up, which applies the picked date and starts the reload.
        host.tap("tv_sure_btn_for_pop");
        return host;
    }

    @Test
    public void dayStatementTotalsTheChosenDay() throws Exception {
        Activity activity = pick(DayStatementActivity.class, 2026, 12, 16).top();
        // The total work area reaching 1200 is the sign that the picked day's data has loaded.
        HomeTestSupport.awaitText(activity, R.id.tv_history_total_work_area, "1200");

        assertEquals("2026/12/16", ((TextView) activity.findViewById(R.id.tv_current_date)).getText().toString());
        // Times show as hours:minutes, so 90 minutes shows as 01:30.
        assertEquals("01:30", ((TextView) activity.findViewById(R.id.tv_history_total_use_time)).getText().toString());
        assertEquals("01:10", ((TextView) activity.findViewById(R.id.tv_history_total_charge_time)).getText().toString());
    }

    @Test
    public void historyStatementShowsTheMonthPickedFromTheDate() throws Exception {
        Activity activity = pick(HistoryStatementActivity.class, 2026, 11).top();
        // November's only record: a 50-minute charge.
        HomeTestSupport.awaitText(activity, R.id.tv_history_total_charge_time, "00:50");

        assertEquals("2026/11", ((TextView) activity.findViewById(R.id.tv_current_date)).getText().toString());
        // November has no work record, so the area total is the zero value 0.00.
        assertEquals("0.00", ((TextView) activity.findViewById(R.id.tv_history_total_work_area)).getText().toString());
    }

    @Test
    public void historyStatementListsEachWorkingDayUnderOneHeader() throws Exception {
        AppHost host = pick(HistoryStatementActivity.class, 2026, 12);
        Activity activity = host.top();
        // The month's work records: 1 h 30 min and 45 min.
        HomeTestSupport.awaitText(activity, R.id.tv_history_total_use_time, "02:15");

        RecyclerView days = activity.findViewById(R.id.recycler_history);
        // One row per working day, so December's two records give two rows.
        assertTrue(host.waitUntil(() -> days.getChildCount() == 2, 10));
        assertTrue(days.getChildAt(0).findViewById(R.id.cons_top_layout).isShown());
        // Only the first row shows the month header; later rows hide it and show just their own
        // date, here 12-17.
        assertFalse(days.getChildAt(1).findViewById(R.id.cons_top_layout).isShown());
        assertTrue(days.getChildAt(1).findViewById(R.id.tv_date).isShown());
        assertEquals("12-17", ((TextView) days.getChildAt(1).findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void aDayTheShorterMonthLacksBecomesItsLastDay() throws Exception {
        AppHost host = new AppHost();
        Activity activity = host.open(forDevice(DayStatementActivity.class));
        assertTrue(host.waitUntil(() -> host.window() == activity.getWindow().getDecorView(), 10));
        host.tap("tv_current_date");
        String[] wheels = {"cwv_first_level_list", "cwv_second_level_list", "cwv_third_level_list"};
        // Sets the day wheel to 31 first, so the month change below must clamp it.
        int[] date = {2026, 10, 31};
        for (int i = 0; i < date.length; i++) {
            host.drag(wheels[i], date[i] - Integer.parseInt(((CycleWheelView) host.find(wheels[i])).getSelectLabel()));
        }
        // October 31st, then November, which has 30 days.
        host.drag("cwv_second_level_list", 1);
        host.tap("tv_sure_btn_for_pop");
        // 2026/10/31 with the month moved +1 becomes November 31, which does not exist, so the day
        // becomes 30.
        assertEquals("2026/11/30", ((TextView) host.top().findViewById(R.id.tv_current_date)).getText().toString());
    }
}

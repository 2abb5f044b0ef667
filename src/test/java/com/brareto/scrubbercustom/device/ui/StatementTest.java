package com.brareto.scrubbercustom.device.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brareto.scrubbercustom.HomeTestSupport;
import com.brareto.scrubbercustom.R;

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
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("data", "d4001").putExtra("deviceUid", "88 Harbour Road");
    }

    @Test
    public void dayStatementTotalsTheChosenDay() throws Exception {
        DayStatementActivity activity = Robolectric.buildActivity(DayStatementActivity.class, forDevice(DayStatementActivity.class)).setup().get();
        ((TextView) activity.findViewById(R.id.tv_current_date)).setText("2026/12/16");
        activity.getData();
        HomeTestSupport.awaitText(activity, R.id.tv_history_total_work_area, "1200");

        assertEquals("01:30", ((TextView) activity.findViewById(R.id.tv_history_total_use_time)).getText().toString());
        assertEquals("01:10", ((TextView) activity.findViewById(R.id.tv_history_total_charge_time)).getText().toString());
    }

    @Test
    public void historyStatementListsTheMonthsWorkingDays() throws Exception {
        HistoryStatementActivity activity = Robolectric.buildActivity(HistoryStatementActivity.class, forDevice(HistoryStatementActivity.class)).setup().get();
        ((TextView) activity.findViewById(R.id.tv_current_date)).setText("2026/12");
        activity.getData();
        HomeTestSupport.awaitText(activity, R.id.tv_history_total_work_area, "1800");

        RecyclerView days = activity.findViewById(R.id.recycler_history);
        assertEquals(2, days.getAdapter().getItemCount());
    }

    @Test
    public void historyStatementShowsTheMonthsUseTime() throws Exception {
        HistoryStatementActivity activity = Robolectric.buildActivity(HistoryStatementActivity.class, forDevice(HistoryStatementActivity.class)).setup().get();
        ((TextView) activity.findViewById(R.id.tv_current_date)).setText("2026/12");
        activity.getData();
        // The month's work records: 1 h 30 min and 45 min.
        HomeTestSupport.awaitText(activity, R.id.tv_history_total_use_time, "02:15");
    }
}

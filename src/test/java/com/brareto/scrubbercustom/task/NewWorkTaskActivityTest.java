/*
 * Drives the three-step new-task wizard, and its edit path from the details page, through
 * Robolectric with a cloud started once per class. Each step's next click starts the following
 * screen, which follow builds from the started intent. Pickers opened for a result are answered
 * with returnResult. Step one is filled by stepOneWithCustomer. Each outcome is checked in the
 * cloud's store: either a new task row or changed remarks on an existing task.
 */
package com.brareto.scrubbercustom.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.TestCloud;
import com.google.gson.JsonObject;
import com.velrivik.lib.common.utils.DialogUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;
import standin.cloud.Store;

@RunWith(RobolectricTestRunner.class)
public class NewWorkTaskActivityTest {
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
     * Each form row is a layout wrapping an EditText with the id edit_content; the row id picks
     * which layout to search.
     */
    private static EditText row(Activity a, int rowId) {
        return a.findViewById(rowId).findViewById(R.id.edit_content);
    }

    /**
     * A RecyclerView only creates children after measure and layout, so it is laid out at 480 by
     * at most 800 pixels before the child is read. A position beyond what fits gives null from
     * getChildAt.
     */
    private static View item(RecyclerView rec, int position) {
        rec.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rec.layout(0, 0, 480, 800);
        return rec.getChildAt(position);
    }

    /** Picks "yyyy-MM-dd HH:mm" on the date-time dialog opened from a time row. */
    private static void pickTime(Activity a, int rowId, int y, int m, int d, int h) {
        // Clicking the time row opens the date-time dialog that DialogUtil holds; its window is
        // read right after.
        row(a, rowId).performClick();
        // DatePicker takes a 0-based month, hence m - 1, and the minute is always 0. For example,
        // 2027, 2, 1, 8 sets 2027-02-01 08:00.
        View dialog = DialogUtil.getDialog().getWindow().getDecorView();
        ((DatePicker) dialog.findViewById(R.id.main_dp)).updateDate(y, m - 1, d);
        ((TimePicker) dialog.findViewById(R.id.main_tp_showTime)).setHour(h);
        ((TimePicker) dialog.findViewById(R.id.main_tp_showTime)).setMinute(0);
        dialog.findViewById(R.id.text_ok).performClick();
    }

    /** Opens the activity a screen started and answers it with what that screen returns. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes, and so consumes, the next started intent; the class check fails at once if the
        // screen started something else.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void returnResult(Activity from, Activity picker) {
        // Pairs the request that from started for a result with the picker's result code and
        // intent, and delivers them to from as onActivityResult would.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Picks the first sign-in address from the dialog list and the first of the two companies,
     * then returns step one holding both.
     */
    private NewWorkTaskActivity stepOneWithCustomer() throws Exception {
        NewWorkTaskActivity step1 = Robolectric.buildActivity(NewWorkTaskActivity.class).setup().get();
        row(step1, R.id.layout_sign).performClick();
        item(DialogUtil.getDialog().findViewById(R.id.rec), 0).performClick();
        row(step1, R.id.layout_customer).performClick();
        SelectCompanyActivity company = follow(step1, SelectCompanyActivity.class);
        RecyclerView list = company.findViewById(R.id.rec);
        // The company list fills asynchronously, so the wait expects exactly two companies before
        // clicking the first.
        TestCloud.await(() -> list.getAdapter().getItemCount() == 2);
        item(list, 0).performClick();
        company.findViewById(R.id.text_ok).performClick();
        returnResult(step1, company);
        return step1;
    }

    @Test
    public void wizardCreatesATaskForAFreeCleanerAndDevice() throws Exception {
        NewWorkTaskActivity step1 = stepOneWithCustomer();
        assertEquals("Harbour Mall", row(step1, R.id.layout_customer).getText().toString());
        pickTime(step1, R.id.layout_start_time, 2027, 2, 1, 8);
        pickTime(step1, R.id.layout_stop_time, 2027, 2, 1, 12);
        step1.findViewById(R.id.text_next).performClick();

        NewWorkTask2Activity step2 = follow(step1, NewWorkTask2Activity.class);
        RecyclerView devices = step2.findViewById(R.id.rec);
        TestCloud.await(() -> devices.getAdapter().getItemCount() > 0);
        // Next stays disabled until a device is selected.
        assertFalse(step2.findViewById(R.id.text_next).isEnabled());
        item(devices, 0).performClick();
        step2.findViewById(R.id.text_next).performClick();

        NewWorkTask3Activity step3 = follow(step2, NewWorkTask3Activity.class);
        RecyclerView cleaners = step3.findViewById(R.id.rec);
        TestCloud.await(() -> cleaners.getAdapter().getItemCount() > 0);
        // Clicking a cleaner opens SelectDeviceActivity for that cleaner; its first device is
        // picked and returned to step three.
        item(cleaners, 0).performClick();
        SelectDeviceActivity pick = follow(step3, SelectDeviceActivity.class);
        item((RecyclerView) pick.findViewById(R.id.rec), 0).performClick();
        pick.findViewById(R.id.text_ok).performClick();
        returnResult(step3, pick);
        // Lays the list out again so the row bound after the returned device is in place before
        // next is checked.
        item(cleaners, 0);
        assertTrue(step3.findViewById(R.id.text_next).isEnabled());
        step3.findViewById(R.id.text_next).performClick();
        // The success toast marks the end of the create request; only then is the store read.
        TestCloud.await(() -> step3.getString(R.string.custom_send_succees).equals(ShadowToast.getTextOfLatestToast()));

        // Index 2 is the third row of the tasks table, where the new task is expected after the
        // seeded ones.
        JsonObject created = cloud.store().table("tasks").get(2).getAsJsonObject();
        assertEquals("Harbour Mall", Store.str(created, "customer"));
        assertEquals("a8001", Store.str(created, "signAddressId"));
        assertEquals("u1002", Store.str(created.getAsJsonArray("subTasks").get(0).getAsJsonObject(), "accountId"));
    }

    @Test
    public void stepOneChecksPhoneAndTimeOrder() throws Exception {
        NewWorkTaskActivity step1 = stepOneWithCustomer();
        // A start at 12:00 and a stop at 08:00 on the same day make next show the end-time error.
        pickTime(step1, R.id.layout_start_time, 2027, 2, 1, 12);
        pickTime(step1, R.id.layout_stop_time, 2027, 2, 1, 8);
        step1.findViewById(R.id.text_next).performClick();
        assertEquals(step1.getString(R.string.custom_end_time_laterthan), ShadowToast.getTextOfLatestToast());

        // A two-digit phone number is rejected with the phone error toast.
        row(step1, R.id.layout_tel).setText("12");
        step1.findViewById(R.id.text_next).performClick();
        assertEquals(step1.getString(R.string.custom_input_phone_error), ShadowToast.getTextOfLatestToast());

        // With the phone row empty, next is disabled.
        row(step1, R.id.layout_tel).setText("");
        assertFalse(step1.findViewById(R.id.text_next).isEnabled());
        assertNotNull(step1);
    }

    @Test
    public void editFromDetailsSavesTheChangedRemarks() throws Exception {
        // Opening the details for t9002 and clicking edit starts step one already filled from that
        // task.
        TaskDetailsActivity details = Robolectric.buildActivity(TaskDetailsActivity.class,
                new Intent().putExtra("mWorkTask", "t9002")).setup().get();
        TestCloud.await(() -> ((TextView) details.findViewById(R.id.text_customer)).length() > 0);
        details.findViewById(R.id.text_edit).performClick();

        NewWorkTaskActivity step1 = follow(details, NewWorkTaskActivity.class);
        assertEquals("North Station", row(step1, R.id.layout_customer).getText().toString());
        row(step1, R.id.layout_mark).setText("Bring the small scrubber");
        step1.findViewById(R.id.text_next).performClick();
        NewWorkTask2Activity step2 = follow(step1, NewWorkTask2Activity.class);
        // In the edit path, next on step two becomes enabled once the task's devices load, with no
        // new pick.
        TestCloud.await(() -> step2.findViewById(R.id.text_next).isEnabled());
        step2.findViewById(R.id.text_next).performClick();
        NewWorkTask3Activity step3 = follow(step2, NewWorkTask3Activity.class);
        TestCloud.await(() -> ((RecyclerView) step3.findViewById(R.id.rec)).getAdapter().getItemCount() > 0);
        // Lays the cleaner list out without clicking any cleaner before saving.
        item((RecyclerView) step3.findViewById(R.id.rec), 0);
        step3.findViewById(R.id.text_next).performClick();
        TestCloud.await(() -> step3.getString(R.string.custom_save_succees).equals(ShadowToast.getTextOfLatestToast()));

        // The edited remark must reach the stored task t9002.
        assertEquals("Bring the small scrubber", Store.str(cloud.store().find("tasks", "id", "t9002"), "remarks"));
    }
}

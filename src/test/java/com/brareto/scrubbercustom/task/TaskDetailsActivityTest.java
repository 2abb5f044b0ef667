/*
 * Opens TaskDetailsActivity for seeded tasks with a cloud started once per class and a customer
 * logged in around each test. It checks what the page shows and what its buttons write to the
 * store. open waits for the customer text and then calls TestCloud.settle before returning. The
 * tests that start, finish or cancel work on copies made by copyT9002 under new ids, and status
 * changes are read back through subTask.
 */
package com.brareto.scrubbercustom.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.TestCloud;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.auth.AuthManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import standin.cloud.Store;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailsActivityTest {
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
     * The task id travels in the extra mWorkTask; a non-empty customer text signals that the task
     * has loaded.
     */
    private TaskDetailsActivity open(String taskId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailsActivity.class)
                .putExtra("mWorkTask", taskId);
        final TaskDetailsActivity activity = Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup().get();
        TestCloud.await(() -> ((TextView) activity.findViewById(R.id.text_customer)).length() > 0);
        TestCloud.settle();
        return activity;
    }

    /**
     * Reads the first sub-task from the store rather than the screen, so waits see the write
     * reaching the cloud.
     */
    private JsonObject subTask(String taskId) {
        return cloud.store().find("tasks", "id", taskId).getAsJsonArray("subTasks").get(0).getAsJsonObject();
    }

    @Test
    public void detailsShowTheTaskWithItsCleaner() throws Exception {
        TaskDetailsActivity activity = open("t9001");

        assertEquals("Harbour Mall", ((TextView) activity.findViewById(R.id.text_customer)).getText().toString());
        assertEquals("021-55501010", ((TextView) activity.findViewById(R.id.text_tel)).getText().toString());
        // The cleaner started 20 minutes late, so the finished task shows as an exception.
        assertEquals(activity.getString(R.string.custom_exception), ((TextView) activity.findViewById(R.id.text_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_exception).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_end).getVisibility());
        // The allocation text is formatted with 1, the single cleaner of t9001.
        assertEquals(String.format(activity.getString(R.string.task_allocation), 1),
                ((TextView) activity.findViewById(R.id.text_task_allocation)).getText().toString());
        ExpandableListView list = activity.findViewById(R.id.cleaner_list);
        // Builds the first group view straight from the adapter; each group is one cleaner row.
        assertEquals("Wu Cleaner", ((TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list)
                .findViewById(R.id.cleaner_name)).getText().toString());
    }

    @Test
    public void cleanerReceivesFromTheDetailsPage() throws Exception {
        TaskDetailsActivity activity = open("t9002");
        ExpandableListView list = activity.findViewById(R.id.cleaner_list);
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        TextView operate = row.findViewById(R.id.btn_operate);
        assertEquals(activity.getString(R.string.task_receive), operate.getText().toString());

        operate.performClick();
        // Status "1" on the stored sub-task is what a receive writes.
        TestCloud.await(() -> "1".equals(Store.str(subTask("t9002"), "status")));
        TestCloud.settle();
        // Every cleaner has received it, so the task waits to start and the row offers start.
        assertEquals(activity.getString(R.string.task_start), ((TextView) list.getExpandableListAdapter()
                .getGroupView(0, false, null, list).findViewById(R.id.btn_operate)).getText().toString());
    }

    @Test
    public void aPermissionUpdateKeepsCancelForAPermittedUser() throws Exception {
        TaskDetailsActivity activity = open("t9002");
        assertTrue(activity.findViewById(R.id.text_cancel).isEnabled());

        // Re-applies the current permission list as an update; cancel must stay enabled
        // afterwards.
        AuthManager.getInstance().onPermissionUpdate(new ArrayList<>(AuthManager.getInstance().getAuthList()));
        assertTrue(activity.findViewById(R.id.text_cancel).isEnabled());
    }

    @Test
    public void detailListKeepsOneRowPerCleanerAfterStartAndFinish() throws Exception {
        // A copy under new ids keeps these status changes off t9002.
        copyT9002("t9098", "s9198");
        TaskDetailsActivity activity = open("t9098");
        ExpandableListView list = activity.findViewById(R.id.cleaner_list);

        // Each pass clicks the operate button and waits for the next status (1, then 2, then 3).
        // After each reload, the list must still show exactly one cleaner row and one device row.
        for (String status : new String[]{"1", "2", "3"}) {
            shown(list, R.id.btn_operate).get(0).performClick();
            TestCloud.await(() -> status.equals(Store.str(subTask("t9098"), "status")));
            TestCloud.settle();
            assertEquals(1, shown(list, R.id.cleaner_name).size());
            assertEquals(1, shown(list, R.id.device_name).size());
        }
    }

    /** Adds a copy of the seeded task t9002 under these task and sub-task ids. */
    private static void copyT9002(String taskId, String subTaskId) {
        // deepCopy keeps the id changes below from altering the seeded t9002 row.
        JsonObject copy = cloud.store().find("tasks", "id", "t9002").deepCopy();
        copy.addProperty("id", taskId);
        copy.getAsJsonArray("subTasks").get(0).getAsJsonObject().addProperty("id", subTaskId);
        cloud.store().table("tasks").add(copy);
    }

    /** The list's rows that hold a view with this id, scrolled past the task's header. */
    private static List<View> shown(ExpandableListView list, int id) {
        // The groups are expanded again 200 ms after each reload; the frames then lay the list out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Scrolls to the first group past the header so the cleaner rows are laid out; the next
        // 100 ms of idling lets that take effect.
        list.setSelection(list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // isShown leaves out views hidden by a collapsed group or by visibility, so only rows
            // actually on screen count.
            if (view != null && view.isShown()) views.add(view);
        }
        return views;
    }

    @Test
    public void cancelAfterConfirmationRemovesTheTask() throws Exception {
        copyT9002("t9099", "s9199");
        TaskDetailsActivity activity = open("t9099");

        activity.findViewById(R.id.text_cancel).performClick();
        // Cancel asks for confirmation in a dialog; only the confirm button sends it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        TestCloud.await(activity::isFinishing);

        // Cancel marks the task with delFlag "1" in the store instead of removing its row.
        assertEquals("1", Store.str(cloud.store().find("tasks", "id", "t9099"), "delFlag"));
    }
}

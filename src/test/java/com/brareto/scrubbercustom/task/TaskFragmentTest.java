package com.brareto.scrubbercustom.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.TestCloud;
import com.velrivik.lib.common.BaseApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudStandIn;
import standin.cloud.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TaskFragmentTest {
    private static CloudStandIn cloud;
    private FragmentActivity activity;
    private TaskFragment fragment;

    @BeforeClass
    public static void startCloud() {
        cloud = TestCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void openTaskTab() throws Exception {
        TestCloud.loginCustomer(cloud);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new TaskFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestCloud.await(() -> tabTitle(1).equals(activity.getString(R.string.task_unreceive, 1)));
        TestCloud.settle();
    }

    @After
    public void logout() {
        TestCloud.logout();
    }

    private String tabTitle(int index) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) fragment.getView().findViewById(R.id.tab_layout)).getChildAt(0);
        return tabs.getChildCount() > index ? ((TextView) tabs.getChildAt(index)).getText().toString() : "";
    }

    /** The first row of the "to receive" tab (status 0). */
    private View firstRowToReceive() {
        TaskListFragment list = (TaskListFragment) fragment.getChildFragmentManager().getFragments().get(1);
        ListView listView = list.getView().findViewById(R.id.loadmore_list);
        return listView.getAdapter().getView(0, null, listView);
    }

    @Test
    public void tabsCountTasksByStatusAndListThem() {
        assertEquals(activity.getString(R.string.task_underway, 0), tabTitle(0));
        assertEquals("North Station", ((TextView) firstRowToReceive().findViewById(R.id.tv_task_service_custom)).getText().toString());
    }

    @Test
    public void receiveAfterConfirmationMovesTheTaskToDo() throws Exception {
        firstRowToReceive().findViewById(R.id.btn_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestCloud.await(() -> tabTitle(2).equals(activity.getString(R.string.task_await, 1)));

        assertEquals("1", Store.str(cloud.store().find("tasks", "id", "t9002").getAsJsonArray("subTasks").get(0).getAsJsonObject(), "status"));
        assertEquals(activity.getString(R.string.task_unreceive, 0), tabTitle(1));
    }

    @Test
    public void sendWithSmsOpensTheMessageScreen() throws Exception {
        firstRowToReceive().findViewById(R.id.btn_right).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_send_msg)).setChecked(true);
        dialog.findViewById(R.id.btn_confirm).performClick();
        TestCloud.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("North Station"));
        assertTrue(cloud.store().find("taskMessages", "title", "Task reminder") != null);
    }
}

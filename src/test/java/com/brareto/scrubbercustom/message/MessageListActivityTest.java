/*
 * Opens each category of the message centre for a logged-in customer and checks what its rows do
 * when tapped. open builds MessageActivity, clicks a category button and feeds the started intent
 * into a new MessageListActivity, so every list gets the extras the centre itself puts on it.
 * positionOf finds rows by message type rather than by fixed index. The refresh test empties the
 * rentMessages table of the shared store and refills it from a deep copy in finally, which keeps
 * the seeded data for the other tests.
 */
package com.brareto.scrubbercustom.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brareto.data.entity.TaskCustomerMsg;
import com.brareto.scrubbercustom.HomeTestSupport;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.ui.DeviceDetailsActivity;
import com.brareto.scrubbercustom.device.ui.RecordDetailActivity;
import com.brareto.scrubbercustom.task.TaskDetailsActivity;
import com.google.gson.JsonArray;
import com.velrivik.lib.cloud.entity.TBDeviceMsg;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
    /**
     * Static so that a single server, started in startCloud, serves every test.
     */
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
        HomeTestSupport.finish();
    }

    /** Opens the list the message centre opens with this button and waits for its rows. */
    private MessageListActivity open(int button, boolean expectRows) throws Exception {
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        centre.findViewById(button).performClick();
        Intent intent = HomeTestSupport.nextStarted(centre);
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.loadmore_list);
        // When rows are expected, the test waits until the adapter count exceeds the footer count:
        // 3 items with 1 footer means 2 messages. An empty list can't be awaited this way, so that
        // case only makes one pass.
        if (expectRows) {
            HomeTestSupport.await(() -> rows.getAdapter().getCount() > rows.getFooterViewsCount());
        } else {
            HomeTestSupport.await(() -> true);
        }
        return list;
    }

    /**
     * Scans the adapter from position 0 for the first TBDeviceMsg with the given info type and
     * skips items of other classes. A missing type fails the test instead of returning a position.
     */
    private static int positionOf(ListView rows, int infoType) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof TBDeviceMsg && ((TBDeviceMsg) item).getInfoType() == infoType) {
                return i;
            }
        }
        throw new AssertionError("no message of type " + infoType);
    }

    @Test
    public void deviceMessagesOpenTheRecordOrTheDevice() throws Exception {
        MessageListActivity list = open(R.id.btn_device_message, true);
        ListView rows = list.findViewById(R.id.loadmore_list);

        // The listener gets no view here, so it must pick the message by position alone; the type
        // 16 row opens RecordDetailActivity.
        rows.performItemClick(null, positionOf(rows, 16), 0);
        Intent record = HomeTestSupport.nextStarted(list);
        assertEquals(RecordDetailActivity.class.getName(), record.getComponent().getClassName());

        // The type 14 row opens DeviceDetailsActivity with the device id, d4002 in the seed, in
        // the "data" extra.
        rows.performItemClick(null, positionOf(rows, 14), 0);
        Intent device = HomeTestSupport.nextStarted(list);
        assertEquals(DeviceDetailsActivity.class.getName(), device.getComponent().getClassName());
        assertEquals("d4002", device.getStringExtra("data"));
    }

    @Test
    public void rentMessagesAreListedWithoutOpeningAnything() throws Exception {
        MessageListActivity list = open(R.id.btn_rent_message, true);
        ListView rows = list.findViewById(R.id.loadmore_list);
        rows.performItemClick(null, 0, 0);
        // A rent row starts nothing, so nextStarted returns null.
        assertNull(HomeTestSupport.nextStarted(list));
    }

    @Test
    public void taskMessagesOpenTheTask() throws Exception {
        MessageListActivity list = open(R.id.btn_task_message, true);
        ListView rows = list.findViewById(R.id.loadmore_list);
        // The row is read before the click, so the expected task id comes from the row itself
        // rather than from a hard-coded seed value.
        TaskCustomerMsg first = (TaskCustomerMsg) rows.getAdapter().getItem(0);
        rows.performItemClick(null, 0, 0);
        Intent task = HomeTestSupport.nextStarted(list);
        assertEquals(TaskDetailsActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(first.getTaskId(), task.getStringExtra("mWorkTask"));
    }

    @Test
    public void systemMessagesHaveNoSourceAndShowTheEmptyTip() throws Exception {
        // Opened without waiting for rows, because the system category has no messages.
        MessageListActivity list = open(R.id.btn_system_message, false);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_tip).getVisibility());
    }

    @Test
    public void refreshingAfterTheLastRentMessageIsGoneShowsTheEmptyTip() throws Exception {
        MessageListActivity list = open(R.id.btn_rent_message, true);
        JsonArray rent = cloud.store().table("rentMessages");
        // Deep copy, because rent is the store's own array and is emptied in place; the copy
        // brings the original elements back in finally.
        JsonArray saved = rent.deepCopy();
        try {
            while (rent.size() > 0) rent.remove(0);
            // As a pull does; autoRefresh never lets the looper go idle here.
            PtrFrameLayout ptr = list.findViewById(R.id.refresh);
            ((PtrHandler) ReflectionHelpers.getField(ptr, "mPtrHandler")).onRefreshBegin(ptr);
            // The list had rows before, so the tip shows only once the refresh has returned the
            // empty table.
            HomeTestSupport.await(() -> list.findViewById(R.id.empty_tip).getVisibility() == View.VISIBLE);
        } finally {
            // Refills the shared table even if the wait fails.
            rent.addAll(saved);
        }
    }
}

/*
 * Robolectric tests of the home screen's device section, run against one CloudStandIn shared by
 * all tests of the class. Before each test the seeded customer logs in, a new HomeActivity is
 * built, and its device button is clicked until MyDeviceFragment is attached. The tests then
 * switch tabs with the host's buttons and read what the fragments show. Device counts come from
 * the numbers in the tab titles, and the maintenance list and a record's detail are checked
 * through their list adapters. Screens the code starts are built by hand from the recorded Intent.
 */
package com.brareto.scrubbercustom.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.scrubbercustom.HomeActivity;
import com.brareto.scrubbercustom.HomeTestSupport;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.ui.MaintenanceRecordFragment;
import com.brareto.scrubbercustom.device.ui.MyDeviceFragment;
import com.brareto.scrubbercustom.device.ui.RecordDetailActivity;
import com.brareto.scrubbercustom.device.ui.RentDeviceFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
public class DeviceFragmentTest {
    /**
     * Static because it is started once in startCloud and stopped once in stopCloud, so every test
     * in the class talks to the same server and store.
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
        // Login comes first, so the activity is created with the customer's session already in
        // place.
        HomeTestSupport.loginCustomer(cloud);
        host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The condition holds at once, so this only does whatever the helper does before its first
        // check, without waiting for any state.
        HomeTestSupport.await(() -> true);
        host.findViewById(R.id.btn_device).performClick();
        HomeTestSupport.await(() -> child(MyDeviceFragment.class) != null);
    }

    @After
    public void tearDown() {
        HomeTestSupport.finish();
    }

    /**
     * Searches only the host's own fragment manager, not nested child managers, and returns the
     * first fragment of the type, or null if none is attached yet; the await lambdas rely on that
     * null.
     */
    private <T extends Fragment> T child(Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The sum of the counts in a tab bar's titles, e.g. "Working（1）". */
    private static int countInTabs(Fragment tabs) {
        ViewGroup bar = tabs.getView().findViewById(R.id.tab_layout);
        // For example, titles "Working（1）" and "Idle（0）" give 1 + 0 = 1.
        return sum(bar);
    }

    /**
     * Walks the view tree depth first. Each TextView adds every full-width bracketed number in its
     * text, and ViewGroups add their children's sums. Any other view, and text with no such
     * number, adds 0. ASCII parentheses do not match.
     */
    private static int sum(View v) {
        int total = 0;
        if (v instanceof TextView) {
            Matcher m = Pattern.compile("（(\\d+)）").matcher(((TextView) v).getText());
            while (m.find()) {
                total += Integer.parseInt(m.group(1));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                total += sum(((ViewGroup) v).getChildAt(i));
            }
        }
        return total;
    }

    @Test
    public void myDevicesAreCountedByWorkStatus() throws Exception {
        MyDeviceFragment mine = child(MyDeviceFragment.class);
        // The titles get their counts only once the device list has arrived, so the test waits for
        // a non-zero sum before checking the exact value.
        HomeTestSupport.await(() -> countInTabs(mine) > 0);
        assertEquals(1, countInTabs(mine));
    }

    @Test
    public void rentedDevicesAreCountedByWorkStatus() throws Exception {
        host.findViewById(R.id.btn_rent_device).performClick();
        HomeTestSupport.await(() -> child(RentDeviceFragment.class) != null);
        RentDeviceFragment rented = child(RentDeviceFragment.class);
        HomeTestSupport.await(() -> countInTabs(rented) > 0);
        assertEquals(2, countInTabs(rented));
    }

    @Test
    public void maintenanceRecordsOpenARecordWithItsParts() throws Exception {
        host.findViewById(R.id.btn_maintenance_record).performClick();
        HomeTestSupport.await(() -> child(MaintenanceRecordFragment.class) != null);
        View page = child(MaintenanceRecordFragment.class).getView();
        // The load-more list counts its footer in the adapter, so a data row exists only once the
        // count exceeds the footer count.
        HomeTestSupport.await(() -> {
            ListView list = page.findViewById(R.id.loadmore_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount();
        });
        ListView list = page.findViewById(R.id.loadmore_list);
        // Clicks the first visible row as a finger would, with position 0 and id 0 passed to the
        // list's item listener.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric records the Intent instead of launching the screen, so the test reads it
        // back and builds the next activity itself.
        Intent next = HomeTestSupport.nextStarted(host);
        assertEquals(RecordDetailActivity.class.getName(), next.getComponent().getClassName());

        RecordDetailActivity record = Robolectric.buildActivity(RecordDetailActivity.class, next).setup().get();
        ListView parts = record.findViewById(R.id.list_view);
        // Waits until the parts list has at least one row that is neither header nor footer.
        HomeTestSupport.await(() -> parts.getAdapter().getCount() > parts.getHeaderViewsCount() + parts.getFooterViewsCount());
    }

    /**
     * Builds a fresh row view from the adapter with no recycled view. The row index counts header
     * rows, so 0 is the header.
     */
    private static String price(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_rent_price)).getText().toString();
    }

    @Test
    public void recordDetailPricesTwoBrushDiscsAt260() throws Exception {
        // Uses the screen's own static starter, so the test also covers the extras that starter
        // puts in the Intent.
        RecordDetailActivity.startRecordDetailActivity(host, "r7001");
        RecordDetailActivity record = Robolectric.buildActivity(RecordDetailActivity.class, HomeTestSupport.nextStarted(host)).setup().get();
        ListView parts = record.findViewById(R.id.list_view);
        HomeTestSupport.await(() -> parts.getAdapter().getCount() > parts.getHeaderViewsCount() + parts.getFooterViewsCount());
        // Row 0 is the header with the record's total, row 1 the part.
        assertEquals("￥520.00", price(parts, 1));
        // The header is expected to show the same ￥520.00 as the single part row.
        assertEquals("￥520.00", price(parts, 0));
    }
}

/*
 * Tests the cleaner's task details screen against a cloud that receives an extra QR check-in task
 * before any test runs. One test opens that task from the home list and checks its device, its
 * check-in mode and the fault popup. The other builds the screen for an unknown task id and checks
 * that tapping the address starts nothing.
 */
package com.brareto.cleaner.ui;

import static com.brareto.cleaner.CleanerApp.until;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brareto.cleaner.CleanerApp;
import com.brareto.cleaner.R;
import com.brareto.scrubbercustom.AppHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class CleanerTaskDetailsActivityTest {
    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() {
        cloud = AppHost.startCloud();
        // Added once for the class, so every test sees task t9003, received and checked in by QR
        // code.
        CleanerApp.addQrTask(cloud);
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Test
    public void aTaskShowsItsDevicesAndAFaultyOnesExceptions() throws Exception {
        AppHost host = CleanerApp.home(cloud);
        host.tap("To start (1)");
        // The list fills asynchronously, so the test waits for the customer's name before tapping
        // it.
        until(host, () -> CleanerApp.shows(host, "Harbour Mall"));

        host.tap("Harbour Mall");
        // The test waits for both the screen and its loaded device count, because the details
        // arrive after the activity starts.
        until(host, () -> host.top() instanceof CleanerTaskDetailsActivity && CleanerApp.shows(host, "Devices (1)"));
        assertTrue(CleanerApp.shows(host, "Mall scrubber 2"));
        assertTrue(CleanerApp.shows(host, "sign in by QR code"));

        host.tap("tv_warning_remind_btn_for_task_details");
        host.print();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The seeded faulty scrubber's popup lists its fault.
        assertTrue(CleanerApp.shows(host, "Main motor short circuit"));
    }

    @Test
    public void tappingTheAddressBeforeTheTaskLoadsDoesNothing() throws Exception {
        // Logs in only to open a session; the returned host is not used.
        CleanerApp.home(cloud);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanerTaskDetailsActivity.class)
                .putExtra("com.brareto.cleaner.key.KEY_FOR_CLEANER_TASK_ID", "t-unknown");
        // The activity is built directly with Robolectric rather than through the host, with a
        // task id that addQrTask and the tests never create.
        CleanerTaskDetailsActivity activity = Robolectric.buildActivity(CleanerTaskDetailsActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_service_address_value_for_task_details).performClick();
        // No activity was started by the click, so the tap on the address had no effect.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

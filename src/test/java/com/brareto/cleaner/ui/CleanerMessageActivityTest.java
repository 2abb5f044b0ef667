/*
 * Logs the cleaner in against a cloud started once for the class and opens the message screen from
 * the home screen's icon. It checks two entries: device messages opens MessageListActivity with a
 * message_type extra, and a task message opens that task's details.
 */
package com.brareto.cleaner.ui;

import static com.brareto.cleaner.CleanerApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brareto.cleaner.CleanerApp;
import com.brareto.scrubbercustom.AppHost;
import com.brareto.scrubbercustom.message.MessageListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class CleanerMessageActivityTest {
    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() {
        // One cloud serves every test in the class and is stopped after the last one.
        cloud = AppHost.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Test
    public void messagesByKindAndATaskMessageOpensItsTask() throws Exception {
        AppHost host = CleanerApp.home(cloud);
        host.tap("tv_right_icon_for_cleaner_main");

        host.tap("Device messages");
        assertEquals(1048577, host.top().getIntent().getIntExtra("message_type", 0));
        assertTrue(host.top() instanceof MessageListActivity);
        // Going back returns to the message screen, so the task entry can be tapped next.
        host.back();

        host.tap("Task messages");
        // Task messages arrive asynchronously, so the test polls until the entry shows before it
        // taps it.
        until(host, () -> CleanerApp.shows(host, "New task"));
        host.tap("New task");
        until(host, () -> host.top() instanceof CleanerTaskDetailsActivity && CleanerApp.shows(host, "North Station"));
    }
}

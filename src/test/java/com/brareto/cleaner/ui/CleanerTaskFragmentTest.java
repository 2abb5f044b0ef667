package com.brareto.cleaner.ui;

import static com.brareto.cleaner.CleanerApp.until;
import static org.junit.Assert.assertTrue;

import com.brareto.cleaner.CleanerApp;
import com.brareto.scrubbercustom.AppHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class CleanerTaskFragmentTest {
    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() {
        cloud = AppHost.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Test
    public void homeShowsMyTasksByStatusWithCountsAndTheBellOpensMessages() throws Exception {
        AppHost host = CleanerApp.home(cloud);
        until(host, () -> CleanerApp.shows(host, "To receive (1)"));
        host.print();
        assertTrue(CleanerApp.shows(host, "In progress (0)"));
        assertTrue(CleanerApp.shows(host, "To start (0)"));
        assertTrue(CleanerApp.shows(host, "Done (1)"));

        host.tap("tv_right_icon_for_cleaner_main");
        assertTrue(host.top() instanceof CleanerMessageActivity);
    }
}

/*
 * Checks that account 13800000002 gets CleanerTaskFragment as its home screen. It also checks that
 * after a restart with no typed login, the app reaches HomeActivity again with the same home.
 */
package com.brareto.scrubbercustom;

import static org.junit.Assert.assertTrue;

import com.brareto.cleaner.ui.CleanerTaskFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class CleanerHomeTest {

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
    public void cleanerGetsTheTaskTabsAndASecondStartLogsInByItself() throws Exception {
        AppHost host = HomeActivityTest.logIn("13800000002", "clean123");
        assertTrue(HomeActivityTest.home(host) instanceof CleanerTaskFragment);

        // No login steps follow the restart, so the wait passes only if the app logs in by itself.
        host.restart();
        assertTrue(host.waitUntil(() -> host.top() instanceof HomeActivity, 15));
        assertTrue(HomeActivityTest.home(host) instanceof CleanerTaskFragment);
    }
}

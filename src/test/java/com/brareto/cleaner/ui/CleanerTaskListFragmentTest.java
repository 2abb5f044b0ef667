package com.brareto.cleaner.ui;

import static com.brareto.cleaner.CleanerApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brareto.cleaner.CleanerApp;
import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.scrubbercustom.AppHost;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudTcp;

@RunWith(RobolectricTestRunner.class)
public class CleanerTaskListFragmentTest {
    private static CloudStandIn cloud;
    /**
     * A new host per test, built by CleanerApp.home after the sub-task is seeded, so the first
     * load already sees the chosen status.
     */
    private AppHost host;

    @BeforeClass
    public static void startCloud() {
        cloud = AppHost.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    /**
     * The order matters: remove the pushed copy first, let outstanding answers arrive, close the
     * screens, and only then release the auth and SDK singletons, so no late callback finds them
     * released.
     */
    @After
    public void tearDown() throws Exception {
        // Only the push test adds t9004; for the other tests this removal has nothing to match.
        cloud.store().remove("tasks", "id", "t9004");
        host.waitFor(1);
        host.finishAll();
        AuthManager.getInstance().release();
        TBSdkManager.release();
    }

    /**
     * Going by these tests, the status steps are 0 to receive, 1 to start, 2 in progress and 3
     * done: accepting moves 0 to 1, checking in moves 1 to 2 and finishing moves 2 to 3.
     */
    private void seededSubTask(int status) {
        CleanerApp.sub(cloud, "t9002").addProperty("status", status);
    }

    @Test
    public void myTasksOfAStatusAreListedAndAPushedTaskRefreshesThem() throws Exception {
        seededSubTask(0);
        host = CleanerApp.home(cloud);
        host.tap("To receive (1)");
        until(host, () -> CleanerApp.shows(host, "North Station"));

        // A deep copy, so changing the id and customer does not change the seeded t9002 row that
        // the list still shows.
        JsonObject t = cloud.store().find("tasks", "id", "t9002").deepCopy();
        t.addProperty("id", "t9004");
        t.addProperty("customer", "East Park");
        // The copy's sub-task also gets its own id, s9104, so the two tasks do not share a
        // sub-task id.
        t.getAsJsonArray("subTasks").get(0).getAsJsonObject().addProperty("id", "s9104");
        cloud.store().table("tasks").add(t);
        JsonObject data = new JsonObject();
        data.addProperty("id", "t9004");
        data.addProperty("title", "New task");
        CloudTcp tcp = CloudTcp.of(cloud);
        // until keeps running the main thread and retries the push on type 15 to user u1002 until
        // it returns more than zero.
        until(host, () -> tcp.push("u1002", 15, data) > 0);

        // Both conditions show that the list and the tab counts reload: the new customer appears
        // and the to-receive count goes from 1 to 2.
        until(host, () -> CleanerApp.shows(host, "East Park") && CleanerApp.shows(host, "To receive (2)"));
        assertTrue(CleanerApp.shows(host, "North Station"));
    }

    @Test
    public void acceptingATaskMovesItToBeStarted() throws Exception {
        seededSubTask(0);
        host = CleanerApp.home(cloud);
        host.tap("To receive (1)");
        until(host, () -> CleanerApp.shows(host, "Receive"));

        host.tap("Receive");
        until(host, () -> CleanerApp.shows(host, "To start (1)"));
        assertEquals(1, CleanerApp.status(cloud, "t9002"));
        assertEquals("Received", CleanerApp.toast());
    }

    @Test
    public void checkingInAtTheTaskAddressStartsIt() throws Exception {
        seededSubTask(1);
        // This point is about 0.0001 degrees of latitude from where the far test stands. The far
        // test's 31.2600 is about 0.0099 degrees further north, roughly 1.1 km, and the check-in
        // is refused there.
        CleanerApp.standAt(31.2501, 121.4551);
        host = CleanerApp.home(cloud);
        // Tab by tab, as a swipe goes, so In progress is two pages away during the check-in.
        for (String tab : new String[]{"To receive (0)", "To start (1)"}) {
            // Each tab is waited for before it is tapped, because the counts in the tab titles
            // change only after the list has loaded.
            until(host, () -> CleanerApp.shows(host, tab));
            host.tap(tab);
        }
        until(host, () -> CleanerApp.shows(host, "sign in by location"));
        host.waitFor(2);

        host.tap("sign in by location");
        until(host, () -> CleanerApp.status(cloud, "t9002") == 2);
        until(host, () -> CleanerApp.shows(host, "In progress (1)"));
        assertEquals("Checked in", CleanerApp.toast());

        // The changed counts reload the In-progress list.
        host.tap("In progress (1)");
        until(host, () -> CleanerApp.shows(host, "North Station") && CleanerApp.shows(host, "Finish"));
    }

    @Test
    public void checkingInFarFromTheTaskAddressIsRefused() throws Exception {
        seededSubTask(1);
        // The same task as the check-in test, but standing far enough away that the check-in is
        // refused.
        CleanerApp.standAt(31.2600, 121.4550);
        host = CleanerApp.home(cloud);
        host.tap("To start (1)");
        until(host, () -> CleanerApp.shows(host, "sign in by location"));
        host.waitFor(2);

        host.tap("sign in by location");
        // The expected toast is whatever the error description gives for code 42, so the test does
        // not depend on how that message is worded.
        String refused = BraretoManager.instance().getErrorDes().getErrorDes(42, "");
        until(host, () -> refused.equals(CleanerApp.toast()));
        assertEquals(1, CleanerApp.status(cloud, "t9002"));
    }

    @Test
    public void finishingATaskInProgressCompletesIt() throws Exception {
        seededSubTask(2);
        host = CleanerApp.home(cloud);
        until(host, () -> CleanerApp.shows(host, "Finish"));

        host.tap("Finish");
        // Done goes from 1 to 2 because the seed data already holds one finished task, which the
        // home test shows as "Done (1)".
        until(host, () -> CleanerApp.shows(host, "Done (2)"));
        assertEquals(3, CleanerApp.status(cloud, "t9002"));
        assertEquals("Task finished", CleanerApp.toast());
    }
}

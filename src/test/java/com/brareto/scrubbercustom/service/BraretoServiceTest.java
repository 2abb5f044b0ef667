/*
 * Runs whole app sessions through AppHost to check that pushes and kicks sent by the cloud over
 * CloudTcp reach the running app. Each test first logs in as the customer or the cleaner through
 * HomeActivityTest.logIn, which sets the host field that tearDown closes. send and kick retry the
 * cloud call until it returns a positive count. The tests then wait for the effect: a
 * CommonTopDialog banner tapped by its title, a notification when no screen is open, or the login
 * screen with the kick dialog. Every wait passes 30 to host.waitUntil and is asserted, so a push
 * that never arrives fails the test.
 */
package com.brareto.scrubbercustom.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;

import com.brareto.cleaner.CleanerApp;
import com.brareto.cleaner.ui.CleanerTaskDetailsActivity;
import com.brareto.scrubbercustom.AppHost;
import com.brareto.scrubbercustom.HomeActivity;
import com.brareto.scrubbercustom.HomeActivityTest;
import com.brareto.scrubbercustom.HomeTestSupport;
import com.brareto.scrubbercustom.device.ui.DeviceDetailsActivity;
import com.brareto.scrubbercustom.views.CommonTopDialog;
import com.google.gson.JsonObject;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.SPHelper;
import com.velrivik.usermodule.ui.LoginActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudTcp;

/** Pushes reach the service that the app starts, after a login from the screen or by itself. */
@RunWith(RobolectricTestRunner.class)
public class BraretoServiceTest {
    /**
     * Static so that a single server, started in startCloud, serves every test.
     */
    private static CloudStandIn cloud;
    /**
     * Assigned by each test's login and closed in tearDown.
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

    @After
    public void tearDown() throws Exception {
        // Closes the host's activities before the shared helpers reset the session.
        host.finishAll();
        HomeTestSupport.finish();
    }

    /**
     * Builds the push data: one key and value naming the target, such as deviceId d4002, plus the
     * title that the banner shows and tapBanner looks for.
     */
    private static JsonObject push(String title, String key, String value) {
        JsonObject data = new JsonObject();
        data.addProperty(key, value);
        data.addProperty("title", title);
        return data;
    }

    private void send(String userId, int infoType, JsonObject data) throws Exception {
        CloudTcp tcp = CloudTcp.of(cloud);
        // Retries the push until the call returns a positive count, within the wait limit of 30.
        assertTrue(host.waitUntil(() -> tcp.push(userId, infoType, data) > 0, 30));
    }

    /** The cloud says the account logged in elsewhere, and the app goes back to its login screen. */
    private void kick(String userId) throws Exception {
        // The kick counts as handled only when the call returns a positive count and the app's top
        // screen is LoginActivity.
        assertTrue(host.waitUntil(() -> CloudTcp.of(cloud).kick(userId) > 0, 30));
        assertTrue(host.waitUntil(() -> host.top() instanceof LoginActivity, 30));
    }

    private void tapBanner(String title) throws Exception {
        // Waits for the latest dialog to be a showing CommonTopDialog before tapping the view with
        // the title text.
        assertTrue(host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonTopDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30));
        host.tap(title);
    }

    @Test
    public void aPushInTheForegroundShowsTheBannerWhichOpensTheDevice() throws Exception {
        host = HomeActivityTest.logIn(HomeTestSupport.CUSTOMER, HomeTestSupport.CUSTOMER_PASSWORD);
        send("u1001", 14, push("Brush motor fault", "deviceId", "d4002"));
        tapBanner("Brush motor fault");

        // A foreground push also sets the red-point flag in SPHelper.
        assertTrue(SPHelper.isShowRedPoint());
        assertTrue(host.top() instanceof DeviceDetailsActivity);
        assertEquals("d4002", host.top().getIntent().getStringExtra("data"));
    }

    @Test
    public void aCleanersTaskPushOpensTheTaskAfterALoginAndAfterTheAutoLogin() throws Exception {
        host = HomeActivityTest.logIn(CleanerApp.CLEANER, CleanerApp.PASSWORD);
        send("u1002", 15, push("New task", "id", "t9002"));
        tapBanner("New task");
        assertTrue(host.top() instanceof CleanerTaskDetailsActivity);

        // restart relaunches the app with no login step. Reaching HomeActivity means the saved
        // login was reused, and the second push checks that pushes arrive again after it.
        host.restart();
        assertTrue(host.waitUntil(() -> host.top() instanceof HomeActivity, 30));
        send("u1002", 15, push("Task cancelled", "id", "t9002"));
        tapBanner("Task cancelled");
        assertTrue(host.top() instanceof CleanerTaskDetailsActivity);
    }

    @Test
    public void aPushWithNoScreenOpenBecomesANotificationThatOpensTheDevice() throws Exception {
        host = HomeActivityTest.logIn(HomeTestSupport.CUSTOMER, HomeTestSupport.CUSTOMER_PASSWORD);
        // With every screen closed, the same push has to become a system notification instead of a
        // banner.
        host.finishAll();
        send("u1001", 14, push("Brush motor fault", "deviceId", "d4002"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.waitUntil(() -> shadowOf(notifications).size() == 1, 30));

        // Opening the single notification lands on the device details for d4002.
        assertTrue(host.openNotification() instanceof DeviceDetailsActivity);
        assertEquals("d4002", host.top().getIntent().getStringExtra("data"));
    }

    @Test
    public void aKickShowsItsDialogOnTheLoginScreenUntilThatScreenCloses() throws Exception {
        host = HomeActivityTest.logIn(HomeTestSupport.CUSTOMER, HomeTestSupport.CUSTOMER_PASSWORD);
        kick("u1001");
        Dialog kick = DialogUtil.getDialog();
        assertTrue(kick.isShowing());

        // After the restart HomeActivity replaces the login screen, and the kick dialog is no
        // longer showing.
        host.restart();
        assertTrue(host.waitUntil(() -> host.top() instanceof HomeActivity, 30));
        assertFalse(kick.isShowing());
    }

    @Test
    public void aKickedCleanerSeesTheKickDialog() throws Exception {
        host = HomeActivityTest.logIn(CleanerApp.CLEANER, CleanerApp.PASSWORD);
        kick("u1002");
        assertTrue(DialogUtil.isShowing());
        // For the cleaner too, the kick dialog belongs to the activity in front.
        assertEquals(host.top(), DialogUtil.getDialog().getOwnerActivity());
    }
}

package com.brareto.cleaner.ui;

import static com.brareto.cleaner.CleanerApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.brareto.cleaner.CleanerApp;
import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.scrubbercustom.AppHost;
import com.brareto.scrubbercustom.HomeActivity;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScanQrSigningActivityTest {
    private static CloudStandIn cloud;
    private AppHost host;

    @BeforeClass
    public static void startCloud() {
        cloud = AppHost.startCloud();
        // Added once here, while its status is reset before each test, since a successful check-in
        // leaves it at 2.
        CleanerApp.addQrTask(cloud);
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void openScanner() throws Exception {
        // Status 1 puts t9003 under "To start (1)", which the setup taps next.
        CleanerApp.sub(cloud, "t9003").addProperty("status", 1);
        CleanerApp.standAt(31.2304, 121.4737);
        host = CleanerApp.home(cloud);
        host.tap("To start (1)");
        until(host, () -> CleanerApp.shows(host, "sign in by QR code"));
        host.tap("sign in by QR code");
        assertTrue(host.top() instanceof ScanQrSigningActivity);
        // Two seconds of main-thread time pass before any code is shown to the scanner.
        host.waitFor(2);
    }

    @After
    public void tearDown() throws Exception {
        // Back home first: the home screen's side menu reloads the profile when it is shown again.
        if (host.top() instanceof ScanQrSigningActivity) host.back();
        host.waitFor(3);
        host.finishAll();
        AuthManager.getInstance().release();
        TBSdkManager.release();
    }

    @Test
    public void scanningTheAddressCodeChecksInAndReturnsToTheList() throws Exception {
        CleanerApp.showQr(host, "signAddressId:a8001");

        // A matching code ends the scanner and returns to the home screen, with the task at status
        // 2, in progress.
        until(host, () -> host.top() instanceof HomeActivity);
        assertEquals(2, CleanerApp.status(cloud, "t9003"));
        until(host, () -> CleanerApp.shows(host, "In progress (1)"));
    }

    @Test
    public void aCodeThatIsNotTheTasksCheckInCodeIsRefused() throws Exception {
        CleanerApp.showQr(host, "https://example.com/menu");

        // The expected refusal is the wording for error code 45, so nothing depends on the exact
        // text.
        String refused = BraretoManager.instance().getErrorDes().getErrorDes(45, "");
        until(host, () -> refused.equals(CleanerApp.toast()));
        assertEquals(1, CleanerApp.status(cloud, "t9003"));
        // After a refused code the scanner stays open.
        assertTrue(host.top() instanceof ScanQrSigningActivity);
    }

    @Test
    public void scanningWithoutALocationFixScansAgainLater() throws Exception {
        // Leaves the scanner and denies both location permissions, so the scanner reopened below
        // has no location fix.
        host.back();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host.tap("sign in by QR code");
        host.waitFor(2);
        CleanerApp.showQr(host, "signAddressId:a8001");
        // The first scan without a fix shows one toast; after four seconds a second scan shows
        // another, and the task stays at status 1.
        until(host, () -> ShadowToast.shownToastCount() == 1);
        host.waitFor(4);
        CleanerApp.showQr(host, "signAddressId:a8001");

        until(host, () -> ShadowToast.shownToastCount() == 2);
        assertEquals(1, CleanerApp.status(cloud, "t9003"));
    }
}

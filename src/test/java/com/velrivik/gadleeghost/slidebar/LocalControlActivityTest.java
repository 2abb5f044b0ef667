package com.velrivik.gadleeghost.slidebar;

import static com.velrivik.usermodule.AccountsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import com.brareto.scrubbercustom.AppHost;
import com.brareto.scrubbercustom.HomeActivity;
import com.brareto.scrubbercustom.HomeActivityTest;
import com.brareto.scrubbercustom.HomeTestSupport;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.ui.DeviceDetailsActivity;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.mina.socket.impl.MinaSocketFactory;
import com.velrivik.usermodule.AccountsTestSupport;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.Callable;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.ScrubberTcp;

/** On the scrubber's Wi-Fi the app logs in to it over the LAN and opens its details. */
@RunWith(RobolectricTestRunner.class)
public class LocalControlActivityTest {

    @BeforeClass
    public static void startCloud() {
        AccountsTestSupport.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @After
    public void releaseSdk() {
        MinaSocketFactory.setLanAddress(null, 0);
        AuthManager.getInstance().release();
        TBSdkManager.release();
    }

    /**
     * Runs the main looper until the app has answered, a failure being an answer too. The app's
     * own timeouts end every request, so the wait has no limit that a busy machine could exceed.
     */
    private static void awaitAnswer(Callable<Boolean> answered) throws Exception {
        while (!answered.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the connect's answer, letting the screen's delays run: details or a failure. */
    private static void awaitConnected(LocalControlActivity a) throws Exception {
        awaitAnswer(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.isFinishing() || ShadowToast.getLatestToast() != null;
        });
    }

    private LocalControlActivity connect() throws Exception {
        // The phone joins the scrubber's access point (192.168.4.x); the scrubber is at .1.
        new AppHost().wifi("iSample_GT110");
        LocalControlActivity a = Robolectric.buildActivity(LocalControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return a;
    }

    /** Joining the Wi-Fi with the screen open connects once: one details screen, with the model. */
    @Test
    public void joiningTheWifiOpensOneDetailsScreenWithTheModel() throws Exception {
        AppHost host = HomeActivityTest.logIn(HomeTestSupport.CUSTOMER, HomeTestSupport.CUSTOMER_PASSWORD);
        host.tap("tv_left");
        host.tap("btn_local_control");
        host.wifi("iSample_GT180");
        assertTrue(host.waitUntil(() -> host.top() instanceof DeviceDetailsActivity, 15));
        assertEquals("GT180", ((TextView) host.find("tv_device_type")).getText().toString());
        host.back();
        assertTrue(host.top() instanceof HomeActivity);
        host.finishAll();
        // The SDK's cloud session outlives releaseSdk; it ends here, so the next test's login
        // waits for its own session instead of finding this one's flag still set.
        TBSdkManager.getTbCloudManager().cloudLogout(HomeTestSupport.CUSTOMER, null);
        awaitAnswer(() -> !TBSdkManager.getTbCloudManager().isCloudLogin());
    }

    /** The cloud's rent runs longer than the machine's; "continue rent" writes it to the machine. */
    @Test
    public void continueRentWritesTheCloudsRentToTheScrubber() throws Exception {
        store().find("devices", "id", "d4001").addProperty("rentEndTime", "2027-07-01 00:00:00");
        login("13800000001", "owner123");
        final int[] loaded = {-1};
        TBSdkManager.getTBDeviceManager().getDevices(-1, -1, new HttpFormatCallback<List<TBDevice>>() {
            @Override
            public void onSuccess(IHttpBaseTask task, List<TBDevice> list) {
                loaded[0] = 0;
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String msg) {
                loaded[0] = code;
            }
        });
        awaitAnswer(() -> loaded[0] != -1);
        assertEquals(0, loaded[0]);
        // The login's cloud session answers first; on the scrubber's access point the phone then
        // has no way to the cloud.
        awaitAnswer(() -> TBSdkManager.getTbCloudManager().isCloudLogin());
        TBSdkManager.getTbCloudManager().cloudLogout("13800000001", null);
        awaitAnswer(() -> !TBSdkManager.getTbCloudManager().isCloudLogin());
        LocalControlActivity a = connect();
        awaitConnected(a);
        ActivityController<DeviceDetailsActivity> screen = Robolectric.buildActivity(DeviceDetailsActivity.class, started()).setup();
        DeviceDetailsActivity details = screen.get();
        View renew = details.findViewById(R.id.layout_rent_continue);
        awaitAnswer(() -> renew.getVisibility() == View.VISIBLE);
        int toasts = ShadowToast.shownToastCount();
        details.findViewById(R.id.btn_continue_rent).performClick();
        int end = (int) (new SimpleDateFormat("yyyy-MM-dd").parse("2027-07-01").getTime() / 1000);
        awaitAnswer(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(details.getString(R.string.custom_continue_rent_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(end, (int) ScrubberTcp.of(cloud).value(28));
        assertEquals(1, (int) ScrubberTcp.of(cloud).value(26));
        // Leaving the screen closes the LAN session.
        screen.pause().stop().destroy();
    }

    @Test
    public void failedConnectionOpensTheFailurePage() throws Exception {
        // No scrubber answers on this port.
        MinaSocketFactory.setLanAddress("127.0.0.1", 1);
        LocalControlActivity a = connect();
        awaitConnected(a);
        assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
        assertEquals(ConnecteDeviceFailedActivity.class.getName(), started().getComponent().getClassName());
    }
}

package com.velrivik.gadleeghost.slidebar;

import static com.velrivik.usermodule.AccountsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.brareto.scrubbercustom.device.ui.DeviceDetailsActivity;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.mina.socket.impl.MinaSocketFactory;
import com.velrivik.usermodule.AccountsTestSupport;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** M2: on the scrubber's Wi-Fi the app logs in to it over the LAN and opens its details. */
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

    /** The phone joins the scrubber's access point (192.168.4.x); the scrubber is at .1. */
    private static void joinScrubberWifi() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration ap = new WifiConfiguration();
        ap.SSID = "\"iSample_GT110\"";
        int id = wifi.addNetwork(ap);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("iSample_GT110");
        shadowOf(info).setNetworkId(id);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.4.2"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0204a8c0;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    private LocalControlActivity connect() throws Exception {
        joinScrubberWifi();
        LocalControlActivity a = Robolectric.buildActivity(LocalControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return a;
    }

    @Test
    public void connectsAndOpensTheScrubbersDetails() throws Exception {
        LocalControlActivity a = connect();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.isFinishing();
        });
        Intent details = started();
        assertEquals(DeviceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("islocalcontrol", false));
        assertEquals("192.168.4.1", details.getStringExtra("data"));
    }

    @Test
    public void failedConnectionOpensTheFailurePage() throws Exception {
        // No scrubber answers on this port.
        MinaSocketFactory.setLanAddress("127.0.0.1", 1);
        connect();
        await(() -> ShadowToast.showedToast("Connection failed"));
        assertEquals(ConnecteDeviceFailedActivity.class.getName(), started().getComponent().getClassName());
    }
}

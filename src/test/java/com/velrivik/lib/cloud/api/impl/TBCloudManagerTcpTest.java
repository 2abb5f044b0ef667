/*
 * Exercises the SDK's TCP channel end to end against a CloudStandIn that is started once for the
 * class and whose setting string goes into the cloud.standin system property. The tests run in
 * name order under a paused main looper and share static state: the first @Before logs in over
 * HTTP and sets loggedIn so later tests reuse that session, and loadDevice caches the device found
 * by the scrubber's device id. Pushes are triggered through the CloudTcp and ScrubberTcp views of
 * the CloudStandIn and observed through SDK callbacks, with await idling the looper until they
 * arrive. g logs the cloud session out, so h logs in again with the stored token.
 */
package com.velrivik.lib.cloud.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.velrivik.lib.cloud.api.AccountKickCallback;
import com.velrivik.lib.cloud.api.CmdSimpleCallback;
import com.velrivik.lib.cloud.api.DeviceLocalConnectCallback;
import com.velrivik.lib.cloud.api.DeviceLocationUpdateCallabck;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.auth.ObserverListener;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.mina.socket.impl.MinaSocketFactory;
import com.velrivik.lib.mina.socket.impl.TcpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudTcp;
import standin.cloud.ScrubberTcp;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's TCP channel against the cloud and scrubber stand-ins, after a login through the SDK.
 * The app's Application applies the cloud.standin setting, including the LAN route of device port 10086.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TBCloudManagerTcpTest {
    /**
     * Created in startStandIn and stopped only in stopStandIn, after the last test.
     */
    private static CloudStandIn standIn;
    private static TBDevice device;
    /**
     * Static because JUnit creates a new instance per test; it lets the HTTP login run before the
     * first test only.
     */
    private static boolean loggedIn;

    @BeforeClass
    public static void startStandIn() {
        standIn = CloudStandIn.start(0, 0, 0);
        // Set before any test touches TBSdkManager, so the SDK reads the routing when it first
        // starts.
        System.setProperty("cloud.standin", standIn.setting());
    }

    @AfterClass
    public static void stopStandIn() {
        // The SDK is released first, then every TCP client still registered with the Mina socket
        // factory is disconnected and the LAN address cleared, so no socket stays open to the
        // server stopped last.
        TBSdkManager.release();
        for (TcpClient client : MinaSocketFactory.getMinaSocket().getTcpClients().values()) {
            MinaSocketFactory.getMinaSocket().disconnect(client.getIp(), client.getPort());
        }
        MinaSocketFactory.setLanAddress(null, 0);
        standIn.stop();
    }

    /** Waits for the condition, running the main looper meanwhile. */
    private static void await(Callable<Boolean> done) throws Exception {
        // With LooperMode PAUSED, callbacks posted to the main looper run only when it is idled,
        // so each check is followed by an idle; unlike CloudTestSupport.await, the deadline is 15
        // s and there is no final idle once the condition holds.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void loginOnce() throws Exception {
        if (loggedIn) {
            return;
        }
        // Set before the attempt, so a failed login is not retried by later tests; those then fail
        // on their own awaits.
        loggedIn = true;
        // The app's Application has pointed the SDK at the stand-ins through cloud.standin.
        final AtomicReference<Object> login = new AtomicReference<>();
        TBSdkManager.getTBUserManager().userLogin("13800000001", "owner123", new HttpFormatCallback<TBUser>() {
            @Override
            public void onSuccess(IHttpBaseTask task, TBUser user) {
                // Both outcomes fill login, with a TBUser on success or "code message" on failure,
                // so the await ends either way and the assertion message shows the failure.
                login.set(user);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String msg) {
                login.set(code + " " + msg);
            }
        });
        await(() -> login.get() != null);
        assertTrue(String.valueOf(login.get()), login.get() instanceof TBUser);
    }

    /** The scrubber's device from the device list. */
    private static void loadDevice() throws Exception {
        // The device is fetched once and reused by every later test that calls this.
        if (device != null) {
            return;
        }
        final AtomicReference<List<TBDevice>> devices = new AtomicReference<>();
        // The returned list is not used: the lookup below reads the manager's cache by the
        // scrubber's device id. A failure still ends the await with an empty list, and
        // assertNotNull then reports it.
        TBSdkManager.getTBDeviceManager().getDevices(-1, -1, new HttpFormatCallback<List<TBDevice>>() {
            @Override
            public void onSuccess(IHttpBaseTask task, List<TBDevice> list) {
                devices.set(list);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String msg) {
                devices.set(new ArrayList<TBDevice>());
            }
        });
        await(() -> devices.get() != null);
        device = TBSdkManager.getTBDeviceManager().getDeviceByDeviceId(ScrubberTcp.of(standIn).deviceId());
        assertNotNull(device);
    }

    @Test
    public void a_cloudSessionIsUpAfterLogin() throws Exception {
        // Nothing here starts the TCP session; the test only waits for isCloudLogin to turn true
        // after the HTTP login.
        await(() -> TBSdkManager.getTbCloudManager().isCloudLogin());
    }

    @Test
    public void b_dataPointOfTheMachineReachesTheDevice() throws Exception {
        await(() -> TBSdkManager.getTbCloudManager().isCloudLogin());
        loadDevice();
        final int[] notified = {0};
        // Counts any notification from the device; the value is read only after at least one has
        // arrived.
        device.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                notified[0]++;
            }
        });
        // The scrubber reports data point 2 with value 57, with the third argument passed as
        // given; once the SDK applies it the observer fires and the point reads back as the string
        // "57".
        ScrubberTcp.of(standIn).dataPoint(2, 57, 3);
        await(() -> notified[0] > 0);
        assertEquals("57", device.getDataPoint(2).getValue());
    }

    @Test
    public void c_locationReachesItsCallback() throws Exception {
        await(() -> TBSdkManager.getTbCloudManager().isCloudLogin());
        loadDevice();
        final AtomicReference<TBDevice> moved = new AtomicReference<>();
        TBSdkManager.getTbCloudManager().setLocationUpdateCallback(new DeviceLocationUpdateCallabck() {
            @Override
            public void onLocationUpdate(TBDevice d) {
                moved.set(d);
            }
        });
        // The location call must return 1; the longitude 120.25 then has to come back on the
        // device passed to the callback, within 1e-9.
        assertEquals(1, CloudTcp.of(standIn).location(device.getId(), 30.5, 120.25));
        await(() -> moved.get() != null);
        assertEquals(120.25, moved.get().getLongitude(), 1e-9);
    }

    @Test
    public void e_permissionPushReachesAuthObservers() throws Exception {
        await(() -> TBSdkManager.getTbCloudManager().isCloudLogin());
        final AtomicReference<List<String>> codes = new AtomicReference<>();
        // init precedes add, and codes is cleared after registering so that only the permissions
        // pushed below can end the await, not anything delivered when the listener is added.
        AuthManager.getInstance().init();
        AuthManager.getInstance().add(new ObserverListener() {
            @Override
            public void observerUpdate(List<String> data) {
                // The list is copied so later changes to the caller's list cannot alter what is
                // asserted.
                codes.set(new ArrayList<>(data));
            }
        });
        codes.set(null);
        CloudTcp.of(standIn).permissions("u1001", "INDEX", "INDEX_TASK");
        await(() -> codes.get() != null);
        assertEquals(Arrays.asList("INDEX", "INDEX_TASK"), codes.get());
    }

    /**
     * Builds one data point from i, v and t, passed as given.
     */
    private static TBAttribute point(int i, int v, int t) {
        TBAttribute a = TBAttribute.newTBAttribute();
        a.setI(i);
        a.setV(v);
        a.setT(t);
        return a;
    }

    @Test
    public void f_rentWriteThroughTheCloudReachesTheScrubber() throws Exception {
        await(() -> TBSdkManager.getTbCloudManager().isCloudLogin());
        loadDevice();
        final AtomicReference<Integer> result = new AtomicReference<>();
        // Points 26, 27 and 28 go in one write through the cloud; code 0 is required, and the
        // scrubber's stored value for 28 must equal the value sent.
        TBSdkManager.getTBDeviceManager().sendDataPoint(device,
                Arrays.asList(point(26, 1, 1), point(27, 1767225600, 5), point(28, 1798761600, 5)), false,
                new CmdSimpleCallback() {
                    @Override
                    public void onResult(int code, JSONObject data) {
                        result.set(code);
                    }
                });
        await(() -> result.get() != null);
        assertEquals(0, (int) result.get());
        assertEquals(1798761600, (int) ScrubberTcp.of(standIn).value(28));
        // The machine reports the new points back through the cloud.
        await(() -> "1798761600".equals(device.getDataPoint(28).getValue()));
    }

    @Test
    public void g_lanSessionAndWriteWithoutTheCloud() throws Exception {
        await(() -> TBSdkManager.getTbCloudManager().isCloudLogin());
        final AtomicReference<Integer> loggedOut = new AtomicReference<>();
        // Ends the cloud session so that the write below can only succeed over the LAN connection;
        // isCloudLogin must be false afterwards.
        TBSdkManager.getTbCloudManager().cloudLogout("13800000001", new CmdSimpleCallback() {
            @Override
            public void onResult(int code, JSONObject data) {
                loggedOut.set(code);
            }
        });
        await(() -> loggedOut.get() != null);
        assertEquals(false, TBSdkManager.getTbCloudManager().isCloudLogin());

        // The phone derives a LAN address; the setting routes it to the scrubber stand-in.
        final TBDevice lan = TBDevice.newTBDevice();
        lan.setLocalIp("192.168.8.1");
        lan.setLocalPort(10086);
        final AtomicReference<Integer> status = new AtomicReference<>();
        // The status callback fires once; code 0, the device marked locally online and the version
        // read from the scrubber together show the LAN handshake finished.
        TBSdkManager.getTBDeviceManager().connectDevice(lan, new DeviceLocalConnectCallback() {
            @Override
            public void onStatusChanged(int code, String ip, JSONObject data) {
                status.set(code);
            }
        });
        await(() -> status.get() != null);
        assertEquals(0, (int) status.get());
        assertTrue(lan.isLocalOnline());
        assertEquals("1.2.0", lan.getVersion());

        final AtomicReference<Integer> result = new AtomicReference<>();
        // Point 24 is written with value 0 over the LAN only, and the scrubber must then hold 0
        // for it.
        TBSdkManager.getTBDeviceManager().sendDataPoint(lan, Arrays.asList(point(24, 0, 1)), false,
                new CmdSimpleCallback() {
                    @Override
                    public void onResult(int code, JSONObject data) {
                        result.set(code);
                    }
                });
        await(() -> result.get() != null);
        assertEquals(0, (int) result.get());
        assertEquals(0, (int) ScrubberTcp.of(standIn).value(24));
    }

    @Test
    public void h_kickPushLogsTheAccountOut() throws Exception {
        // g logged the cloud session out, so the session is reopened with the token the user
        // manager kept before the kick can arrive.
        TBSdkManager.getTbCloudManager().cloudLogin(TBSdkManager.getTBUserManager().getToken());
        await(() -> TBSdkManager.getTbCloudManager().isCloudLogin());
        final AtomicReference<Integer> kicked = new AtomicReference<>();
        TBSdkManager.getTbCloudManager().setKickCallback(new AccountKickCallback() {
            @Override
            public void onAccountKick(int type) {
                kicked.set(type);
            }
        });
        // The kick names the logged-in account's user id; the callback must receive type 49, and
        // the user manager must no longer report a login.
        CloudTcp.of(standIn).kick("u1001");
        await(() -> kicked.get() != null);
        assertEquals(49, (int) kicked.get());
        assertEquals(false, TBSdkManager.getTBUserManager().hasLogin());
    }
}

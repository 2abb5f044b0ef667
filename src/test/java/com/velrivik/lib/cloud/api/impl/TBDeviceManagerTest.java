/*
 * Checks TBDeviceManager's HTTP calls against a CloudStandIn started once per class, comparing the
 * SDK's device cache with the server's Store. setUp logs in before each test, reusing
 * TBUserManagerTest.Result to capture the callback and CloudTestSupport.await to run the main
 * looper until it finishes. tearDown releases the SDK, so every test starts with an empty cache.
 * loadDevices fills the cache through getAllDevices, and tests that read cached devices call it
 * first.
 */
package com.velrivik.lib.cloud.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.entity.DayReportBean;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.cloud.entity.TBUser;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;
import standin.cloud.Store;

@RunWith(RobolectricTestRunner.class)
public class TBDeviceManagerTest {
    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() {
        cloud = CloudStandIn.start(0, 0, 0);
        System.setProperty("cloud.standin", cloud.setting());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void setUp() throws Exception {
        CloudTestSupport.startSdk();
        // done() turns true once either callback sets code, so the await returns on success or
        // failure; the server message is shown if code is not 0.
        TBUserManagerTest.Result<TBUser> r = new TBUserManagerTest.Result<TBUser>() {
        };
        TBSdkManager.getTBUserManager().userLoginWithPhoneId("13800000001", "owner123", r);
        CloudTestSupport.await(r::done);
        assertEquals(r.message, 0, r.code);
    }

    @After
    public void tearDown() {
        TBSdkManager.release();
    }

    private List<TBDevice> loadDevices() throws Exception {
        // Returns the list from the callback after asserting code 0; the same call also fills the
        // manager's cache used by the lookups.
        TBUserManagerTest.Result<List<TBDevice>> r = new TBUserManagerTest.Result<List<TBDevice>>() {
        };
        TBSdkManager.getTBDeviceManager().getAllDevices(r);
        CloudTestSupport.await(r::done);
        assertEquals(r.message, 0, r.code);
        return r.data;
    }

    @Test
    public void deviceListFillsTheCacheWithPointsAndProjects() throws Exception {
        List<TBDevice> devices = loadDevices();

        assertEquals(3, devices.size());
        // The uid, id and project lookups read the cache that getAllDevices filled, so they fail
        // if the list call does not store devices with their data points and project ids.
        TBDevice d = TBSdkManager.getTBDeviceManager().getDeviceByDeviceUid("uid-gt180-0001");
        assertEquals("d4001", d.getId());
        assertEquals(86, d.getDataPoint(3).getIntVal());
        assertEquals(true, d.isRent());
        assertEquals(2, TBSdkManager.getTBDeviceManager().getDevicesByProjectId(true, "p3001").size());
    }

    @Test
    public void renameChangesTheCloudAndTheCachedDevice() throws Exception {
        loadDevices();
        TBUserManagerTest.Result<JsonObject> r = new TBUserManagerTest.Result<JsonObject>() {
        };
        // The rename must reach both the cached TBDevice and the row in the Store's devices
        // collection.
        TBSdkManager.getTBDeviceManager().deviceRename("d4002", "Lobby scrubber", r);
        CloudTestSupport.await(r::done);

        assertEquals(r.message, 0, r.code);
        assertEquals("Lobby scrubber", TBSdkManager.getTBDeviceManager().getDeviceByDeviceId("d4002").getDeviceName());
        assertEquals("Lobby scrubber", Store.str(cloud.store().find("devices", "id", "d4002"), "deviceName"));
    }

    @Test
    public void anotherCustomersDeviceCannotBeAdded() throws Exception {
        TBUserManagerTest.Result<JsonObject> r = new TBUserManagerTest.Result<JsonObject>() {
        };
        // The empty first argument is passed as given; the call fails with 45 and the Store's
        // ownerId for d4004 stays u1003, so the device did not change hands.
        TBSdkManager.getTBDeviceManager().addDevice("", "uid-gt180-0004", "Mine now", r);
        CloudTestSupport.await(r::done);

        assertEquals(45, r.code);
        assertEquals("u1003", Store.str(cloud.store().find("devices", "id", "d4004"), "ownerId"));
    }

    @Test
    public void dayReportSplitsWorkAndCharging() throws Exception {
        TBUserManagerTest.Result<DayReportBean> r = new TBUserManagerTest.Result<DayReportBean>() {
        };
        // No loadDevices here: the report is fetched by device id directly, and the final check
        // shows that this call leaves no d4004 in the cache.
        TBSdkManager.getTBDeviceManager().getDeviceWorkDetail("d4001", "2026-12-16", r);
        CloudTestSupport.await(r::done);

        assertEquals(r.message, 0, r.code);
        assertEquals(1, r.data.getWorkRecords().size());
        assertEquals("2026-12-16 12:00:00", r.data.getChargeRecords().get(0).getStartTime());
        assertNull(TBSdkManager.getTBDeviceManager().getDeviceByDeviceId("d4004"));
    }
}

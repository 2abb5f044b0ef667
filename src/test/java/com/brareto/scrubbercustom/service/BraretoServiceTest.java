package com.brareto.scrubbercustom.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brareto.scrubbercustom.FragmentHostActivity;
import com.brareto.scrubbercustom.HomeTestSupport;
import com.brareto.scrubbercustom.MainFragment;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.ui.DeviceDetailsActivity;
import com.brareto.scrubbercustom.views.CommonTopDialog;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.common.utils.SPHelper;
import com.velrivik.usermodule.ui.LoginActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudTcp;

@RunWith(RobolectricTestRunner.class)
public class BraretoServiceTest {
    private static CloudStandIn cloud;
    private CloudTcp tcp;

    @BeforeClass
    public static void startCloud() {
        cloud = HomeTestSupport.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.loginCustomer(cloud);
        Robolectric.buildService(BraretoService.class).create();
        tcp = CloudTcp.of(cloud);
    }

    @After
    public void tearDown() {
        AuthManager.getInstance().release();
        TBSdkManager.release();
    }

    private static JsonObject deviceFault() {
        JsonObject data = new JsonObject();
        data.addProperty("deviceId", "d4002");
        data.addProperty("deviceName", "Mall scrubber 2");
        data.addProperty("title", "Brush motor fault");
        data.addProperty("desc", "The brush motor stopped");
        return data;
    }

    @Test
    public void aPushInTheForegroundShowsTheBannerWhichOpensTheDevice() throws Exception {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        host.show(new MainFragment());
        HomeTestSupport.await(() -> tcp.push("u1001", 14, deviceFault()) > 0);
        HomeTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof CommonTopDialog);

        assertTrue(SPHelper.isShowRedPoint());
        Dialog banner = ShadowDialog.getLatestDialog();
        banner.findViewById(R.id.content_view).performClick();
        Intent next = HomeTestSupport.nextStarted(host);
        assertEquals(DeviceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d4002", next.getStringExtra("data"));
    }

    @Test
    public void aPushWithNoScreenOpenBecomesANotification() throws Exception {
        HomeTestSupport.await(() -> tcp.push("u1001", 14, deviceFault()) > 0);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        HomeTestSupport.await(() -> shadowOf(notifications).size() == 1);
    }

    @Test
    public void aKickTakesTheUserBackToLogin() throws Exception {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        HomeTestSupport.await(() -> tcp.kick("u1001") > 0);
        HomeTestSupport.await(() -> shadowOf(host).peekNextStartedActivity() != null);

        Intent next = HomeTestSupport.nextStarted(host);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

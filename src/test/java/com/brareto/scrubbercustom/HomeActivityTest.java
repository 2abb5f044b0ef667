/*
 * Drives the app through its consent and login screens with AppHost, then checks the customer's
 * home tabs and side menu. logIn is shared with CleanerHomeTest. It taps consent, types the
 * account and password, then waits for the SDK's cloud login before it waits for HomeActivity.
 * home reads the fragment placed in the home content container.
 */
package com.brareto.scrubbercustom;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.settingmodule.SettingActivity;
import com.velrivik.usermodule.ui.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() {
        cloud = AppHost.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    public static AppHost logIn(String account, String password) throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.tap("btn_confirm");
        assertTrue(host.waitUntil(() -> host.top() instanceof LoginActivity, 10));
        host.type("input_user", account);
        host.type("input_pwd", password);
        host.tap("email_sign_in_button");
        // The cloud session answers before the home screen is up, as when a phone builds it slowly.
        HomeTestSupport.await(() -> TBSdkManager.getTbCloudManager().isCloudLogin());
        assertTrue(host.waitUntil(() -> host.top() instanceof HomeActivity, 15));
        return host;
    }

    /**
     * This casts the top activity, so call it only after waiting for HomeActivity; otherwise it
     * throws ClassCastException.
     */
    static Fragment home(AppHost host) {
        return ((HomeActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    @Test
    public void customerSeesTheTabsOfThePermissionsAndTheSideMenuOpensAndCloses() throws Exception {
        AppHost host = logIn("13800000001", "owner123");
        assertTrue(home(host) instanceof MainFragment);
        assertTrue(host.waitUntil(() -> host.find("btn_statistics").isShown() && host.find("btn_personnel").isShown(), 10));

        // The drawer is looked up before the settings screen opens, so the later check still reads
        // the home screen's drawer once SettingActivity is on top.
        DrawerLayout drawer = host.top().findViewById(R.id.drawer_layout);
        host.tap("tv_left");
        assertTrue(host.waitUntil(() -> drawer.isDrawerVisible(GravityCompat.START), 5));
        host.tap("btn_setting");
        assertTrue(host.waitUntil(() -> host.top() instanceof SettingActivity, 5));
        // The drawer must also close once SettingActivity is shown.
        assertTrue(host.waitUntil(() -> !drawer.isDrawerVisible(GravityCompat.START), 5));
    }
}

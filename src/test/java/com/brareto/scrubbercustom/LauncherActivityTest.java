/*
 * Covers the consent choices on the first screen. Confirming leads to LoginActivity, where a wrong
 * password shows an error toast and the app stays on login. Cancelling leaves no activity on top.
 */
package com.brareto.scrubbercustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brareto.data.cloud.impl.BraretoManager;
import com.velrivik.usermodule.ui.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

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
    public void firstStartAsksConsentThenLoginShowsTheServersError() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        assertEquals(LauncherActivity.class, host.top().getClass());

        host.tap("btn_confirm");
        assertTrue(host.waitUntil(() -> host.top() instanceof LoginActivity, 10));

        host.type("input_user", "13800000001");
        host.type("input_pwd", "wrong123");
        host.tap("email_sign_in_button");
        // The expected text comes from the app's own error table for code 13 with the sign-in
        // action, so the test does not fix the message by hand.
        String error = BraretoManager.instance().getErrorDes().getErrorDes(13, com.velrivik.usermodule.R.string.user_action_sign_in);
        assertTrue(host.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10));
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void refusingConsentClosesTheApp() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.tap("btn_cancel");
        // A null top means the app has no activity left after consent is refused.
        assertEquals(null, host.top());
    }
}

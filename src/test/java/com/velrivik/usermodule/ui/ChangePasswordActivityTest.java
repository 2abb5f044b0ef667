/*
 * Logs in a seeded account and drives the change-password screen against the class's cloud server.
 * The change helper fills the old password and the same new password twice, then clicks confirm.
 * With the right old password, the login screen opens and the stored hash becomes md5 of the new
 * password. With a wrong one, a toast appears, nothing starts and the stored hash stays that of
 * the old password.
 */
package com.velrivik.usermodule.ui;

import static com.velrivik.usermodule.AccountsTestSupport.*;
import static org.junit.Assert.*;

import com.velrivik.lib.cloud.auth.AuthManager;

import com.velrivik.usermodule.AccountsTestSupport;
import com.velrivik.usermodule.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.views.InputLayoutView;

import standin.cloud.CloudStandIn;
import standin.cloud.Store;

/** The password changes after the old one is given; then the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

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
        AuthManager.getInstance().release();
        TBSdkManager.release();
    }

    /**
     * Returns right after the click; the caller must wait for the cloud's answer, either by
     * opening the next activity or by polling for a toast.
     */
    private ChangePasswordActivity change(String old) {
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((InputLayoutView) a.findViewById(R.id.input_oldpassword)).setText(old);
        ((InputLayoutView) a.findViewById(R.id.input_password)).setText("newpass9");
        ((InputLayoutView) a.findViewById(R.id.input_password_again)).setText("newpass9");
        a.findViewById(R.id.btn_confirm).performClick();
        return a;
    }

    @Test
    public void changesThePassword() throws Exception {
        login("13800000001", "owner123");
        change("owner123");
        // open waits until LoginActivity starts, which marks that the cloud accepted the change.
        open(LoginActivity.class);
        assertEquals(CloudStandIn.md5("newpass9"), Store.str(account("13800000001"), "password"));
    }

    @Test
    public void wrongOldPasswordKeepsTheOldOne() throws Exception {
        login("13800000002", "clean123");
        change("notmine1");
        // The toast shows that the failed reply was handled, so the checks that follow are not
        // made too early.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // started takes the next queued started intent, so null means the screen opened nothing.
        assertNull(started());
        assertEquals(CloudStandIn.md5("clean123"), Store.str(account("13800000002"), "password"));
    }
}

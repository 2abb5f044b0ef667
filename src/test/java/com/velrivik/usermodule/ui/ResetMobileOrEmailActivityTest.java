/*
 * Logs in the first seeded account, opens the profile and taps its phone row, then drives the
 * screen that starts. An entry that is not a phone number keeps get-code disabled. A new number
 * gets a code from the cloud, and that code is typed in with the account's password. Confirming
 * opens the login screen, and the cloud's row for the user holds the new phone.
 */
package com.velrivik.usermodule.ui;

import static com.velrivik.usermodule.AccountsTestSupport.*;
import static org.junit.Assert.*;

import com.velrivik.lib.cloud.auth.AuthManager;

import com.velrivik.lib.cloud.api.impl.TBSdkManager;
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

import android.widget.EditText;

import com.velrivik.lib.common.views.InputLayoutView;

import standin.cloud.Store;

/** The profile's phone row changes the bound phone with a code sent to the new one. */
@RunWith(RobolectricTestRunner.class)
public class ResetMobileOrEmailActivityTest {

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

    @Test
    public void changesTheBoundPhone() throws Exception {
        login("13800000001", "owner123");
        PersonalActivity profile = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        profile.findViewById(R.id.rl_tel).performClick();
        // open waits for the screen started by the phone row and discards any other started
        // intents.
        ResetMobileOrEmailActivity a = open(ResetMobileOrEmailActivity.class);
        InputLayoutView phone = a.findViewById(R.id.input_mobile);
        phone.setText("owner@example");
        // Email-like text is not a phone number, so no code can be requested.
        assertFalse(a.findViewById(R.id.tv_obtain).isEnabled());
        phone.setText("13900000001");
        a.findViewById(R.id.tv_obtain).performClick();
        // The code is read from the cloud only after the Sent toast shows that the request was
        // answered.
        await(() -> ShadowToast.showedToast("Sent"));
        ((EditText) a.findViewById(R.id.edt_code)).setText(codeFor("13900000001"));
        ((InputLayoutView) a.findViewById(R.id.input_password)).setText("owner123");
        a.findViewById(R.id.btn_confirm).performClick();
        // Confirming ends at the login screen, which open waits for before the toast and the
        // stored row are checked.
        open(LoginActivity.class);
        assertTrue(ShadowToast.showedToast("Updated"));
        // The account is found by user id because its phone field has changed.
        assertEquals("13900000001", Store.str(store().find("accounts", "userId", "u1001"), "phone"));
    }
}

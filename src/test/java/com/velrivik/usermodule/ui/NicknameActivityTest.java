/*
 * Logs in the second seeded account and drives the nickname screen against the class's cloud
 * server. The field opens with the account's current name, and a blank entry keeps save disabled.
 * A padded new name is stored trimmed once the screen finishes.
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

import android.widget.EditText;

import com.velrivik.lib.cloud.api.impl.TBSdkManager;

import standin.cloud.Store;

/** The new nickname is saved in the cloud and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class NicknameActivityTest {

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
    public void savesTheNickname() throws Exception {
        login("13800000002", "clean123");
        NicknameActivity a = Robolectric.buildActivity(NicknameActivity.class).setup().get();
        EditText name = a.findViewById(R.id.edt_nickname);
        // The field is prefilled with the name the cloud holds for the logged-in account.
        assertEquals("Wu Cleaner", name.getText().toString());
        name.setText("  ");
        // Spaces alone count as empty, so saving is not allowed.
        assertFalse(a.findViewById(R.id.email_sign_in_button).isEnabled());
        name.setText(" Wu Senior ");
        a.findViewById(R.id.email_sign_in_button).performClick();
        // The screen finishes only after the cloud answers, so the stored name is read after this
        // wait.
        await(a::isFinishing);
        // The surrounding spaces were stripped before saving.
        assertEquals("Wu Senior", Store.str(account("13800000002"), "userName"));
    }
}

/*
 * Drives the feedback screen against a cloud server that starts once for the class, after an SDK
 * login as the first seeded account. It checks that blank text keeps the submit button disabled.
 * It then picks the device category, submits padded text and waits for the screen to finish.
 * Finally it finds the stored feedback row by its trimmed text and checks the category and user id
 * that the cloud kept.
 */
package com.velrivik.settingmodule.feedback;

import static com.velrivik.usermodule.AccountsTestSupport.*;
import static org.junit.Assert.*;

import com.velrivik.lib.cloud.auth.AuthManager;

import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.settingmodule.R;
import com.velrivik.usermodule.AccountsTestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import standin.cloud.Store;

/** Feedback about a device is kept by the cloud; empty text cannot be sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    /**
     * Starts the server and points the SDK at it through a system property; this must run before
     * any activity is built.
     */
    @BeforeClass
    public static void startCloud() {
        AccountsTestSupport.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    /**
     * Clears the login held by the auth manager and the SDK after each test, so the next test's
     * login starts from nothing.
     */
    @After
    public void releaseSdk() {
        AuthManager.getInstance().release();
        TBSdkManager.release();
    }

    @Test
    public void sendsDeviceFeedback() throws Exception {
        login("13800000001", "owner123");
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = a.findViewById(R.id.et_feedback);
        // Spaces alone count as empty text, so commit stays disabled.
        text.setText("   ");
        assertFalse(a.findViewById(R.id.commit).isEnabled());
        a.findViewById(R.id.rb_device).performClick();
        text.setText(" Brush motor is loud ");
        a.findViewById(R.id.commit).performClick();
        // The screen finishes only after the cloud answers; await idles the main looper every 10
        // ms for up to ten seconds.
        await(a::isFinishing);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.setting_commit) + a.getString(R.string.user_success)));
        // The row is found by the trimmed text, which shows that the typed spaces were stripped
        // before sending.
        JsonObject kept = store().find("feedback", "describe", "Brush motor is loud");
        // The device radio button is stored as type "0".
        assertEquals("0", Store.str(kept, "type"));
        assertEquals("u1001", Store.str(kept, "userId"));
    }
}

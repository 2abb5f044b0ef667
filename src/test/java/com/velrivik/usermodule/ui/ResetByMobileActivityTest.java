/*
 * Drives the phone-code screen in the two modes chosen by the tag extra. Tag 1 resets a seeded
 * account's password and returns to login; tag 0 registers a new account and finishes. fill asks
 * the cloud for a code, reads the code stored for that phone (made wrong when rightCode is false),
 * types the same new password twice and clicks confirm. A wrong code shows the cloud's message and
 * creates no account, and a three-digit code is refused by the screen with no request.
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

import android.content.Intent;
import android.widget.EditText;

import java.util.Locale;

import org.robolectric.RuntimeEnvironment;

import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.views.InputLayoutView;

import standin.cloud.CloudStandIn;
import standin.cloud.Store;

/** Tag 1 and tag 0: a code to the phone, then a new password or a new account. */
@RunWith(RobolectricTestRunner.class)
public class ResetByMobileActivityTest {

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
        com.velrivik.lib.cloud.api.impl.TBSdkManager.release();
    }

    /**
     * Returns right after the click, so each test waits for its own outcome.
     */
    private ResetByMobileActivity fill(int tag, String phone, boolean rightCode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetByMobileActivity.class).putExtra("tag", tag);
        ResetByMobileActivity a = Robolectric.buildActivity(ResetByMobileActivity.class, intent).setup().get();
        ((InputLayoutView) a.findViewById(R.id.input_mobile)).setText(phone);
        a.findViewById(R.id.tv_obtain).performClick();
        // The code exists in the cloud only once the send request is answered, so the Sent toast
        // is awaited before reading it.
        await(() -> ShadowToast.showedToast("Sent"));
        String code = codeFor(phone);
        // Adds one and wraps within four zero-padded digits: a stored 0420 becomes 0421 and 9999
        // becomes 0000, so the typed code never matches.
        if (!rightCode) code = String.format(Locale.ROOT, "%04d", (Integer.parseInt(code) + 1) % 10000);
        ((EditText) a.findViewById(R.id.edt_code)).setText(code);
        ((InputLayoutView) a.findViewById(R.id.input_password)).setText("fresh456");
        ((InputLayoutView) a.findViewById(R.id.input_password_again)).setText("fresh456");
        // The assertion makes sure the click below is not ignored by a disabled button.
        assertTrue(a.findViewById(R.id.btn_confirm).isEnabled());
        a.findViewById(R.id.btn_confirm).performClick();
        return a;
    }

    @Test
    public void resetsTheForgottenPassword() throws Exception {
        fill(1, "13800000002", true);
        // Tag 1 ends by opening the login screen, which open waits for.
        open(LoginActivity.class);
        assertTrue(ShadowToast.showedToast("Password reset"));
        assertEquals(CloudStandIn.md5("fresh456"), Store.str(account("13800000002"), "password"));
    }

    @Test
    public void registersANewAccount() throws Exception {
        ResetByMobileActivity a = fill(0, "13900000009", true);
        // The success toast joins the register and success strings; the screen has finished by
        // then.
        await(() -> ShadowToast.showedToast(a.getString(R.string.user_register) + a.getString(R.string.user_success)));
        assertTrue(a.isFinishing());
        assertEquals(CloudStandIn.md5("fresh456"), Store.str(account("13900000009"), "password"));
    }

    @Test
    public void wrongCodeShowsTheCloudsMessage() throws Exception {
        fill(0, "13900000008", false);
        await(() -> ShadowToast.showedToast("Wrong verification code"));
        // The rejected code leaves no account for the phone.
        assertNull(account("13900000008"));
    }

    /** A short code is refused by the screen itself, with no spinner left up and nothing sent. */
    @Test
    public void shortCodeShowsTheScreensMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetByMobileActivity.class).putExtra("tag", 0);
        ResetByMobileActivity a = Robolectric.buildActivity(ResetByMobileActivity.class, intent).setup().get();
        ((InputLayoutView) a.findViewById(R.id.input_mobile)).setText("13900000007");
        ((EditText) a.findViewById(R.id.edt_code)).setText("123");
        ((InputLayoutView) a.findViewById(R.id.input_password)).setText("fresh456");
        ((InputLayoutView) a.findViewById(R.id.input_password_again)).setText("fresh456");
        // No code was requested; the screen checks the length itself and shows its toast at once,
        // so no wait is needed.
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Enter the 4-digit code", ShadowToast.getTextOfLatestToast());
        // No progress dialog is left showing after the refusal.
        assertFalse(DialogUtil.isShowing());
        assertNull(account("13900000007"));
    }
}

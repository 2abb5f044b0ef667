/*
 * Drives a Robolectric walk from the login screen through the authentication page to the
 * code-verification page, against a cloud started once for the whole class. verifyPage logs in,
 * passes the authentication page, checks the masked number and asks for a code. Each test then
 * types a right or wrong code and looks at the page that opens. Because the cloud and its store
 * live across both tests, each counts the user's authorizeDevices rows before and after instead of
 * expecting a fixed total. AuthManager and TBSdkManager are released after every test, before the
 * next one builds its own LoginActivity.
 */
package com.velrivik.usermodule.ui.verify;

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
import android.widget.TextView;

import com.velrivik.lib.common.views.InputLayoutView;
import com.velrivik.usermodule.ui.LoginActivity;

import java.util.Locale;

/** A phone the account has not used yet is verified with a code after login answers 54. */
@RunWith(RobolectricTestRunner.class)
public class VerifyPageActivityTest {

    @BeforeClass
    public static void startCloud() {
        // The class name is needed here: an unqualified call would resolve to this same-named
        // method and recurse.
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

    private VerifyPageActivity verifyPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((InputLayoutView) login.findViewById(R.id.input_user)).setText("13800000003");
        ((InputLayoutView) login.findViewById(R.id.input_pwd)).setText("guard123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        AuthenticationActivity auth = open(AuthenticationActivity.class);
        auth.findViewById(R.id.btn_start_authority).performClick();
        VerifyPageActivity page = open(VerifyPageActivity.class);
        // The number typed at login is shown with its middle four digits masked, so 13800000003
        // reads as 138****0003.
        assertEquals("138****0003", ((TextView) page.findViewById(R.id.text_account_value)).getText().toString());
        page.findViewById(R.id.text_get_code).performClick();
        // The page is returned only after the "Code sent" toast, so tests type their code once
        // sending has finished.
        await(() -> ShadowToast.showedToast("Code sent"));
        return page;
    }

    @Test
    public void rightCodeAuthorisesThePhone() throws Exception {
        // This count is taken before the flow because earlier tests may already have added rows to
        // the shared store.
        int phones = store().findAll("authorizeDevices", "userId", "u1003").size();
        VerifyPageActivity page = verifyPage();
        ((EditText) page.findViewById(R.id.edit_code_value)).setText(codeFor("13800000003"));
        page.findViewById(R.id.btn_submit).performClick();
        open(VerifySuccessActivity.class);
        assertEquals(phones + 1, store().findAll("authorizeDevices", "userId", "u1003").size());
    }

    @Test
    public void wrongCodeOpensTheFailurePage() throws Exception {
        int phones = store().findAll("authorizeDevices", "userId", "u1003").size();
        VerifyPageActivity page = verifyPage();
        int code = Integer.parseInt(codeFor("13800000003"));
        ((EditText) page.findViewById(R.id.edit_code_value)).setText(String.format(Locale.ROOT, "%04d", (code + 1) % 10000));
        page.findViewById(R.id.btn_submit).performClick();
        VerifyFailureActivity failure = open(VerifyFailureActivity.class);
        assertEquals("Wrong verification code", ((TextView) failure.findViewById(R.id.text_hint)).getText().toString());
        // A rejected code must leave the device count unchanged.
        assertEquals(phones, store().findAll("authorizeDevices", "userId", "u1003").size());
    }
}

/*
 * Drives the login screen against a cloud server that starts once for the class. typeLogin fills
 * the account and password, checks that sign-in is enabled and clicks it. One test signs a seeded
 * account in and checks the login and user id held by the SDK. Another calls loginFailed directly
 * with code 54 and null data and expects the verification screen to start. The last reads the two
 * clickable spans of the agreement text and checks the intent that the second span starts.
 */
package com.velrivik.usermodule.ui;

import static com.velrivik.usermodule.AccountsTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.common.views.InputLayoutView;
import com.velrivik.usermodule.AccountsTestSupport;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.ui.verify.AuthenticationActivity;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The server must be running before the first activity is built, so the SDK targets it.
     */
    @BeforeClass
    public static void startCloud() {
        AccountsTestSupport.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        AccountsTestSupport.cloud.stop();
    }

    private LoginActivity typeLogin(String account, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((InputLayoutView) a.findViewById(R.id.input_user)).setText(account);
        ((InputLayoutView) a.findViewById(R.id.input_pwd)).setText(password);
        // A disabled button would ignore performClick, so this assertion makes that case fail
        // loudly instead of timing out later.
        assertTrue(a.findViewById(R.id.email_sign_in_button).isEnabled());
        a.findViewById(R.id.email_sign_in_button).performClick();
        return a;
    }

    /** The seeded customer signs in; the SDK keeps the login. */
    @Test
    public void signsIn() throws Exception {
        typeLogin("13800000001", "owner123");
        // Login goes over the network, so the SDK state is read only after the success toast
        // appears.
        await(() -> ShadowToast.showedToast("Signed in"));
        assertTrue(TBSdkManager.getTBUserManager().hasLogin());
        assertEquals("u1001", TBSdkManager.getTBUserManager().getUserId());
    }

    @Test
    public void aLoginNeedingVerificationWithNoDataOpensTheVerifyScreen() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No network is involved here; 54 is the cloud's answer for a phone that is not
        // authorised, and a reply whose data is null must still lead to the verify screen.
        a.loginFailed(54, "{\"data\":null}");
        assertEquals(AuthenticationActivity.class.getName(), AccountsTestSupport.started().getComponent().getClassName());
    }

    /** The agreement and privacy words open the web page screen. */
    @Test
    public void agreementLinksOpenTheWebPages() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView links = a.findViewById(R.id.tv_login_agreement);
        SpannableString text = (SpannableString) links.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // There must be exactly two spans: the first covers the terms word with its leading space,
        // and the second leads to the privacy page.
        assertEquals(2, spans.length);
        assertEquals(" Terms", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Calling onClick on the span skips touch handling; the intent it starts is then taken
        // from the application's started-activity queue.
        spans[1].onClick(links);
        android.content.Intent web = AccountsTestSupport.started();
        assertEquals("com.velrivik.lib.common.base.CommonWebActivity", web.getComponent().getClassName());
        assertEquals("Privacy policy", web.getStringExtra("EXTRA_TITLE"));
        assertEquals("https://docs.example/legalDoc/#/Privacy", web.getStringExtra("EXTRA_URL"));
    }
}

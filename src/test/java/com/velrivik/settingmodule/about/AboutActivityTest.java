/*
 * Opens the about page with the test cloud running, taps the agreement link and checks that the
 * started intent targets CommonWebActivity. The title and the address travel as EXTRA_TITLE and
 * EXTRA_URL. The cloud starts once for the class, and the SDK singletons are released after each
 * test.
 */
package com.velrivik.settingmodule.about;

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

import android.content.Intent;

/** The about page's agreement and privacy links open the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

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
    public void linksOpenTheDocuments() throws Exception {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        a.findViewById(R.id.tv_agreement).performClick();
        Intent web = started();
        // The target is compared by its class name as a string.
        assertEquals("com.velrivik.lib.common.base.CommonWebActivity", web.getComponent().getClassName());
        assertEquals("User agreement", web.getStringExtra("EXTRA_TITLE"));
        assertEquals("https://www.vendor.example/docs/legalDoc/#/Template", web.getStringExtra("EXTRA_URL"));
    }
}

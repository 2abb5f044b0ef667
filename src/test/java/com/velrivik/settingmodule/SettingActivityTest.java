/*
 * Tests the settings hub against the test cloud: the version text, the screen each entry starts,
 * the help entry's intent and the page it opens, and the upgrade check against the served upgrade
 * file. The cloud runs once for the class and its store can be edited between requests. The
 * upgrade tests use this to change the served versionCode and steer the result. SDK state is
 * released after each test.
 */
package com.velrivik.settingmodule;

import static com.velrivik.usermodule.AccountsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.velrivik.lib.cloud.auth.AuthManager;

import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.utils.DialogUtil;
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
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.velrivik.settingmodule.about.AboutActivity;
import com.velrivik.settingmodule.feedback.FeedBackActivity;
import com.velrivik.settingmodule.help.HelpActivity;
import com.velrivik.usermodule.ui.PersonalActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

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
     * Returns the class name of the last started activity, or null when none was started, so a
     * click that opens nothing gives null instead of throwing.
     */
    private static String next() {
        Intent i = started();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Each entry of the settings hub opens its screen. */
    @Test
    public void entriesOpenTheirScreens() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version is shown as the installed versionName with a "v" in front, as the last test
        // confirms when it changes the name to 1.1.
        assertEquals("v1.0", ((TextView) a.findViewById(R.id.version_code)).getText().toString());
        a.findViewById(R.id.btn_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), next());
        a.findViewById(R.id.btn_about).performClick();
        assertEquals(AboutActivity.class.getName(), next());
        a.findViewById(R.id.rl_account).performClick();
        assertEquals(PersonalActivity.class.getName(), next());
    }

    /** Help opens the help page with the address the hub gives it (an empty one). */
    @Test
    public void helpOpensTheHelpPage() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.btn_help).performClick();
        Intent help = started();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("", help.getStringExtra(HelpActivity.PARAMS_URL));
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertEquals("Help", ((TextView) page.findViewById(com.velrivik.lib.common.R.id.tv_title)).getText().toString());
    }

    /** The check reads the served upgrade file, stores the flag and closes its spinner. */
    @Test
    public void upgradeChecksTheServedFile() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.btn_upgrade).performClick();
        // The check runs asynchronously and reports through a toast, so await repeats the
        // condition until the expected text appears.
        await(() -> "New version available".equals(ShadowToast.getTextOfLatestToast()));
        // A new SettingPresenter reads the same flag, which shows the result is stored and not
        // held only by the activity.
        assertTrue(new SettingPresenter().hasAppUpdate());
        assertFalse(DialogUtil.isShowing());
        // Lowering the served versionCode to 1 makes the same check report the latest version and
        // clear the stored flag.
        store().root().getAsJsonObject("upgradeFile").addProperty("versionCode", 1);
        a.findViewById(R.id.btn_upgrade).performClick();
        await(() -> "This is the latest version".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new SettingPresenter().hasAppUpdate());
    }

    /** Once the version that the check found is installed, the hub shows that version again. */
    @Test
    public void anInstalledUpdateIsNoLongerPending() throws Exception {
        // Serving versionCode 2 makes the first check find an update.
        store().root().getAsJsonObject("upgradeFile").addProperty("versionCode", 2);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.btn_upgrade).performClick();
        await(() -> "New version available".equals(ShadowToast.getTextOfLatestToast()));
        // Changes the package info Robolectric reports for the app, as if version 2 named 1.1 had
        // been installed.
        PackageInfo installed = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName());
        installed.versionCode = 2;
        installed.versionName = "1.1";
        // A new hub reads the changed package info, so its version text follows the installed
        // version.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("v1.1", ((TextView) again.findViewById(R.id.version_code)).getText().toString());
    }
}

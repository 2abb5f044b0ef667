/*
 * Logs in against the test cloud from AccountsTestSupport, attaches MineFragment to a bare
 * AppCompatActivity and checks that the account and nickname views show the logged-in account. It
 * then checks that the profile image and the feedback row start PersonalActivity and
 * FeedBackActivity. The cloud is started once for the class and stopped after it. AuthManager and
 * TBSdkManager are released after each test so that no login carries over.
 */
package com.velrivik.settingmodule;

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

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.velrivik.settingmodule.feedback.FeedBackActivity;
import com.velrivik.usermodule.ui.PersonalActivity;

/** The "mine" page shows the account and opens the profile and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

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
    public void showsTheAccountAndOpensTheProfile() throws Exception {
        // The login comes first so the account is already there when the fragment builds its view;
        // the assertions follow commitNow with no wait.
        login("13800000001", "owner123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        assertEquals("13800000001", ((TextView) mine.getView().findViewById(R.id.text_account)).getText().toString());
        assertEquals("Lin Owner", ((TextView) mine.getView().findViewById(R.id.text_nickname)).getText().toString());
        mine.getView().findViewById(R.id.image_person).performClick();
        // started() is read right after each click to check which screen that click launched.
        assertEquals(PersonalActivity.class.getName(), started().getComponent().getClassName());
        mine.getView().findViewById(R.id.rl_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), started().getComponent().getClassName());
    }
}

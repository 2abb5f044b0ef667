package com.brareto.scrubbercustom.personnel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.TestCloud;
import com.google.gson.JsonObject;
import com.velrivik.lib.common.BaseApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.cloud.CloudStandIn;
import standin.cloud.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddPersonnelActivityTest {
    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() {
        cloud = TestCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void login() throws Exception {
        TestCloud.loginCustomer(cloud);
    }

    @After
    public void logout() {
        TestCloud.logout();
    }

    @Test
    public void addedCleanerIsTextedTheirLogin() throws Exception {
        AddPersonnelActivity activity = Robolectric.buildActivity(AddPersonnelActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_cleanername)).setText("Qian New");
        ((EditText) activity.findViewById(R.id.et_id)).setText("13800000077");
        activity.findViewById(R.id.btn_confirm).performClick();
        TestCloud.await(activity::isFinishing);

        JsonObject added = cloud.store().find("accounts", "phone", "13800000077");
        assertEquals("Qian New", Store.str(added, "userName"));
        assertEquals("u1001", Store.str(added, "creator"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:13800000077", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(activity.getString(R.string.tasks_default_password_value)));
    }

    @Test
    public void addNeedsAValidIdAndAShortName() {
        AddPersonnelActivity activity = Robolectric.buildActivity(AddPersonnelActivity.class).setup().get();
        Button confirm = activity.findViewById(R.id.btn_confirm);
        EditText name = activity.findViewById(R.id.et_cleanername);
        EditText id = activity.findViewById(R.id.et_id);
        name.setText("Qian");
        id.setText("1380000");
        assertFalse(confirm.isEnabled());
        id.setText("qian@example.com");
        assertTrue(confirm.isEnabled());
        name.setText("A name far too long");
        assertFalse(confirm.isEnabled());
        name.setText("   ");
        assertFalse(confirm.isEnabled());
    }
}

package com.brareto.scrubbercustom.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.brareto.scrubbercustom.HomeTestSupport;
import com.google.gson.JsonElement;
import com.brareto.scrubbercustom.R;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudTcp;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() {
        cloud = HomeTestSupport.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.loginCustomer(cloud);
    }

    @After
    public void tearDown() {
        AuthManager.getInstance().release();
        TBSdkManager.release();
    }

    @Test
    public void showsTheCategoriesTheCustomerMayReadAndOpensOne() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_device_message).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_rent_message).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_task_message).getVisibility());

        activity.findViewById(R.id.btn_rent_message).performClick();
        Intent next = HomeTestSupport.nextStarted(activity);
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pushedPermissionsHideTheCategoriesNoLongerAllowed() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        JsonElement seeded = cloud.store().find("accounts", "userId", "u1001").get("permissions");
        CloudTcp tcp = CloudTcp.of(cloud);
        try {
            HomeTestSupport.await(() -> tcp.permissions("u1001", "INFO", "INFO_LIST_TASK") > 0);
            HomeTestSupport.await(() -> activity.findViewById(R.id.btn_device_message).getVisibility() == View.GONE);

            assertEquals(View.GONE, activity.findViewById(R.id.btn_rent_message).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_task_message).getVisibility());
        } finally {
            cloud.store().find("accounts", "userId", "u1001").add("permissions", seeded);
        }
    }
}

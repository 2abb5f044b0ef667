/*
 * Logs in the third seeded account and drives the authorised-phone list against the class's cloud
 * server. It waits for two rows, lays the list out by hand, renames the first row through the
 * rename dialog and waits until the cloud stores the new display name. The right toolbar view then
 * turns on deletion, where only the first row shows a delete button. Confirming that delete leaves
 * one row and removes the record from the cloud's authorizeDevices table.
 */
package com.velrivik.usermodule.ui;

import static com.velrivik.usermodule.AccountsTestSupport.*;
import static org.junit.Assert.*;

import com.velrivik.lib.cloud.auth.AuthManager;

import com.velrivik.lib.cloud.api.impl.TBSdkManager;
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

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrivik.lib.common.utils.DialogUtil;

import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Store;

/** The authorised phones are listed, one is renamed, another phone is removed. */
@RunWith(RobolectricTestRunner.class)
public class LoginDeviceManagementActivityTest {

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
     * Measuring the list at 480 pixels wide and at most 1600 tall, then placing it, creates the
     * rows as children so getChildAt can reach them.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 1600);
    }

    @Test
    public void renamesAndRemovesPhones() throws Exception {
        login("13800000003", "guard123");

        LoginDeviceManagementActivity a = Robolectric.buildActivity(LoginDeviceManagementActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_device_management_list);
        // Rows arrive from the cloud asynchronously; one of the two is the phone that login just
        // authorised.
        await(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        View office = list.getChildAt(0);
        assertEquals("Office phone", ((TextView) office.findViewById(R.id.text_device_name)).getText().toString());
        office.performClick();
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.edit_rename);
        name.setText("Desk phone");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The dialog click only sends the request; the rename is done when record a2001 holds the
        // new name under phoneDisplayName.
        await(() -> "Desk phone".equals(Store.str(store().find("authorizeDevices", "id", "a2001"), "phoneDisplayName")));

        a.findViewById(com.velrivik.lib.common.R.id.tv_right).performClick();
        // The click changes the rows, so the list is laid out again before their delete buttons
        // are read.
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn_delete).getVisibility());
        // Only the first row offers deletion; the second row's button stays hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btn_delete).getVisibility());
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Waits for the adapter to drop the deleted row before checking that the cloud record is
        // gone.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertNull(store().find("authorizeDevices", "id", "a2001"));
    }
}

/*
 * Robolectric tests of adding, renaming and deleting the customer's devices, against one
 * CloudStandIn per class. Before each test the customer logs in and the device lists are loaded.
 * Each test drives a screen by typing into its fields and clicking its buttons. It waits for the
 * screen to finish or a toast to appear, then reads the result back from the cloud's store with
 * Store.str or from the screen's views. Changes a test makes to the store stay for the later tests
 * of the class.
 */
package com.brareto.scrubbercustom.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brareto.scrubbercustom.HomeTestSupport;
import com.brareto.scrubbercustom.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;
import standin.cloud.Store;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageTest {
    /**
     * Shared by every test of the class; its store is the one the assertions read.
     */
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
        // The device screens read the device cache that the lists fill.
        HomeTestSupport.loadDevices();
    }

    @After
    public void tearDown() {
        HomeTestSupport.finish();
    }

    private static Intent withDevice(Class<?> screen, String key, String deviceId) {
        // The key is a parameter because the screens read the device id under different extra
        // names.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, deviceId);
    }

    @Test
    public void addsAFreeDeviceBySerialNumber() throws Exception {
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_device_no)).setText("uid-gt180-0005");
        // Fetches the type for the typed serial number from the cloud, and awaitText waits until
        // the type field shows it.
        activity.findViewById(R.id.btn_get_device_type).performClick();
        HomeTestSupport.awaitText(activity, R.id.et_device_type, "GT180");
        ((EditText) activity.findViewById(R.id.et_device_name)).setText("Lobby scrubber");
        activity.findViewById(R.id.btn_confirm).performClick();
        // Finishing is the screen's signal that the add went through, so only then is the store
        // read.
        HomeTestSupport.await(activity::isFinishing);

        // The serial number belongs to record d4005, which must now carry u1001, the user id that
        // TestCloud also uses for the customer's phone authorisations.
        assertEquals("u1001", Store.str(cloud.store().find("devices", "id", "d4005"), "ownerId"));
    }

    @Test
    public void aNameTypedBeforeTheTypeArrivesEnablesConfirm() throws Exception {
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_device_no)).setText("uid-gt180-0005");
        ((EditText) activity.findViewById(R.id.et_device_name)).setText("Lobby scrubber");
        // Here the name is typed before the type lookup, so confirm must be enabled by the type's
        // arrival and not only by a name change.
        activity.findViewById(R.id.btn_get_device_type).performClick();
        HomeTestSupport.awaitText(activity, R.id.et_device_type, "GT180");
        assertTrue(activity.findViewById(R.id.btn_confirm).isEnabled());
    }

    @Test
    public void anUnknownSerialNumberIsReported() throws Exception {
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_device_no)).setText("no-such-serial");
        activity.findViewById(R.id.btn_get_device_type).performClick();
        // Waits for any toast, then checks that it is the not-found message.
        HomeTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.custom_device_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsDeviceInfoAndRenamesTheDevice() throws Exception {
        DeviceMoreActivity more = Robolectric.buildActivity(DeviceMoreActivity.class,
                withDevice(DeviceMoreActivity.class, DeviceMoreActivity.EXTRA_DEVICEID, "d4001")).setup().get();
        // Both values come from the device cache that setUp filled through loadDevices.
        assertEquals("Mall scrubber 1", ((TextView) more.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("GT180", ((TextView) more.findViewById(R.id.tv_device_type)).getText().toString());

        more.findViewById(R.id.layout_device_name).performClick();
        Intent next = HomeTestSupport.nextStarted(more);
        RenameDeviceActivity rename = Robolectric.buildActivity(RenameDeviceActivity.class, next).setup().get();
        ((EditText) rename.findViewById(R.id.edt_devicename)).setText("Mall scrubber L1");
        rename.findViewById(R.id.btn_save).performClick();
        // Waits for the rename screen to finish as the sign that the save reached the cloud.
        HomeTestSupport.await(rename::isFinishing);

        assertEquals("Mall scrubber L1", Store.str(cloud.store().find("devices", "id", "d4001"), "deviceName"));
    }

    @Test
    public void renamingADeviceTheListDoesNotKnowOpensWithAnEmptyName() throws Exception {
        // d9999 is not in the loaded device list, so no name can be prefilled.
        RenameDeviceActivity rename = Robolectric.buildActivity(RenameDeviceActivity.class,
                withDevice(RenameDeviceActivity.class, RenameDeviceActivity.EXTRA_DEVICEID, "d9999")).setup().get();
        assertEquals("", ((EditText) rename.findViewById(R.id.edt_devicename)).getText().toString());
        // With the name field empty, save stays disabled.
        assertFalse(rename.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void deletesTheDeviceAfterConfirmation() throws Exception {
        DeviceMoreActivity more = Robolectric.buildActivity(DeviceMoreActivity.class,
                withDevice(DeviceMoreActivity.class, DeviceMoreActivity.EXTRA_DEVICEID, "d4002")).setup().get();
        more.findViewById(R.id.btn_delete).performClick();
        // The delete button only opens a confirmation dialog; nothing changes until its confirm
        // button is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_confirm).performClick();
        HomeTestSupport.await(more::isFinishing);

        // The record stays in the store with an empty ownerId instead of being removed.
        assertEquals("", Store.str(cloud.store().find("devices", "id", "d4002"), "ownerId"));
    }
}

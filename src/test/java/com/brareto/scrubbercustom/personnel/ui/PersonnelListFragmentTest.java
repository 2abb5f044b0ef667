/*
 * Hosts PersonnelListFragment in a bare FragmentActivity and checks listing, deleting and editing
 * the customer's cleaners against a CloudStandIn whose store every test in the class shares.
 * openPersonnelTab adds two extra cleaners once, each a copy of account u1002 with a new id, phone
 * and name. It then waits for the list to show Wu Cleaner. row finds rows by name. A row's buttons
 * are reached by climbing three parents from its name view and searching down from there.
 */
package com.brareto.scrubbercustom.personnel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.TestCloud;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;
import standin.cloud.Store;

@RunWith(RobolectricTestRunner.class)
public class PersonnelListFragmentTest {
    /**
     * Static so that a single server, started in startCloud, serves every test.
     */
    private static CloudStandIn cloud;
    private FragmentActivity activity;
    private ListView list;

    @BeforeClass
    public static void startCloud() {
        cloud = TestCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void openPersonnelTab() throws Exception {
        TestCloud.loginCustomer(cloud);
        // The store outlives each test, so the extra cleaners are added only when u1099 is
        // missing, which marks that neither has been added yet.
        if (cloud.store().find("accounts", "userId", "u1099") == null) {
            // Two more cleaners of the customer, with no tasks.
            addCleaner("u1099", "13800000099", "Idle Cleaner");
            addCleaner("u1098", "13800000098", "Qian Cleaner");
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so the list view exists for the next
        // lookup.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonnelListFragment()).commitNow();
        list = activity.findViewById(R.id.loadmore_list);
        // Wu Cleaner is a row every test relies on, so its presence marks the list as loaded.
        TestCloud.await(() -> list.getAdapter() != null && row("Wu Cleaner") != null);
    }

    private static void addCleaner(String userId, String phone, String name) {
        // Copies account u1002 so the new cleaner keeps its other fields, then overwrites the
        // identity fields. deepCopy leaves u1002 itself unchanged.
        JsonObject cleaner = cloud.store().find("accounts", "userId", "u1002").deepCopy();
        cleaner.addProperty("userId", userId);
        cleaner.addProperty("account", phone);
        cleaner.addProperty("phone", phone);
        cleaner.addProperty("userName", name);
        cloud.store().table("accounts").add(cleaner);
    }

    @After
    public void logout() {
        TestCloud.logout();
    }

    /**
     * Builds each row view fresh from the adapter, without a convert view, and compares its
     * tv_device_name text. It returns null when no row has that name, which the tests use to
     * detect a removal.
     */
    private TextView row(String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_device_name);
            if (row != null && name.equals(row.getText().toString())) return row;
        }
        return null;
    }

    /**
     * Finds the delete button three parents above the name view, then confirms in the dialog that
     * opens, which is taken as the latest dialog.
     */
    private void delete(String name) {
        ((android.view.View) row(name).getParent().getParent().getParent()).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void listsTheCustomersCleaners() {
        assertNotNull(row("Wu Cleaner"));
        assertNotNull(row("Idle Cleaner"));
    }

    @Test
    public void cleanerWithTasksIsNotDeleted() throws Exception {
        delete("Wu Cleaner");
        String hasTask = activity.getString(R.string.personnel_has_task_tip);
        // A cleaner with tasks gets a tip dialog with personnel_has_task_tip instead of a
        // deletion.
        TestCloud.await(() -> {
            TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip);
            return tip != null && hasTask.equals(tip.getText().toString());
        });

        // u1002 is the account behind the cleaner that was refused deletion, so it must still be
        // in the store.
        assertNotNull(cloud.store().find("accounts", "userId", "u1002"));
    }

    @Test
    public void cleanerWithoutTasksIsDeleted() throws Exception {
        delete("Idle Cleaner");
        // Waits for the row to leave the list before checking the store and the success toast.
        TestCloud.await(() -> row("Idle Cleaner") == null);

        assertNull(cloud.store().find("accounts", "userId", "u1099"));
        assertEquals(activity.getString(R.string.custom_del_succees), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editFromTheListRenamesTheCleaner() throws Exception {
        ((android.view.View) row("Qian Cleaner").getParent().getParent().getParent()).findViewById(R.id.btn_edit).performClick();
        AddPersonnelActivity edit = Robolectric.buildActivity(AddPersonnelActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // In edit mode the id field is disabled, so only the name can change.
        assertFalse(edit.findViewById(R.id.et_id).isEnabled());
        ((EditText) edit.findViewById(R.id.et_cleanername)).setText("Qian Senior");
        edit.findViewById(R.id.btn_confirm).performClick();
        TestCloud.await(edit::isFinishing);

        assertEquals("Qian Senior", Store.str(cloud.store().find("accounts", "userId", "u1098"), "userName"));
        // The list reloads and shows the new name after the edit screen finishes.
        TestCloud.await(() -> row("Qian Senior") != null);
    }

    @Test
    public void addedCleanerIsRenamedAlone() throws Exception {
        AddPersonnelActivity add = Robolectric.buildActivity(AddPersonnelActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_cleanername)).setText("Zhou New");
        ((EditText) add.findViewById(R.id.et_id)).setText("13900000009");
        add.findViewById(R.id.btn_confirm).performClick();
        TestCloud.await(() -> row("Zhou New") != null);
        ((android.view.View) row("Zhou New").getParent().getParent().getParent()).findViewById(R.id.btn_edit).performClick();
        AddPersonnelActivity edit = Robolectric.buildActivity(AddPersonnelActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_cleanername)).setText("Zhou Senior");
        edit.findViewById(R.id.btn_confirm).performClick();
        TestCloud.await(() -> row("Zhou Senior") != null);

        // Renaming the newly added cleaner must leave the customer's own account with its seeded
        // userName.
        assertEquals("Lin Owner", Store.str(cloud.store().find("accounts", "phone", TestCloud.CUSTOMER), "userName"));
    }
}

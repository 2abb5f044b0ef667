/*
 * Checks the location permission flow of the base permission activity through a screen that uses
 * it. Opening the address search requests fine and coarse location under REQUEST_CODE_LOCATION.
 * Feeding back a result in which one permission is refused must show the location permission text
 * as a toast and finish the screen.
 */
package com.velrivik.lib.common.base;

import android.Manifest;
import android.content.pm.PackageManager;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.task.SelectWorkAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasePermissonActivityTest {

    /**
     * The address search asks for location on opening (request code 2); a refusal reaches the
     * screen's onDenied, which tells the user and closes it.
     */
    @Test
    public void refusedLocationClosesTheAddressSearch() {
        SelectWorkAddressActivity activity = Robolectric.buildActivity(SelectWorkAddressActivity.class).setup().get();
        // Robolectric records the last requestPermissions call, so the request made during setup
        // can be read back here.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(BasePermissonActivity.REQUEST_CODE_LOCATION, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                request.requestedPermissions);

        // One grant and one denial are passed: a single denied entry is enough to take the refusal
        // path.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals(activity.getString(R.string.custom_permission_location), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}

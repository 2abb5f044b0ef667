/*
 * Tests the profile screen against a cloud server that starts once for the class, and releases the
 * SDK after each test. profile logs in the first seeded account, builds the screen and waits until
 * the user name arrives, so every test starts from a filled profile. One test checks the shown
 * fields. One picks and crops an album image, then checks that it is uploaded and set as the
 * account's avatar. One logs out through the confirm dialog and checks that neither the SDK nor
 * the cloud still holds the token.
 */
package com.velrivik.usermodule.ui;

import static com.velrivik.usermodule.AccountsTestSupport.*;
import static org.junit.Assert.*;

import com.velrivik.lib.cloud.auth.AuthManager;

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

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brareto.scrubbercustom.AppHost;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.utils.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.cloud.Store;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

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
     * The fields fill asynchronously; waiting for the name means the profile request has finished
     * before any row is read or clicked.
     */
    private PersonalActivity profile() throws Exception {
        login("13800000001", "owner123");
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        await(() -> "Lin Owner".equals(text(a, R.id.text_des_user_name)));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The profile shows the account's fields from the cloud. */
    @Test
    public void showsTheProfile() throws Exception {
        PersonalActivity a = profile();
        assertEquals("13800000001", text(a, R.id.text_des_tel));
        assertEquals("owner@example.com", text(a, R.id.text_des_email));
        assertEquals("Lin Cleaning Co.", text(a, R.id.text_des_company_name));
        assertEquals("88 Harbour Road", text(a, R.id.text_des_address));
    }

    /** Album, crop and compress, then the avatar is uploaded. */
    @Test
    public void changesTheAvatarFromTheAlbum() throws Exception {
        // The person allows what the manifest asks for, as at the shell.
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the manifest requests is granted, so the album path is not stopped by a
        // runtime prompt.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        PersonalActivity a = profile();
        a.findViewById(R.id.rl_user_icon).performClick();
        // The avatar menu is a RecyclerView in the shared dialog; laying it out by hand creates
        // its rows as children.
        RecyclerView menu = DialogUtil.getDialog().findViewById(com.velrivik.lib.common.R.id.rec);
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 480, 800);
        // The second row is the album choice; the pick intent checked below confirms it.
        menu.getChildAt(1).performClick();

        ShadowActivity shadow = shadowOf(a);
        // The pick request is taken from the activity's queue of intents started for a result.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 120 by 120 JPEG is written, so the crop and compress steps have an image to
        // decode.
        File image = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answering the pick with the written file makes the screen start a crop request next.
        AppHost.answer(a, pick.intent, image);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        AppHost.answer(a, crop.intent, image);

        // After the Saved toast, a single stored image and a headImg ending in .png show that the
        // avatar was uploaded and linked to the account.
        await(() -> ShadowToast.showedToast("Saved"));
        assertEquals(1, store().table("images").size());
        assertTrue(Store.str(account("13800000001"), "headImg").endsWith(".png"));
    }

    /** Log out after the confirm dialog; the login is cleared and the login screen opens. */
    @Test
    public void logsOut() throws Exception {
        PersonalActivity a = profile();
        // The token is kept before logout so the cloud's tokens table can be checked for it
        // afterwards.
        String token = TBSdkManager.getTBUserManager().getToken();
        a.findViewById(R.id.tv_logout).performClick();
        DialogUtil.getDialog().findViewById(com.velrivik.lib.common.R.id.btn_confirm).performClick();
        // open waits for LoginActivity, which starts after the logout reply.
        open(LoginActivity.class);
        assertFalse(TBSdkManager.getTBUserManager().hasLogin());
        // A cleared token may be null or empty; either passes.
        assertTrue(TBSdkManager.getTBUserManager().getToken() == null || TBSdkManager.getTBUserManager().getToken().isEmpty());
        assertNull(store().find("tokens", "token", token));
    }
}

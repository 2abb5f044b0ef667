package com.brareto.scrubbercustom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.List;
import java.util.concurrent.Callable;

import standin.cloud.CloudStandIn;

/**
 * Starts the cloud stand-in (the app's start points the SDK at it through the setting), logs the
 * seeded customer in and waits for network callbacks on the main looper.
 */
public final class HomeTestSupport {
    public static final String CUSTOMER = "13800000001";
    public static final String CUSTOMER_PASSWORD = "owner123";

    private HomeTestSupport() {
    }

    public static CloudStandIn startCloud() {
        CloudStandIn cloud = CloudStandIn.start(0, 0, 0);
        System.setProperty("cloud.standin", cloud.setting());
        return cloud;
    }

    /**
     * Logs the customer in and loads the permissions, as login and the home screen do. Each test's
     * phone has a new id, so the account's authorised phone is cleared first.
     */
    public static void loginCustomer(CloudStandIn cloud) throws Exception {
        cloud.store().remove("authorizeDevices", "userId", "u1001");
        final int[] code = {-1};
        TBSdkManager.getTBUserManager().userLoginWithPhoneId(CUSTOMER, CUSTOMER_PASSWORD, new HttpFormatCallback<TBUser>() {
            @Override
            public void onSuccess(IHttpBaseTask task, TBUser user) {
                code[0] = 0;
            }

            @Override
            public void onFailure(IHttpBaseTask task, int c, String msg) {
                code[0] = c;
            }
        });
        await(() -> code[0] != -1);
        assertEquals(0, code[0]);
        AuthManager.getInstance().getCurrentAuth();
        await(() -> !AuthManager.getInstance().getAuthList().isEmpty());
    }

    /** Fills the SDK's device cache, as the device lists do. */
    public static void loadDevices() throws Exception {
        final boolean[] done = {false};
        TBSdkManager.getTBDeviceManager().getAllDevices(new HttpFormatCallback<List<TBDevice>>() {
            @Override
            public void onSuccess(IHttpBaseTask task, List<TBDevice> devices) {
                done[0] = true;
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String msg) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the view with this id shows text containing part. */
    public static void awaitText(Activity activity, int id, String part) throws Exception {
        await(() -> {
            View v = activity.findViewById(id);
            return v instanceof TextView && ((TextView) v).getText().toString().contains(part);
        });
    }

    public static Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}

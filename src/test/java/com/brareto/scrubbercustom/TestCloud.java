package com.brareto.scrubbercustom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStandIn;

/**
 * Starts the cloud stand-in for a test class and logs the seeded customer in as the login screen
 * does (login, then the permissions it fetches).
 */
public final class TestCloud {
    public static final String CUSTOMER = "13800000001";
    public static final String CUSTOMER_PASSWORD = "owner123";

    private TestCloud() {
    }

    public static CloudStandIn start() {
        return HomeTestSupport.startCloud();
    }

    public static Context loginCustomer(CloudStandIn cloud) throws Exception {
        // Each test's app has a new phone id; the account's earlier phones are forgotten so the
        // login is not held for a phone authorisation.
        cloud.store().remove("authorizeDevices", "userId", "u1001");
        // The app's Application has pointed the SDK at the stand-in (cloud.standin) already.
        Context context = RuntimeEnvironment.getApplication();
        final int[] code = {-1};
        TBSdkManager.getTBUserManager().userLoginWithPhoneId(CUSTOMER, CUSTOMER_PASSWORD, new HttpFormatCallback<TBUser>() {
            @Override
            public void onSuccess(IHttpBaseTask task, TBUser user) {
                code[0] = 0;
            }

            @Override
            public void onFailure(IHttpBaseTask task, int c, String message) {
                code[0] = c;
            }
        });
        await(() -> code[0] != -1);
        assertTrue("login failed: " + code[0], code[0] == 0);
        await(() -> !AuthManager.getInstance().getAuthList().isEmpty());
        return context;
    }

    public static void logout() {
        AuthManager.getInstance().release();
        TBSdkManager.release();
    }

    /** Runs the main looper until done holds (HTTP answers arrive on it), at most 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the cloud");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending requests finish and their answers run. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

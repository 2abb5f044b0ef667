package com.brareto.scrubbercustom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brareto.data.cloud.BraretoUrl;
import com.brareto.data.cloud.impl.BraretoManager;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.constant.Constant;
import com.velrivik.lib.cloud.constant.HttpUrl;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStandIn;

/**
 * Starts the cloud stand-in for a test class and logs the seeded customer in the way the app's
 * start and login screen do (environment, base urls, SDK init, login, permissions).
 */
public final class TestCloud {
    public static final String CUSTOMER = "13800000001";
    public static final String CUSTOMER_PASSWORD = "owner123";

    private TestCloud() {
    }

    public static CloudStandIn start() {
        CloudStandIn cloud = CloudStandIn.start(0, 0, 0);
        System.setProperty("cloud.standin", cloud.setting());
        return cloud;
    }

    public static Context loginCustomer(CloudStandIn cloud) throws Exception {
        // Each test's app has a new phone id; the account's earlier phones are forgotten so the
        // login is not held for a phone authorisation.
        cloud.store().remove("authorizeDevices", "userId", "u1001");
        Context context = RuntimeEnvironment.getApplication();
        String[] p = System.getProperty("cloud.standin").split(":");
        TBSdkManager.setEnvironment(TBSdkManager.HOST_RELEASE, false);
        HttpUrl.setBaseUrl("http://" + p[0] + ":" + p[1]);
        Constant.SERVER_HOST = p[0];
        Constant.SERVER_PORT = Integer.parseInt(p[2]);
        BraretoUrl.setDeviceUrl(HttpUrl.getDeviceUrl());
        TBSdkManager.init(context, "brareto", "scrubbercustom", false);
        BraretoManager.instance().init(context);
        AuthManager.getInstance().init();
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

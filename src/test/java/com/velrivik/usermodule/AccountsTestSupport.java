package com.velrivik.usermodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.cloud.utils.AppTool;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStandIn;
import standin.cloud.Store;

/**
 * The cloud stand-in for the account, settings and side-menu tests; the app's start points the
 * SDK at it through the cloud.standin setting.
 */
public final class AccountsTestSupport {
    public static CloudStandIn cloud;

    private AccountsTestSupport() {
    }

    public static void startCloud() {
        cloud = CloudStandIn.start(0, 0, 0);
        System.setProperty("cloud.standin", cloud.setting());
    }

    /**
     * Logs in through the SDK, as the login screen does. Each test has a new phone id, so it is
     * first made one of the account's authorised phones (else the cloud answers 54).
     */
    public static void login(String account, String password) throws Exception {
        String userId = Store.str(account(account), "userId");
        String phoneId = AppTool.buildDeviceUUID(RuntimeEnvironment.getApplication());
        if (store().find("authorizeDevices", "phoneId", phoneId) == null) {
            JsonObject phone = new JsonObject();
            phone.addProperty("id", store().nextId());
            phone.addProperty("userId", userId);
            phone.addProperty("phoneId", phoneId);
            phone.addProperty("phoneName", "Test phone");
            phone.addProperty("updateTime", "2026-12-01 09:00:00");
            store().table("authorizeDevices").add(phone);
        }
        final int[] code = {-1};
        TBSdkManager.getTBUserManager().userLoginWithPhoneId(account, password, new HttpFormatCallback<TBUser>() {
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
        if (code[0] != 0) throw new AssertionError("login failed: " + code[0]);
        await(() -> !AuthManager.getInstance().getAuthList().isEmpty());
    }

    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the cloud");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Store store() {
        return cloud.store();
    }

    public static JsonObject account(String account) {
        return store().find("accounts", "account", account);
    }

    /** The code the stand-in "sent" to this account (nothing is really sent). */
    public static String codeFor(String account) throws Exception {
        await(() -> store().find("verificationCodes", "account", account) != null);
        return Store.str(store().find("verificationCodes", "account", account), "code");
    }

    /** The activity the app started last, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started activity of this class and opens it. */
    public static <T extends Activity> T open(Class<T> type) throws Exception {
        final Intent[] next = {null};
        await(() -> {
            Intent i = started();
            if (i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }
}

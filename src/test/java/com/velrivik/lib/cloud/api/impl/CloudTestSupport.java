package com.velrivik.lib.cloud.api.impl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velrivik.lib.cloud.constant.Constant;
import com.velrivik.lib.cloud.constant.HttpUrl;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Points the SDK at the cloud stand-in named by system property cloud.standin, as the app's start
 * does, and waits for HTTP callbacks on the main looper.
 */
final class CloudTestSupport {
    private CloudTestSupport() {
    }

    static Context startSdk() {
        Context context = RuntimeEnvironment.getApplication();
        String[] p = System.getProperty("cloud.standin").split(":");
        TBSdkManager.setEnvironment(TBSdkManager.HOST_RELEASE, false);
        HttpUrl.setBaseUrl("http://" + p[0] + ":" + p[1]);
        Constant.SERVER_HOST = p[0];
        Constant.SERVER_PORT = Integer.parseInt(p[2]);
        TBSdkManager.init(context, "scrubber", "company", false);
        return context;
    }

    static void await(Callable<Boolean> done) throws Exception {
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
}

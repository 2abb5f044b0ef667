package com.velrivik.lib.cloud.api.impl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Waits for HTTP callbacks on the main looper.
 */
final class CloudTestSupport {
    private CloudTestSupport() {
    }

    /** The app's Application has pointed the SDK at the stand-in named by cloud.standin. */
    static Context startSdk() {
        return RuntimeEnvironment.getApplication();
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

package com.velrivik.lib.common.utils;

import android.app.Application;

/**
 * Receiver of every activity's lifecycle, forwarded by ActivityLifecycleListener.
 */
public interface ActivityLifecycleCallback extends Application.ActivityLifecycleCallbacks {
}

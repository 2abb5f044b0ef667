/*
 * Sets up process-wide state at startup and offers a paired init and release for the cloud
 * features, which share one lifecycle listener.
 */
package com.velrivik.lib.common;

import android.app.Application;

import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.utils.ActivityLifecycleListener;
import com.velrivik.lib.common.utils.AppUtils;
import com.velrivik.lib.common.utils.CrashHandler;

public class BaseApplication extends Application {

    private static BaseApplication mApp;

    private ActivityLifecycleListener mLifecycleListener;

    @Override
    public void onCreate() {
        super.onCreate();
        mLifecycleListener = new ActivityLifecycleListener(null);
        // Runs before isDebug is read below, so the crash handler is installed only when isDebug
        // reports false.
        AppUtils.syncIsDebug(this);
        mApp = this;
        if (!AppUtils.isDebug()){
            CrashHandler.getInstance().init(getApplicationContext());
        }
    }

    public void initCloud() {
        registerActivityLifecycleCallbacks(mLifecycleListener);
        RouterRuler.init(this, AppUtils.isDebug());
        AuthManager.getInstance().init();
    }

    /**
     * Undoes initCloud in reverse order; unregistering needs the same listener instance that
     * initCloud registered.
     */
    public void releaseCloud() {
        AuthManager.getInstance().release();
        unregisterActivityLifecycleCallbacks(mLifecycleListener);
    }

    /**
     * Null until onCreate has run.
     */
    public static BaseApplication getApp(){
        return mApp;
    }

    public ActivityLifecycleListener getmLifecycleListener() {
        return mLifecycleListener;
    }

}

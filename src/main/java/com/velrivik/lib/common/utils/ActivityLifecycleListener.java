/*
 * Forwards every activity lifecycle event of the app to an optional callback and keeps a count of
 * activities that are started but not yet stopped. refCount goes up in onActivityStarted and down
 * in onActivityStopped. getRefCount therefore returns zero when none of the app's activities is
 * started.
 */
package com.velrivik.lib.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * description: "application所有activity的生命周期的集中监听"
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks
{
    /**
     * 生命周期回调接口
     */
    private ActivityLifecycleCallback mCallback;

    /**
     * 引用计数器
     */
    private int refCount = 0;

    /**
     * 初始化
     * @param callback
     */
    public ActivityLifecycleListener( ActivityLifecycleCallback callback )
    {
        // The callback may be null; each forwarding method checks for it, and counting still
        // happens without it.
        mCallback = callback;
    }

    @Override
    public void onActivityCreated( Activity activity, Bundle savedInstanceState )
    {
        if( mCallback != null )
            mCallback.onActivityCreated( activity, savedInstanceState );
    }

    @Override
    public void onActivityStarted( Activity activity )
    {
        // Counted before and regardless of the callback. For example, two activities started and
        // then one stopped gives a count of 1.
        refCount++;
        if( mCallback != null )
            mCallback.onActivityStarted( activity );
    }

    @Override
    public void onActivityResumed( Activity activity )
    {
        if( mCallback != null )
            mCallback.onActivityResumed( activity );
    }

    @Override
    public void onActivityPaused( Activity activity )
    {
        if( mCallback != null )
            mCallback.onActivityPaused( activity );
    }

    @Override
    public void onActivityStopped( Activity activity )
    {
        refCount--;
        if( mCallback != null )
            mCallback.onActivityStopped( activity );
    }

    @Override
    public void onActivitySaveInstanceState( Activity activity, Bundle outState )
    {
        if( mCallback != null )
            mCallback.onActivitySaveInstanceState( activity, outState );
    }

    @Override
    public void onActivityDestroyed( Activity activity )
    {
        if( mCallback != null )
            mCallback.onActivityDestroyed( activity );
    }

    /**
     * 取得activity所在应用程序的引用计数器
     * @return 引用计数器
     */
    public int getRefCount(){ return refCount; }
}

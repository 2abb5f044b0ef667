/*
 * Runtime permission helpers for Activities and support Fragments. On API 23 and above,
 * needRequestPermission passes the list to requesPermissions. That method calls onGranted at once
 * when every permission is already held; otherwise it starts the system request and does not call
 * the callback. Below API 23 needRequestPermission returns true, and the location and camera
 * helpers then probe the hardware directly and report onGranted or onDenied from that probe.
 * Storage write access and notification status are checked separately and returned as booleans.
 */
package com.velrivik.lib.common.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.velrivik.lib.common.utils.LogHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    static final String TAG = "PermissionUtils";

    /**
     * 申请权限
     * @param context  上下文
     * @param permissions  权限列表
     * @param requestCode  代码
     * @param callback 回调
     * @return        6.0及以上返回false（由申请流程处理），6.0以下返回true
     */
    public static boolean needRequestPermission(
            final Object context
            , @NonNull String[] permissions
            , int requestCode
            , PermissionCallback callback)
    {
        // 6.0 及以上动态申请，6.0 以下直接返回 true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A context that is neither an Activity nor a support Fragment requests nothing and
            // fires no callback, but false is still returned.
            if (permissions != null) {
                if (context instanceof Activity) {
                    requesPermissions((Activity) context, permissions, requestCode, callback);
                } else if (context instanceof Fragment) {
                    requesPermissions((Fragment)context, permissions, requestCode, callback);
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * WIFI 模块操作所需权限判定
     * @param ctx
     * @param requestCode
     * @param callback
     */
    public static void requestLocationPermission(Context ctx
            , int requestCode
            , PermissionCallback callback)
    {
        // A null context is reported as denied at once.
        if (null == ctx) {
            if (null != callback) {
                callback.onDenied(requestCode);
            }
            return;
        }
        // ctx is a Context, so on API 23 and above only an Activity leads to a request; a
        // non-Activity Context such as the application context requests nothing.
        if (needRequestPermission(ctx
                , new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.ACCESS_COARSE_LOCATION}
                , requestCode
                , callback)
                )
        {
            // pre 6.0
            LogHelper.i(TAG, "6.0以下申请权限");
            // Below API 23 the check turns Wi-Fi on and takes any saved network as a sign of
            // access, so a null or empty list reports denied. If no WifiManager comes back, no
            // callback fires.
            WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (null != wifiManager) {
                wifiManager.setWifiEnabled(true);
                List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
                if (null != callback) {
                    if (null == wifiConfigurationList || wifiConfigurationList.size() == 0) {
                        callback.onDenied(requestCode);
                    } else {
                        callback.onGranted(requestCode);
                    }
                }
            }
        }
    }

    /**
     * 判断 Android 6.0 以上 SD 卡写权限
     * @return
     */
    public static boolean checkSDCardPermission()
    {
        // Creates a file several directories deep under external storage and removes it again; an
        // IOException on the way means no write access.
        String PATH = Environment.getExternalStorageDirectory() + "/a/d/f/g/h/j/q/w/e/r/t/y";
        File file = new File(PATH);
        try {
            // The result of mkdirs is not checked, so a failure to create the parents shows up as
            // the IOException from createNewFile.
            file.getParentFile().mkdirs();
            file.createNewFile();
            // Only the probe file is deleted; the directories created for it remain.
            file.delete();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void requesPermissions(
            Activity activity
            , @NonNull String[] permissions
            , int requestCode
            , PermissionCallback callback)
    {
        // Only permissions not yet granted are requested, so a repeat call asks for just the rest.
        List<String> needRequestPermissons = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissons.add(permissions[i]);
                // The rationale check only writes a log line, and the request goes ahead either
                // way.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    // 再次提示请求
                    Log.i("", "请授权");
                }
            }
        }

        // An empty list, including one from an empty input array, means everything is held, so
        // onGranted fires at once.
        if (needRequestPermissons.size() > 0) {
            String[] rPermissions = new String[needRequestPermissons.size()];
            needRequestPermissons.toArray(rPermissions);
            // The grant result goes to the Activity's onRequestPermissionsResult; callback is not
            // called on this path.
            ActivityCompat.requestPermissions(activity , rPermissions, requestCode);
        } else {
            if (null != callback) {
                callback.onGranted(requestCode);
            }
        }
    }

    private static void requesPermissions(
            Fragment fragment
            , @NonNull String[] permissions
            , int requestCode
            , PermissionCallback callback)
    {
        List<String> needRequestPermissons = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // The grant check uses the Fragment's context, so the Fragment must be attached when
            // this runs.
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissons.add(permissions[i]);
                // The rationale result is discarded.
                fragment.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }

        if (needRequestPermissons.size() > 0) {
            String[] rPermissions = new String[needRequestPermissons.size()];
            needRequestPermissons.toArray(rPermissions);
            // Requesting through the Fragment sends the result to the Fragment's
            // onRequestPermissionsResult rather than to callback.
            fragment.requestPermissions(rPermissions, requestCode);
        } else {
            if (null != callback) {
                callback.onGranted(requestCode);
            }
        }
    }

    /**
     * 检测 Camera 权限
     * @param ctx
     * @param requestCode
     * @param callback
     */
    public static void checkCameraPermission(Context ctx
            , int requestCode
            , PermissionCallback callback)
    {
        // A null context is reported as denied at once.
        if (null == ctx) {
            if (null != callback) {
                callback.onDenied(requestCode);
            }
            return;
        }
        if (needRequestPermission(ctx
                , new String[]{Manifest.permission.CAMERA}
                , requestCode
                , callback)
                )
        {
            // Below API 23 the permission is judged by opening camera 0; any exception, such as
            // the camera being in use or absent, reports denied.
            Camera mCamera = null;
            boolean isCanUse = true;
            try {
                mCamera = Camera.open(0); // attempt to get a Camera instance
                mCamera.setDisplayOrientation(90);
            } catch (Exception e) {
               //Camera is not available (in use or does not exist) or permissions
                Log.i("", e.getLocalizedMessage());
                isCanUse = false;
            }
            // A camera that opened is released before the result is reported, so other code can
            // open it afterwards.
            if (isCanUse) {
                // 释放 Camera
                mCamera.stopPreview();
                mCamera.release();
            }
            if (null != callback) {
                if (isCanUse) {
                    callback.onGranted(requestCode);
                } else {
                    callback.onDenied(requestCode);
                }
            }
        }
    }

    /**
     * notification 权限检测
     * @param ctx
     * @return
     */
    public static boolean notificationCheckFor19Up(Context ctx)
    {
        // Reads, through NotificationManagerCompat, whether notifications are enabled for this
        // app.
        NotificationManagerCompat notification = NotificationManagerCompat.from(ctx);
        return notification.areNotificationsEnabled();
    }


}

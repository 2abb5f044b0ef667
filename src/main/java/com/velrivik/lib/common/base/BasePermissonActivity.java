/*
 * Adds runtime permission requests for the camera and for location on top of BaseActivity. Each
 * request method calls PermissionUtils with its own request code; when that call returns true, the
 * activity calls onGranted for the code at once. Otherwise the answer to the request arrives in
 * onRequestPermissionsResult, where PermissionResult turns the grant array into onGranted or
 * onDenied for that code.
 */
package com.velrivik.lib.common.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.velrivik.lib.common.libInterface.IView;
import com.velrivik.lib.common.utils.permission.PermissionCallback;
import com.velrivik.lib.common.utils.permission.PermissionUtils;

/**
 * Screen that asks for runtime permissions and reports each request code to onGranted/onDenied.
 */
public abstract class BasePermissonActivity<P extends BasePresenter, V extends IView> extends BaseActivity<P, V> implements PermissionCallback {

    /**
     * These codes tell onGranted and onDenied which request answered, so they must stay distinct.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_LOCATION = 2;

    protected void requestCameraPermission() {
        if (PermissionUtils.needRequestPermission(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA, this))
            onGranted(REQUEST_CODE_CAMERA);
    }

    protected void requestLocationPermission() {
        // Fine and coarse location go in one request under one code, so the result counts as
        // granted only if both permissions are granted.
        if (PermissionUtils.needRequestPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION, this))
            onGranted(REQUEST_CODE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first so any result handling in BaseActivity still happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResult.dispatch(this, requestCode, grantResults);
    }

    static class PermissionResult {
        static void dispatch(PermissionCallback callback, int requestCode, int[] grantResults) {
            // An empty array, which Android delivers when the request is interrupted, counts as
            // denied. E.g. [GRANTED, DENIED] calls onDenied and [GRANTED, GRANTED] calls
            // onGranted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted)
                callback.onGranted(requestCode);
            else
                callback.onDenied(requestCode);
        }
    }
}

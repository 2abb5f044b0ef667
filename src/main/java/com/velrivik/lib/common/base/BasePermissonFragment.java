/*
 * Asks for the fine and coarse location permissions through PermissionUtils, then passes the
 * system's answer to BasePermissonActivity.PermissionResult.dispatch. Both paths use
 * BasePermissonActivity.REQUEST_CODE_LOCATION.
 */
package com.velrivik.lib.common.base;

import android.Manifest;
import android.support.annotation.NonNull;

import com.velrivik.lib.common.utils.permission.PermissionCallback;
import com.velrivik.lib.common.utils.permission.PermissionUtils;

/**
 * Fragment that asks for runtime permissions and reports each request code to onGranted/onDenied.
 */
public abstract class BasePermissonFragment<P extends BasePresenter> extends BaseFragment<P> implements PermissionCallback {

    protected void requestLocationPermission() {
        // When needRequestPermission returns true, onGranted runs at once with the same request
        // code that the system's answer would carry. Subclasses can therefore handle both paths in
        // one place.
        if (PermissionUtils.needRequestPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, BasePermissonActivity.REQUEST_CODE_LOCATION, this))
            onGranted(BasePermissonActivity.REQUEST_CODE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the shared dispatcher, with this fragment as the
        // PermissionCallback; super runs first so the framework's own handling is kept.
        BasePermissonActivity.PermissionResult.dispatch(this, requestCode, grantResults);
    }
}

/*
 * Receives the result of a permission check, tagged with the caller's request code.
 */
package com.velrivik.lib.common.utils.permission;

public interface PermissionCallback {
    void onGranted(int requestCode);

    void onDenied(int requestCode);
}

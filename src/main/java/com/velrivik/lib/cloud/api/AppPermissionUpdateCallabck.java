package com.velrivik.lib.cloud.api;

import java.util.List;

/**
 * App权限更新回调
 */
public interface AppPermissionUpdateCallabck {
    /**
     * App权限更新后回调
     *
     */
    void onPermissionUpdate(List<String> nameTagList);
}

package com.velrivik.lib.cloud.api;

/**
 * 云端账户删除回调
 */
public interface AccountDelCallback {
    /**
     * 账户被删除了
     */
    void onAccountDel();
}

package com.velrivik.lib.cloud.api;

/**
 * 被其他设备踢出回调
 */
public interface AccountKickCallback {

    /**
     * 账号被踢出
     *
     * @param type 被踢类型
     */
    void onAccountKick(int type);
}

package com.velrivik.lib.cloud.api;

/**
 * 云端服务器连接状态回调
 */
public interface ServerConnectStatusCallback {
    /**
     * 服务器连接状态变更
     */
    int STATUS_CONNECT = 0;
    /**
     * 服务器断开连接状态变更
     */
    int STATUS_DISCONNECT = 1;

    /**
     * 服务器状态变更回调
     *
     * @param type 参考当前接口静态常量
     */
    void onStatusChanged(int type);
}

package com.velrivik.lib.cloud.api;

import org.json.JSONObject;

/**
 * 设备本地连接状态回调
 */
public interface DeviceLocalConnectCallback {
    /**
     * 设备连接状态变更
     */
    int STATUS_CONNECT = 0;
    /**
     * 设备断开连接状态变更
     */
    int STATUS_DISCONNECT = 1;

    /**
     * 设备状态改变回调
     * @param type 类型
     * @param ip 当前修改状态的设备ip
     * @param object 其他参数
     */
    void onStatusChanged(int type, String ip, JSONObject object);
}

package com.velrivik.lib.cloud.api;

import com.velrivik.lib.cloud.command.receive.ICommandReceive;

/**
 * 来自设备数据的透传数据回调
 */
public interface PipeDataCallback {
    /**
     * 设备发送过来的透传数据
     *
     * @param command 收到的透传命令
     */
    void onPipeData(ICommandReceive command);
}

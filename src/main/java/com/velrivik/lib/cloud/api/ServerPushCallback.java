package com.velrivik.lib.cloud.api;

import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.entity.InfoPush;
import com.velrivik.lib.cloud.entity.InfoPushShareDevice;

/**
 * 接收服务器的推送
 */
public interface ServerPushCallback {
    /**
     * 设备分享推送
     */
    void shareDevice(InfoPushShareDevice share);

    /**
     * 其他推送
     */
    void otherPush(InfoPush<JsonObject> push);

    /**
     * 通知推送
     */
    void notices(JsonObject json);
}

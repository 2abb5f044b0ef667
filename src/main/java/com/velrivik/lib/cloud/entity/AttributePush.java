/*
 * Carries one device's id together with the list of point pairs the server pushed for it. The list
 * is null when it was never set.
 */
package com.velrivik.lib.cloud.entity;

import java.util.List;

/**
 * 服务器上报的点位数据（cmd 52）
 */
public class AttributePush {
    private String deviceId;
    private List<AttributeNormal> data;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<AttributeNormal> getData() {
        return data;
    }

    public void setData(List<AttributeNormal> data) {
        this.data = data;
    }
}

package com.velrivik.lib.cloud.entity;

/**
 * 设备字段（d_device_fields）
 */
public class TBDeviceFields {
    private String deviceId;
    private String fields;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }
}

/*
 * Names one device in a rental message by name and model; the model has a getter only.
 */
package com.velrivik.lib.cloud.entity;

/**
 * 租赁消息中的设备
 */
public class RentMsgDevice {
    private String deviceName;
    private String deviceModel;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }
}

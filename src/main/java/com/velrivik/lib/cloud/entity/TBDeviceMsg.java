/*
 * Holds one device message: message id, the device's id, name and model, time, title, value text
 * and an infoType code. The model and infoType have getters only, so they stay null and 0 unless
 * filled outside these setters.
 */
package com.velrivik.lib.cloud.entity;

/**
 * 设备消息
 */
public class TBDeviceMsg {
    private String id;
    private String deviceId;
    private String deviceName;
    private String deviceModel;
    private String time;
    private String title;
    private String value;
    /**
     * A primitive int, so an unset code reads as 0.
     */
    private int infoType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getInfoType() {
        return infoType;
    }
}

package com.velrivik.lib.cloud.entity;

/**
 * 设备消息推送设置（t_message_push_setting）
 */
public class MessagePushSetting {
    private String deviceId;
    private int alarm;
    private int fault;
    private int notice;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }
}

package com.velrivik.lib.cloud.entity;

/**
 * 设备与用户绑定（d_device_user_bind）
 */
public class TBDeviceUserBind {
    private String deviceId;
    private String userId;
    private int role;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}

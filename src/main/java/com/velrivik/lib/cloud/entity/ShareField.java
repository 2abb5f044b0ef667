/*
 * Pairs the account to share with and the id of the device to share, both as plain settable
 * strings.
 */
package com.velrivik.lib.cloud.entity;

/**
 * 设备分享参数
 */
public class ShareField {
    private String account;
    private String deviceId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

/*
 * Holds one access point's SSID and password. It has getters only and no setters.
 */
package com.velrivik.lib.cloud.entity;

/**
 * 设备扫描到的 wifi（cmd 81 的 aplist）
 */
public class ApWifiInfo {
    private String ssid;
    private String pwd;

    public String getSsid() {
        return ssid;
    }

    public String getPwd() {
        return pwd;
    }
}

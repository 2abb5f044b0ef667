package com.velrivik.lib.cloud.entity;

/**
 * 账号已授权登录的手机
 */
public class AuthorizeDevice {
    private String id;
    private String phoneId;
    private String phoneName;
    private String phoneDisplayName;
    private String phoneModel;
    private String updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneDisplayName() {
        return phoneDisplayName;
    }

    public void setPhoneDisplayName(String phoneDisplayName) {
        this.phoneDisplayName = phoneDisplayName;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

/*
 * Describes one phone authorised to log in to the account: its id, names, model and update time.
 * Only id and display name have setters; the other fields cannot be changed through this class.
 */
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

    public String getPhoneName() {
        return phoneName;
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

    public String getUpdateTime() {
        return updateTime;
    }
}

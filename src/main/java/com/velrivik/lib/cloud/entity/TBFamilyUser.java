package com.velrivik.lib.cloud.entity;

/**
 * 家庭成员（u_family_user）
 */
public class TBFamilyUser {
    private String userId;
    private String account;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Gathers a task's customer, contact phone, start and end time, sign-in method and place,
 * coordinates, remarks and assigned accounts before they are submitted. There are only setters and
 * no getters, so nothing in this class reads the values back; they leave it only through code that
 * reads the fields directly.
 */
package com.brareto.data.entity;

import java.util.List;

/**
 * 新建或编辑任务时提交的内容
 */
public class TaskUpdate {
    private String id;    //新建时为空
    private String customer;
    private String telephone;
    private String startTime;
    private String endTime;
    private int signType;    //0 二维码打卡，1 定位打卡
    private String signAddressId;
    private String address;
    /**
     * Longitude and latitude are kept as strings, stored exactly as given, with no number check.
     */
    private String longitude;
    private String latitude;
    private String remarks;
    private List<TaskCleanerUpdate> accountList;

    public TaskUpdate() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setSignAddressId(String signAddressId) {
        this.signAddressId = signAddressId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setAccountList(List<TaskCleanerUpdate> accountList) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show up here.
        this.accountList = accountList;
    }
}

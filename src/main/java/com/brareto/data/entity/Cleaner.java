/*
 * Describes a cleaner who is free during a task's time window: account id, name, phone and avatar
 * image, all read through getters. Only taskDevices has a setter, so it is the one field that code
 * can change.
 */
package com.brareto.data.entity;

import java.util.List;

/**
 * 任务时间段内空闲的保洁员
 */
public class Cleaner {
    private String accountId;
    private String userName;
    private String phone;
    private String headImg;
    private List<TaskDevice> taskDevices;    //本地分配的设备

    public Cleaner() {
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadImg() {
        return headImg;
    }

    public List<TaskDevice> getTaskDevices() {
        return taskDevices;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show up here;
     * passing null leaves no devices attached.
     */
    public void setTaskDevices(List<TaskDevice> taskDevices) {
        this.taskDevices = taskDevices;
    }
}

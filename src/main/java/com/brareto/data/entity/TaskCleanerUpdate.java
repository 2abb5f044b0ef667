/*
 * Outgoing update for one cleaner in a task: the account id, a status and the assigned devices as
 * TaskDeviceUpdate items. It has setters and no getters, so its fields are read only by whatever
 * serializes the object.
 */
package com.brareto.data.entity;

import java.util.List;

public class TaskCleanerUpdate {
    private String accountId;
    private String status;
    private List<TaskDeviceUpdate> deviceList;

    public TaskCleanerUpdate() {
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDeviceList(List<TaskDeviceUpdate> deviceList) {
        this.deviceList = deviceList;
    }
}

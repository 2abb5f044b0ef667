/*
 * One device id for a TaskCleanerUpdate device list; it has a setter and no getter.
 */
package com.brareto.data.entity;

public class TaskDeviceUpdate {
    private String deviceId;

    public TaskDeviceUpdate() {
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

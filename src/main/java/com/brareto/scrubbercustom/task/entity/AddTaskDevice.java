/*
 * Pairs a device with a distance held as text. It is a plain holder with getters and setters that
 * do no checking.
 */
package com.brareto.scrubbercustom.task.entity;

import com.velrivik.lib.cloud.entity.TBDevice;

public class AddTaskDevice {

    private TBDevice mDevice;
    private String distance;

    public TBDevice getDevice() {
        return mDevice;
    }

    public void setDevice(TBDevice device) {
        mDevice = device;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}

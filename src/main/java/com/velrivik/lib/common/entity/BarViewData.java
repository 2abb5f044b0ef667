/*
 * Plain holder for a start and an end time as ints, read and written through getters and setters
 * that do no checks.
 */
package com.velrivik.lib.common.entity;

public class BarViewData {
    private int startTime;
    private int endtTime;

    public int getStartTime() {
        return startTime;
    }

    public int getEndtTime() {
        return endtTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndtTime(int endtTime) {
        this.endtTime = endtTime;
    }
}

/*
 * Holds a total plus planned, working and free counts, with the same clamping as
 * CleanerWorkPlanStatistical.
 */
package com.brareto.data.entity;

public class DeviceWorkPlanStatistical {

    private int total;
    private int planNum;
    private int workNum;
    private int freeNum;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPlanNum() {
        // Negative stored values read as 0: setPlanNum(-1) followed by getPlanNum() gives 0. The
        // setters and getTotal pass values through unchanged.
        return planNum < 0 ? 0 : planNum;
    }

    public void setPlanNum(int planNum) {
        this.planNum = planNum;
    }

    public int getWorkNum() {
        return workNum < 0 ? 0 : workNum;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }

    public int getFreeNum() {
        return freeNum < 0 ? 0 : freeNum;
    }

    public void setFreeNum(int freeNum) {
        this.freeNum = freeNum;
    }
}

/*
 * Holds work plan counts: a total plus the planned, working and free numbers.
 */
package com.brareto.data.entity;

public class CleanerWorkPlanStatistical {

    private int total;    //设备总数
    private int planNum;  //在计划中执行的数量
    private int workNum;  //实际正在工作中的数量
    private int freeNum;  //空闲的数量

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPlanNum() {
        // The plan, work and free getters clamp negatives to zero, so a stored -2 reads as 0. The
        // setters keep the raw value, and getTotal is not clamped.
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

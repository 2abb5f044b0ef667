/*
 * Holds one day's totals: whole-number workTime and chargeTime and a fractional area, each read
 * and written through plain accessors.
 */
package com.velrivik.lib.cloud.entity;

public class DayTotalReportBean {

    /**
     * workTime : 25
     * area : 10
     * chargeTime : 23
     */

    private int workTime;
    /**
     * A float, so an area such as 10.5 keeps its fraction, unlike the two time fields.
     */
    private float area;
    private int chargeTime;

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public int getChargeTime() {
        return chargeTime;
    }

    public void setChargeTime(int chargeTime) {
        this.chargeTime = chargeTime;
    }

    public int getWorkTime() {
        return workTime;
    }

    public void setWorkTime(int workTime) {
        this.workTime = workTime;
    }
}

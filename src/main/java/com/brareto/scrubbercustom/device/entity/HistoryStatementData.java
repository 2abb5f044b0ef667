/*
 * Bean holding one history entry: a date string plus area, work time and charge time as boxed Long
 * values, so each number can be null when it was never set.
 */
package com.brareto.scrubbercustom.device.entity;

public class HistoryStatementData {

    private String date;

    private Long area;

    private Long workTime;

    private Long chargeTime;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getArea() {
        return area;
    }

    public void setArea(Long area) {
        this.area = area;
    }

    public Long getWorkTime() {
        return workTime;
    }

    public void setWorkTime(Long workTime) {
        this.workTime = workTime;
    }

    public Long getChargeTime() {
        return chargeTime;
    }

    public void setChargeTime(Long chargeTime) {
        this.chargeTime = chargeTime;
    }
}

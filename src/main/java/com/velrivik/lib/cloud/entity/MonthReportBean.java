/*
 * Holds a month's report: three totals plus workInfos, a list of Records, each with its own work
 * time, area, charge time and date string. Records is an inner, non-static class, so code creating
 * one with new needs an enclosing bean, as in bean.new Records().
 */
package com.velrivik.lib.cloud.entity;

import java.util.List;

public class MonthReportBean {

    private int timesTotal;
    private float areaTotal;
    private int chargeTotal;
    /**
     * Null until setWorkInfos runs; the getter returns the stored list itself, so changes made to
     * it show in the bean.
     */
    private List<Records> workInfos;

    public List<Records> getWorkInfos() {
        return workInfos;
    }

    public void setWorkInfos(List<Records> workInfos) {
        this.workInfos = workInfos;
    }

    public int getTimesTotal() {
        return timesTotal;
    }

    public void setTimesTotal(int timesTotal) {
        this.timesTotal = timesTotal;
    }

    public float getAreaTotal() {
        return areaTotal;
    }

    public void setAreaTotal(float areaTotal) {
        this.areaTotal = areaTotal;
    }

    public int getChargeTotal() {
        return chargeTotal;
    }

    public void setChargeTotal(int chargeTotal) {
        this.chargeTotal = chargeTotal;
    }

    /**
     * Non-static, so each instance keeps a reference to the MonthReportBean it was created from.
     */
    public class Records {

        /**
         * workTime : 32
         * area : 43
         * chargeTime : 42
         */

        private int workTime;
        private float area;
        /**
         * Kept as given; no date format is parsed or checked here.
         */
        private String date;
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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getWorkTime() {
            return workTime;
        }

        public void setWorkTime(int workTime) {
            this.workTime = workTime;
        }
    }
}

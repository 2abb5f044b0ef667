package com.velrivik.lib.cloud.entity;

import java.util.List;

/**
 * 设备某天的工作与充电记录
 */
public class DayReportBean {
    private List<Records> workRecords;
    private List<Records> chargeRecords;

    public List<Records> getWorkRecords() {
        return workRecords;
    }

    public void setWorkRecords(List<Records> workRecords) {
        this.workRecords = workRecords;
    }

    public List<Records> getChargeRecords() {
        return chargeRecords;
    }

    public void setChargeRecords(List<Records> chargeRecords) {
        this.chargeRecords = chargeRecords;
    }

    public static class Records {
        private String startTime;
        private String endTime;
        private float area;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public float getArea() {
            return area;
        }

        public void setArea(float area) {
            this.area = area;
        }
    }
}

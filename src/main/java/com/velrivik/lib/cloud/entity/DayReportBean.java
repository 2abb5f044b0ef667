/*
 * Groups a device's working periods and charging periods for one day. Each period is a Records
 * pair of start and end time strings.
 */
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

    public List<Records> getChargeRecords() {
        return chargeRecords;
    }

    /**
     * Both lists use this type; the times stay strings and nothing here parses them.
     */
    public static class Records {
        private String startTime;
        private String endTime;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}

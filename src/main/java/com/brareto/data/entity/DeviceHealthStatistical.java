/*
 * Carries device health counts as read-only ints; the class neither computes totalNum nor checks
 * it against the healthy, faulty and unknown counts, and it returns whatever was filled in.
 */
package com.brareto.data.entity;

public class DeviceHealthStatistical {
    private int healthNum;    //健康
    private int faultNum;    //故障
    private int unknowNum;    //未知
    private int totalNum;    //总数

    public DeviceHealthStatistical() {
    }

    public int getHealthNum() {
        return healthNum;
    }

    public int getFaultNum() {
        return faultNum;
    }

    public int getUnknowNum() {
        return unknowNum;
    }

    public int getTotalNum() {
        return totalNum;
    }
}

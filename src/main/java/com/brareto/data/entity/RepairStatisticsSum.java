/*
 * Holds repair totals as a plain bean: money amounts are BigDecimal, while device and part counts
 * are int.
 */
package com.brareto.data.entity;

import java.math.BigDecimal;

/**
 * 维修统计
 */
public class RepairStatisticsSum {
    /**
     * Money fields stay null until set, whereas the int counts start at 0, so a fresh instance
     * prints paySum=null next to deviceSum=0.
     */
    private BigDecimal paySum;   //维修总费用
    private int deviceSum;//报修设备数
    private int partsSum;    //配件总数
    private int rentDS;    //出租设备数
    private BigDecimal rentPS;    //维修费用（出租设备）

    /**
     * The purchased-device pair mirrors the rental pair, a count plus a cost; nothing here checks
     * that the two counts add up to deviceSum.
     */
    private int buyDS;   //购买设备数
    private BigDecimal buyPS;    //维修费用（购买设备）

    public BigDecimal getPaySum() {
        return paySum;
    }

    public void setPaySum(BigDecimal paySum) {
        this.paySum = paySum;
    }

    public int getDeviceSum() {
        return deviceSum;
    }

    public void setDeviceSum(int deviceSum) {
        this.deviceSum = deviceSum;
    }

    public int getPartsSum() {
        return partsSum;
    }

    public void setPartsSum(int partsSum) {
        this.partsSum = partsSum;
    }

    public int getRentDS() {
        return rentDS;
    }

    public void setRentDS(int rentDS) {
        this.rentDS = rentDS;
    }

    public BigDecimal getRentPS() {
        return rentPS;
    }

    public void setRentPS(BigDecimal rentPS) {
        this.rentPS = rentPS;
    }

    public int getBuyDS() {
        return buyDS;
    }

    public void setBuyDS(int buyDS) {
        this.buyDS = buyDS;
    }

    public BigDecimal getBuyPS() {
        return buyPS;
    }

    public void setBuyPS(BigDecimal buyPS) {
        this.buyPS = buyPS;
    }

    /**
     * Prints all seven fields in declaration order; a BigDecimal keeps its scale, so new
     * BigDecimal("12.50") shows as 12.50.
     */
    @Override
    public String toString() {
        return "RepairStatisticsSum{" +
                "paySum=" + paySum +
                ", deviceSum=" + deviceSum +
                ", partsSum=" + partsSum +
                ", rentDS=" + rentDS +
                ", rentPS=" + rentPS +
                ", buyDS=" + buyDS +
                ", buyPS=" + buyPS +
                '}';
    }
}

/*
 * Holds the device counts for one account overview and derives the count of devices that fall into
 * none of the four named states.
 */
package com.brareto.data.entity;

public class AccountOverViewEntity {
    private int totalNum;
    private int workNum;
    private int hardwareFaultNum;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getWorkNum() {
        return workNum;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }

    public int getHardwareFaultNum() {
        return hardwareFaultNum;
    }

    public void setHardwareFaultNum(int hardwareFaultNum) {
        this.hardwareFaultNum = hardwareFaultNum;
    }

    public int getStandbyNum() {
        return StandbyNum;
    }

    public void setStandbyNum(int standbyNum) {
        StandbyNum = standbyNum;
    }

    public int getChargingNum() {
        return ChargingNum;
    }

    public void setChargingNum(int chargingNum) {
        ChargingNum = chargingNum;
    }

    private int StandbyNum;
    private int ChargingNum;

    /**
     * Subtracts the four tallies from totalNum with no clamping: total 10, work 3, fault 1,
     * standby 2, charging 1 gives 10-3-1-2-1 = 3, and tallies summing above total give a negative
     * number.
     */
    public int getOtherNum() {
        return totalNum - workNum - hardwareFaultNum - StandbyNum - ChargingNum;
    }
}

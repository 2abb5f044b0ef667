/*
 * Read-only summary row for one repair: the device, its rental period, when the repair was done,
 * which parts were replaced, the cost and a status code.
 */
package com.brareto.data.entity;

public class RepairRecord {
    private String repairId;    //维保编号
    private String rentStartTime;
    private String rentEndTime;
    private String repairTime;    //维保时间
    private String deviceName;
    private String deviceModel;
    private String partsName;    //更换配件
    /**
     * The cost is a double here, while RepairsRecordDetail carries its total as text.
     */
    private double amount;    //维保费用
    /**
     * Returned as stored; nothing limits it to the one named value.
     */
    private int status;    //1 已完成

    public RepairRecord() {
    }

    public String getRepairId() {
        return repairId;
    }

    public String getRentStartTime() {
        return rentStartTime;
    }

    public String getRentEndTime() {
        return rentEndTime;
    }

    public String getRepairTime() {
        return repairTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getPartsName() {
        return partsName;
    }

    public double getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }
}

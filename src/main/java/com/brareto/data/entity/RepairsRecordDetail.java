/*
 * Read-only detail for one repair: the device and its number, the rental period, repair and
 * completion times, remarks, a status code, the total cost, and the parts lines behind it as
 * RepairsRecordDetailData items.
 */
package com.brareto.data.entity;

import java.util.List;

public class RepairsRecordDetail {
    private List<RepairsRecordDetailData> list;    //配件明细
    private String deviceName;
    private String deviceModel;
    private String subAddr;    //设备编号
    private String rentStartTime;
    private String rentEndTime;
    /**
     * Held as a String, unlike RepairRecord.amount, so callers show it as given and must parse it
     * before doing arithmetic.
     */
    private String totalMoney;    //费用
    private String repairTime;
    private String remarks;
    private String updateTime;    //完成时间
    /**
     * Uses the same coding as RepairRecord.status; only 1 is named.
     */
    private int status;    //1 已完成

    public RepairsRecordDetail() {
    }

    public List<RepairsRecordDetailData> getList() {
        return list;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getSubAddr() {
        return subAddr;
    }

    public String getRentStartTime() {
        return rentStartTime;
    }

    public String getRentEndTime() {
        return rentEndTime;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getRepairTime() {
        return repairTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getStatus() {
        return status;
    }
}

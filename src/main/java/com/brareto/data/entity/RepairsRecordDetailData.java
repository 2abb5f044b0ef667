/*
 * Carries one repair detail line, a part with its quantity and cost, as a mutable bean with
 * getters, setters and a toString.
 */
package com.brareto.data.entity;

public class RepairsRecordDetailData {

    /**
     * parts is an int kept separate from partsNumber; the class neither links nor checks the two.
     */
    private int parts;
    private String deviceRepairId;       //维修编号
    private String partsName;           //配件名称
    private int partsNumber;         //配件数量
    /**
     * Cost here is a double, unlike the BigDecimal totals in RepairStatisticsSum, so it is subject
     * to binary floating-point rounding.
     */
    private double money;      //费用

    public int getParts() {
        return parts;
    }

    public void setParts(int parts) {
        this.parts = parts;
    }

    public String getDeviceRepairId() {
        return deviceRepairId;
    }

    public void setDeviceRepairId(String deviceRepairId) {
        this.deviceRepairId = deviceRepairId;
    }

    public String getPartsName() {
        return partsName;
    }

    public void setPartsName(String partsName) {
        this.partsName = partsName;
    }

    public int getPartsNumber() {
        return partsNumber;
    }

    public void setPartsNumber(int partsNumber) {
        this.partsNumber = partsNumber;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * String fields print inside single quotes and numbers print bare, so a null name shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "RepairsRecordDetailData{" +
                "parts=" + parts +
                ", deviceRepairId='" + deviceRepairId + '\'' +
                ", partsName='" + partsName + '\'' +
                ", partsNumber=" + partsNumber +
                ", money=" + money +
                '}';
    }
}

/*
 * Reads telemetry for the GTS model: changIndex fills the inherited POINT_INDEX fields with this
 * model's positions, and each getter looks up its field when called. Every getter except the two
 * rent-time ones goes through getIntVal; those two read the data point from mTBDevice and return
 * its string value. This layout also sets driving-motor status, brush work and left and right
 * motor status at 5 to 8, and the communication, controller, read-error and emergency-stop
 * readings at 41 to 45. GT180 leaves all of these to the base class. Many getters here still use
 * positions that changIndex never assigns.
 */
package com.brareto.data.entity;

import com.velrivik.lib.cloud.entity.TBDevice;

/**
 * This follows the same pattern as BraretoDeviceGT180 with a different layout, and the same field
 * holds different numbers on the two models. For example, total voltage is 12 here and 13 on
 * GT180, and electricity is 13 here and 14 there.
 */
public class BraretoDeviceGTS extends AbstractBraretoDevice {

    /**
     * Only hands the cloud device to the base class.
     */
    public BraretoDeviceGTS(TBDevice device) {
        super(device);
    }

    /**
     * Same delegation for a TaskDevice; no extra setup happens here.
     */
    public BraretoDeviceGTS(TaskDevice device) {
        super(device);
    }

    /**
     * Assigns positions 5 to 8, 12 to 22, 24 to 31, 33 and 41 to 45; positions 9 to 11, 23, 32 and
     * 34 to 40 are not mapped. Most battery and rent readings shared with GT180 sit one lower
     * here. Power-plate temperature is the exception: it is two lower, 22 here against 24 there,
     * because GT180 skips 23 before it while this layout skips 23 after it.
     */
    @Override
    public void changIndex() {
        POINT_INDEX_DRIVINGMOTORSTATU = 5;
        POINT_INDEX_BRUSHWORK = 6;
        POINT_INDEX_LEFTMOTORSTATU = 7;
        POINT_INDEX_RIGHTMOTORSTATU = 8;
        POINT_INDEX_TOTALVOLTAGE = 12;
        POINT_INDEX_ELECTRICITY = 13;
        POINT_INDEX_LEFTCAPACITY = 14;
        POINT_INDEX_FULLCAPACITY = 15;
        POINT_INDEX_CYCLECOUNT = 16;
        POINT_INDEX_RSOC = 17;
        POINT_INDEX_PROTECTEDSTATUSBYTE = 18;
        POINT_INDEX_WARNINGSTATUSBYTE = 19;
        POINT_INDEX_STATUSBYTE = 20;
        POINT_INDEX_CELLTEMPERATURE = 21;
        POINT_INDEX_POWERPLATETEMPERATURE = 22;
        POINT_INDEX_DESIGNCAPACITY = 24;
        POINT_INDEX_RENTFLAG = 25;
        POINT_INDEX_RENTSTARTTIME = 26;
        POINT_INDEX_RENTENDTIME = 27;
        POINT_INDEX_DRIVINGMOTOROVERDRIVE = 28;//驱动马达过载
        POINT_INDEX_MAINMOTOROVERDRIVE = 29;//主刷马达过载
        POINT_INDEX_MAINMOTOROPEN = 30;//主刷马达断路
        POINT_INDEX_LEFTMOTOROVERDRIVE = 31;//左侧刷马达过载
        // Right-side overload is at 33, so 32 stays unmapped between the left and right overload
        // positions.
        POINT_INDEX_RIGHTMOTOROVERDRIVE = 33;//右侧刷马达过载
        // The error and emergency-stop block starts at 41, after the unassigned run from 34 to 40.
        POINT_INDEX_COMMERROR = 41;//通信失败
        POINT_INDEX_CONTROLLERERROR = 42;//控制器错误
        POINT_INDEX_CONTROLLERPROTECTED = 43;//控制器保护
        POINT_INDEX_READERROR = 44;//数据读取错误
        POINT_INDEX_EMERGENCY_STOP = 45;//紧急制动
    }

    @Override
    public int getElectricity() {
        return getIntVal(POINT_INDEX_ELECTRICITY);
    }

    @Override
    public int getFullCapacity() {
        return getIntVal(POINT_INDEX_FULLCAPACITY);
    }

    @Override
    public int getTotalVoltage() {
        return getIntVal(POINT_INDEX_TOTALVOLTAGE);
    }

    /**
     * String read of the rent end time at position 27, fetched from mTBDevice without getIntVal.
     */
    @Override
    public String getRentEndTime() {
        return mTBDevice.getDataPoint(POINT_INDEX_RENTENDTIME).getStringVal();
    }

    /**
     * Hardware error and, further down, device state have no GTS position in changIndex, so they
     * read base-class positions.
     */
    @Override
    public int getHardwareError() {
        return getIntVal(POINT_INDEX_HARDWAREERROR);
    }

    @Override
    public int getPowerPlateTemperature() {
        return getIntVal(POINT_INDEX_POWERPLATETEMPERATURE);
    }

    @Override
    public int getRentFlag() {
        return getIntVal(POINT_INDEX_RENTFLAG);
    }

    @Override
    public int getMainMotorOverdrive() {
        return getIntVal(POINT_INDEX_MAINMOTOROVERDRIVE);
    }

    @Override
    public int getDeviceState() {
        return getIntVal(POINT_INDEX_DEVICESTATE);
    }

    @Override
    public String getRentStartTime() {
        return mTBDevice.getDataPoint(POINT_INDEX_RENTSTARTTIME).getStringVal();
    }

    @Override
    public int getDesignCapacity() {
        return getIntVal(POINT_INDEX_DESIGNCAPACITY);
    }

    @Override
    public int getStatusByte() {
        return getIntVal(POINT_INDEX_STATUSBYTE);
    }

    @Override
    public int getCellTemperature() {
        return getIntVal(POINT_INDEX_CELLTEMPERATURE);
    }

    @Override
    public int getBrushWork() {
        return getIntVal(POINT_INDEX_BRUSHWORK);
    }

    @Override
    public int getLeftCapacity() {
        return getIntVal(POINT_INDEX_LEFTCAPACITY);
    }

    @Override
    public int getCycleCount() {
        return getIntVal(POINT_INDEX_CYCLECOUNT);
    }

    @Override
    public int getRsoc() {
        return getIntVal(POINT_INDEX_RSOC);
    }

    @Override
    public int getProtectedStatusByte() {
        return getIntVal(POINT_INDEX_PROTECTEDSTATUSBYTE);
    }

    @Override
    public int getWarningStatusByte() {
        return getIntVal(POINT_INDEX_WARNINGSTATUSBYTE);
    }

    @Override
    public int getDrivingMotorStatu() {
        return getIntVal(POINT_INDEX_DRIVINGMOTORSTATU);
    }

    @Override
    public int getDrivingMotorOverdrive() {
        return getIntVal(POINT_INDEX_DRIVINGMOTOROVERDRIVE);
    }

    @Override
    public int getEmergencyStop() {
        return getIntVal(POINT_INDEX_EMERGENCY_STOP);
    }

    @Override
    public int getMainMotorOpen() {
        return getIntVal(POINT_INDEX_MAINMOTOROPEN);
    }

    @Override
    public int getCommError() {
        return getIntVal(POINT_INDEX_COMMERROR);
    }

    @Override
    public int getControllerError() {
        return getIntVal(POINT_INDEX_CONTROLLERERROR);
    }

    @Override
    public int getControllerProtected() {
        return getIntVal(POINT_INDEX_CONTROLLERPROTECTED);
    }

    @Override
    public int getLeftMotorOverdrive() {
        return getIntVal(POINT_INDEX_LEFTMOTOROVERDRIVE);
    }

    @Override
    public int getRightMotorOverdrive() {
        return getIntVal(POINT_INDEX_RIGHTMOTOROVERDRIVE);
    }

    @Override
    public int getReadError() {
        return getIntVal(POINT_INDEX_READERROR);
    }

    /**
     * Of the getters from here to the end, only left and right motor status (7 and 8) have GTS
     * positions. Main-motor status, spotlight, the inhale and shake dust motors, left and right
     * motor open, hummer overdrive, parking brake and fault code all read base-class positions.
     */
    @Override
    public int getMainMotorStatu() {
        return getIntVal(POINT_INDEX_MAINMOTORSTATU);
    }

    @Override
    public int getLeftMotorStatu() {
        return getIntVal(POINT_INDEX_LEFTMOTORSTATU);
    }

    @Override
    public int getRightMotorStatu() {
        return getIntVal(POINT_INDEX_RIGHTMOTORSTATU);
    }

    @Override
    public int getSpotLight() {
        return getIntVal(POINT_INDEX_SPOTLIGHT);
    }

    /**
     * The method name says inhale motor while the field it reads is the inhale-dust motor status
     * index.
     */
    @Override
    public int getInhaleMotorStatu() {
        return getIntVal(POINT_INDEX_INHALEDUSTMOTORSTATU);
    }

    @Override
    public int getShakeMotorStatu() {
        return getIntVal(POINT_INDEX_SHAKEDUSTMOTORSTATU);
    }

    @Override
    public int getLeftMotorOpen() {
        return getIntVal(POINT_INDEX_LEFTMOTOROPEN);
    }

    @Override
    public int getRightMotorOpen() {
        return getIntVal(POINT_INDEX_RIGHTMOTOROPEN);
    }

    @Override
    public int getSpotLightOverdrive() {
        return getIntVal(POINT_INDEX_SPOTLIGHTOVERDRIVE);
    }

    @Override
    public int getInhaleDustMotorOverdrive() {
        return getIntVal(POINT_INDEX_INHALEDUSTMOTOROVERDRIVE);
    }

    @Override
    public int getShakeDustMotorOverdrive() {
        return getIntVal(POINT_INDEX_SHAKEDUSTMOTOROVERDRIVE);
    }

    @Override
    public int getInhaleDustMotorOpen() {
        return getIntVal(POINT_INDEX_INHALEDUSTMOTOROPEN);
    }

    @Override
    public int getShakeDustMotorOpen() {
        return getIntVal(POINT_INDEX_SHAKEDUSTMOTOROPEN);
    }

    @Override
    public int getHummerOverdrive() {
        return getIntVal(POINT_INDEX_HUMMEROVERDRIVE);
    }

    @Override
    public int getParkingBrakedown() {
        return getIntVal(POINT_INDEX_PARKINGBRAKEDOWN);
    }

    @Override
    public int getFaultCode() {
        return getIntVal(POINT_INDEX_FAULT_CODE);
    }
}

/*
 * Reads the GT180 model's telemetry from a device record by mapping each named reading to a
 * data-point position. changIndex writes this model's positions into the POINT_INDEX fields
 * inherited from AbstractBraretoDevice. Each getter looks up its field when it is called, so it
 * returns the value at whatever position the field holds at that moment. Every getter except the
 * two rent-time ones goes through getIntVal; those two read the data point from mTBDevice and
 * return its string value. Fields that changIndex leaves alone, such as the dewatering, brush-work
 * and driving-motor positions, keep whatever value the base class gives them.
 */
package com.brareto.data.entity;

import com.velrivik.lib.cloud.entity.TBDevice;

public class BraretoDeviceGT180 extends AbstractBraretoDevice {

    /**
     * Passes the cloud device straight to the base class; this subclass adds no state of its own.
     */
    public BraretoDeviceGT180(TBDevice device) {
        super(device);
    }

    /**
     * Builds the same wrapper from a TaskDevice; how that device is read is decided by the base
     * class, and this constructor only delegates.
     */
    public BraretoDeviceGT180(TaskDevice device) {
        super(device);
    }

    /**
     * Assigns positions 10 to 22, 24 to 28, 31, 32, 36 to 38, 50 and 51; positions 23, 29, 30, 33
     * to 35 and 39 to 49 are not mapped. The main-motor pair is given short at 31 before overdrive
     * at 32. Because the getters read these fields lazily, changing a number here changes what the
     * matching getter returns with no other edit.
     */
    @Override
    public void changIndex() {
        POINT_INDEX_ECO = 10;
        POINT_INDEX_CLEANWATERTANK = 11;
        POINT_INDEX_SLOPTANKFULL = 12;
        POINT_INDEX_TOTALVOLTAGE = 13;
        POINT_INDEX_ELECTRICITY = 14;
        POINT_INDEX_LEFTCAPACITY = 15;
        POINT_INDEX_FULLCAPACITY = 16;
        POINT_INDEX_CYCLECOUNT = 17;
        POINT_INDEX_RSOC = 18;
        POINT_INDEX_PROTECTEDSTATUSBYTE = 19;
        POINT_INDEX_WARNINGSTATUSBYTE = 20;
        POINT_INDEX_STATUSBYTE = 21;
        POINT_INDEX_CELLTEMPERATURE = 22;
        POINT_INDEX_POWERPLATETEMPERATURE = 24;
        POINT_INDEX_DESIGNCAPACITY = 25;
        POINT_INDEX_RENTFLAG = 26;
        POINT_INDEX_RENTSTARTTIME = 27;
        POINT_INDEX_RENTENDTIME = 28;
        POINT_INDEX_MAINMOTOROVERDRIVE = 32;
        POINT_INDEX_MAINMOTORSHORT = 31;
        POINT_INDEX_SUCTIONMOTORSHORT = 36;
        POINT_INDEX_SUCTIONMOTOROVERDRIVE = 37;
        POINT_INDEX_SUCTIONMOTOROVERTEMPERATURE = 38;
        POINT_INDEX_ELECTROMAGNETICOVERDRIVE = 50;
        POINT_INDEX_ELECTROMAGNETICVALVESHORT = 51;
    }

    /**
     * Example: once changIndex has run, POINT_INDEX_ELECTRICITY is 14, so this returns
     * getIntVal(14).
     */
    @Override
    public int getElectricity() {
        return getIntVal(POINT_INDEX_ELECTRICITY);
    }

    /**
     * POINT_INDEX_DEWATERING is not set in changIndex, so this reads whatever position the base
     * class assigned.
     */
    @Override
    public int getDewatering() {
        return getIntVal(POINT_INDEX_DEWATERING);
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
     * The rent start and end times are the only readings taken as text. Here the data point at
     * position 28 is fetched from mTBDevice directly, and its string value is returned without
     * going through getIntVal.
     */
    @Override
    public String getRentEndTime() {
        return mTBDevice.getDataPoint(POINT_INDEX_RENTENDTIME).getStringVal();
    }

    /**
     * Hardware error has no GT180 position in changIndex either, so its index comes from the base
     * class.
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
    public int getSuctionMotorOverdrive() {
        return getIntVal(POINT_INDEX_SUCTIONMOTOROVERDRIVE);
    }

    @Override
    public int getSuctionMotorOvertemperature() {
        return getIntVal(POINT_INDEX_SUCTIONMOTOROVERTEMPERATURE);
    }

    /**
     * Main-motor overtemperature is also left out of changIndex; only the short and overdrive
     * readings get positions.
     */
    @Override
    public int getMainMotorOvertemperature() {
        return getIntVal(POINT_INDEX_MAINMOTOROVERTEMPERATURE);
    }

    @Override
    public int getMainMotorShort() {
        return getIntVal(POINT_INDEX_MAINMOTORSHORT);
    }

    @Override
    public int getRentFlag() {
        return getIntVal(POINT_INDEX_RENTFLAG);
    }

    @Override
    public int getElectromagneticValveShort() {
        return getIntVal(POINT_INDEX_ELECTROMAGNETICVALVESHORT);
    }

    @Override
    public int getElectromagneticOverdrive() {
        return getIntVal(POINT_INDEX_ELECTROMAGNETICOVERDRIVE);
    }

    @Override
    public int getMainMotorOverdrive() {
        return getIntVal(POINT_INDEX_MAINMOTOROVERDRIVE);
    }

    @Override
    public int getSuctionMotorShort() {
        return getIntVal(POINT_INDEX_SUCTIONMOTORSHORT);
    }

    @Override
    public int getDeviceState() {
        return getIntVal(POINT_INDEX_DEVICESTATE);
    }

    @Override
    public String getRentStartTime() {
        // Same string read as the end time, taken one position earlier at 27.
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

    /**
     * Suction-water and brush-work fields are not assigned for GT180, so both getters use
     * base-class positions.
     */
    @Override
    public int getSuctionWater() {
        return getIntVal(POINT_INDEX_SUCTIONWATER);
    }

    @Override
    public int getBrushWork() {
        return getIntVal(POINT_INDEX_BRUSHWORK);
    }

    @Override
    public int getSlopTankFull() {
        return getIntVal(POINT_INDEX_SLOPTANKFULL);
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
    public int getCleanWaterTank() {
        return getIntVal(POINT_INDEX_CLEANWATERTANK);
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
    public int getEco() {
        return getIntVal(POINT_INDEX_ECO);
    }

    @Override
    public int getWarningStatusByte() {
        return getIntVal(POINT_INDEX_WARNINGSTATUSBYTE);
    }

    /**
     * This getter and every one below it read a field that changIndex does not set for GT180, so
     * each returns the value at its base-class position.
     */
    @Override
    public int getWashingBrushPressure() {
        return getIntVal(POINT_INDEX_WASHINGBRUSHPRESSURE);
    }

    @Override
    public int getDrivingMotorStatu() {
        return getIntVal(POINT_INDEX_DRIVINGMOTORSTATU);
    }

    @Override
    public int getEmergencyStop() {
        return getIntVal(POINT_INDEX_EMERGENCY_STOP);
    }

    @Override
    public int getSeatSwitchOff() {
        return getIntVal(POINT_INDEX_SEATSWITCH_OFF);
    }

    @Override
    public int getMainMotorOpen() {
        return getIntVal(POINT_INDEX_MAINMOTOROPEN);
    }

    @Override
    public int getSuctionMotorOpen() {
        return getIntVal(POINT_INDEX_SUCTIONMOTOROPEN);
    }

    @Override
    public int getDrivingMotorShort() {
        return getIntVal(POINT_INDEX_DRIVINGMOTORSHORT);
    }

    @Override
    public int getDrivingMotorOverdrive() {
        return getIntVal(POINT_INDEX_DRIVINGMOTOROVERDRIVE);
    }

    @Override
    public int getDrivingMotorOverheating() {
        return getIntVal(POINT_INDEX_DRIVINGMOTOROVERHEATING);
    }

    @Override
    public int getSuctionSteakOverdrive() {
        return getIntVal(POINT_INDEX_SUCTIONSTEAKOVERDRIVE);
    }

    @Override
    public int getBrushOverdrive() {
        return getIntVal(POINT_INDEX_BRUSHOVERDRIVE);
    }

    @Override
    public int getMagneticBrakeOpen() {
        return getIntVal(POINT_INDEX_MAGNETICBRAKEOPEN);
    }

    @Override
    public int getAcceleratorStart() {
        return getIntVal(POINT_INDEX_ACCELERATORSTART);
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
    public int getAddPumpOverdrive() {
        return getIntVal(POINT_INDEX_ADDPUMPOVERDRIVE);
    }

    @Override
    public int getAddPumpOpen() {
        return getIntVal(POINT_INDEX_ADDPUMOPEN);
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
    public int getMagneticBrakeOverdrive() {
        return getIntVal(POINT_INDEX_MAGNETICBRAKEOVERDRIVE);
    }

    @Override
    public int getReadError() {
        return getIntVal(POINT_INDEX_READERROR);
    }

    @Override
    public int getFaultCode() {
        // Fault code follows the same rule: its index is inherited unchanged.
        return getIntVal(POINT_INDEX_FAULT_CODE);
    }

}

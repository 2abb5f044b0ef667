/*
 * Model-specific device wrapper over AbstractBraretoDevice, with the same constructors and the
 * same set of overridden getters as BraretoDevice. Each int getter forwards one inherited
 * POINT_INDEX_ constant to getIntVal. The rent start and end times are read as strings directly
 * from the data point in mTBDevice. The class holds no fields of its own; everything it reads
 * lives in the superclass.
 */
package com.brareto.data.entity;

import com.velrivik.lib.cloud.entity.TBDevice;

/**
 * GT110i对应的设备
 */
public class BraretoDeviceGT110i extends AbstractBraretoDevice {

    /**
     * Built the same two ways as BraretoDevice, and both constructors only delegate to
     * AbstractBraretoDevice.
     */
    public BraretoDeviceGT110i(TBDevice mTBDevice) {
        super(mTBDevice);
    }

    public BraretoDeviceGT110i(TaskDevice mTaskDevice) {
        super(mTaskDevice);
    }

    /**
     * Every getter here reads the same POINT_INDEX_ constant as its BraretoDevice counterpart, so
     * the two classes return equal values for the same data. A point that differs for this model
     * has to change in this class only.
     */
    @Override
    public int getElectricity() {
        // No int getter here converts anything. The value getIntVal yields is passed through as
        // is, including however getIntVal reports a point that is absent.
        return getIntVal(POINT_INDEX_ELECTRICITY);
    }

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

    @Override
    public String getRentEndTime() {
        // This method and getRentStartTime bypass getIntVal and chain
        // mTBDevice.getDataPoint(...).getStringVal(), so they rely on both mTBDevice and the
        // indexed point being non-null. The raw string is returned without parsing.
        return  mTBDevice.getDataPoint(POINT_INDEX_RENTENDTIME).getStringVal();
    }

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
        // The state value is not decoded into named states in this class.
        return getIntVal(POINT_INDEX_DEVICESTATE);
    }

    @Override
    public String getRentStartTime() {
        // Uses the same string path as getRentEndTime. No ordering between the start and end times
        // is checked here.
        return mTBDevice.getDataPoint(POINT_INDEX_RENTSTARTTIME).getStringVal();
    }

    @Override
    public int getDesignCapacity() {
        return getIntVal(POINT_INDEX_DESIGNCAPACITY);
    }

    @Override
    public int getStatusByte() {
        // Status bytes, here and in getProtectedStatusByte and getWarningStatusByte, come back
        // whole; any bit masking belongs to callers.
        return getIntVal(POINT_INDEX_STATUSBYTE);
    }

    @Override
    public int getCellTemperature() {
        return getIntVal(POINT_INDEX_CELLTEMPERATURE);
    }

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
        // No range check is applied, so whatever the point holds is returned.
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
    @Override
    public int getFaultCode() {
        // The fault code and the individual fault getters below read separate points. Neither is
        // computed from the other in this class.
        return getIntVal(POINT_INDEX_FAULT_CODE);
    }
    /**
     * These getters take their method names straight from the constants they read, so
     * getPOINT_INDEX_BUZZER returns getIntVal(POINT_INDEX_BUZZER). Keep the two spellings in step
     * when renaming, both here and in BraretoDevice.
     */
    @Override
    public int getPOINT_INDEX_MAIN_BRUSH_LIFTING_MOTOR_OVERLOAD() {
        return  getIntVal(POINT_INDEX_MAIN_BRUSH_LIFTING_MOTOR_OVERLOAD);
    }
    @Override
    public int getPOINT_INDEX_SHORT_CIRCUIT_OF_MAIN_BRUSH_LIFTING_MOTOR() {
        return  getIntVal(POINT_INDEX_SHORT_CIRCUIT_OF_MAIN_BRUSH_LIFTING_MOTOR);
    }
    @Override
    public int getPOINT_INDEX_WATER_SUCTION_LIFTING_MOTOR_OVERLOAD() {
        return  getIntVal(POINT_INDEX_WATER_SUCTION_LIFTING_MOTOR_OVERLOAD);
    }
    @Override
    public int getPOINT_INDEX_SHORT_CIRCUIT_OF_SUCTION_LIFTING_MOTOR() {
        return  getIntVal(POINT_INDEX_SHORT_CIRCUIT_OF_SUCTION_LIFTING_MOTOR);
    }
    @Override
    public int getPOINT_INDEX_BUZZER_OVERLOADED() {
        return  getIntVal(POINT_INDEX_BUZZER_OVERLOADED);
    }
    @Override
    public int getPOINT_INDEX_BUZZER_SHORT_CIRCUIT() {
        return  getIntVal(POINT_INDEX_BUZZER_SHORT_CIRCUIT);
    }
    @Override
    public int getPOINT_INDEX_PUMP_MOTOR_FAULT() {
        return  getIntVal(POINT_INDEX_PUMP_MOTOR_FAULT);
    }
    @Override
    public int getPOINT_INDEX_CLEANING_MACHINE_MALFUNCTION() {
        return  getIntVal(POINT_INDEX_CLEANING_MACHINE_MALFUNCTION);
    }
    @Override
    public int getPOINT_INDEX_WALKING_DRIVE_FAULT() {
        return  getIntVal(POINT_INDEX_WALKING_DRIVE_FAULT);
    }
    @Override
    public int getPOINT_INDEX_ACCELERATOR_PEDAL_FAILURE() {
        return  getIntVal(POINT_INDEX_ACCELERATOR_PEDAL_FAILURE);
    }
    @Override
    public int getPOINT_INDEX_OVERTEMPERATURE_FAULT() {
        return  getIntVal(POINT_INDEX_OVERTEMPERATURE_FAULT);
    }
    @Override
    public int getPOINT_INDEX_MODE_SELECTOR_SWITCH__NOT_OFF() {
        // The doubled underscore belongs to the declared constant and method names. A copied line
        // with a single underscore would not match the constant.
        return  getIntVal(POINT_INDEX_MODE_SELECTOR_SWITCH__NOT_OFF);
    }
    @Override
    public int getPOINT_INDEX_CLEANER_REGULATING_SWITCH__NOT_OFF() {
        return  getIntVal(POINT_INDEX_CLEANER_REGULATING_SWITCH__NOT_OFF);
    }
    @Override
    public int getPOINT_INDEX_BRUSH_PLATE_PRESSURE_MICROSWITCH__NOT_OFF() {
        return  getIntVal(POINT_INDEX_BRUSH_PLATE_PRESSURE_MICROSWITCH__NOT_OFF);
    }
    @Override
    public int getPOINT_INDEX_MODE_SELECTOR_SWITCH_CLEANER_REGULATOR_SWITCH_NOT_OFF() {
        return  getIntVal(POINT_INDEX_MODE_SELECTOR_SWITCH_CLEANER_REGULATOR_SWITCH_NOT_OFF);
    }
    @Override
    public int getPOINT_INDEX_CLEAN_WATER_TANK_WITHOUT_WATER_AND_BRUSH_PLATE_PRESSURE_MICRO_SWITCH_ON() {
        return  getIntVal(POINT_INDEX_CLEAN_WATER_TANK_WITHOUT_WATER_AND_BRUSH_PLATE_PRESSURE_MICRO_SWITCH_ON);
    }
    @Override
    public int getPOINT_INDEX_WATER_PUMP_MOTOR() {
        // The remaining getters read per-component points the same way as the fault getters above.
        return  getIntVal(POINT_INDEX_WATER_PUMP_MOTOR);
    }

    @Override
    public int getPOINT_INDEX_CLEANER_MOTOR() {
        return  getIntVal(POINT_INDEX_CLEANER_MOTOR);
    }

    @Override
    public int getPOINT_INDEX_MAIN_BRUSH_LIFT_MOTOR() {
        return  getIntVal(POINT_INDEX_MAIN_BRUSH_LIFT_MOTOR);
    }

    @Override
    public int getPOINT_INDEX_SUCTION_LIFT_MOTOR() {
        return  getIntVal(POINT_INDEX_SUCTION_LIFT_MOTOR);
    }

    @Override
    public int getPOINT_INDEX_BUZZER() {
        return  getIntVal(POINT_INDEX_BUZZER);
    }

    @Override
    public int getPOINT_INDEX_LIMIT_RUNNING_STATE_OF_DEVICE() {
        // This is the last accessor. This class and BraretoDevice override the same set of
        // getters, so a new point means adding a getter to both. It also needs a declaration in a
        // supertype for @Override to compile.
        return  getIntVal(POINT_INDEX_LIMIT_RUNNING_STATE_OF_DEVICE);
    }
}

/*
 * Turns cloud or task device records into the matching AbstractBraretoDevice subclass, then turns
 * such a device into the rows of a status screen. The two getIBraretoDevice overloads pick
 * BraretoDeviceGT180, BraretoDeviceGTS or BraretoDevice from the product id. getDeviceWorkStatus
 * then reads that object's getters and its getTBDevice() record to fill DeviceStatuEntity rows.
 * Every label, color, text size and drawable comes from the resources of BaseApplication.getApp(),
 * so the application object must exist before the list is built. All methods are static and keep
 * no state between calls.
 */
package com.brareto.scrubbercustom.utils;

import android.text.TextUtils;

import com.brareto.data.entity.AbstractBraretoDevice;
import com.brareto.data.entity.BraretoDevice;
import com.brareto.data.entity.BraretoDeviceGT180;
import com.brareto.data.entity.BraretoDeviceGTS;
import com.brareto.data.entity.TaskDevice;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.entity.DeviceStatuEntity;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.BaseApplication;

import java.util.ArrayList;

/**
 * Holds only static helpers and declares no fields.
 */
public class BraretoDeviceUtil {


    /**
     * 解析出TBDevice
     */
    public static AbstractBraretoDevice getIBraretoDevice(final TBDevice device){
        // A null device or an empty product id yields null, and any other id yields an instance.
        // Ids not listed fall back to BraretoDevice. Ids are matched with String.equals, so case
        // and spacing must match exactly.
        if(device != null && !TextUtils.isEmpty(device.getProductId())){
            // Starts as null, but every branch of the switch below assigns it, so the value
            // returned from this block is never null.
            AbstractBraretoDevice iBraretoDevice = null;
            switch (device.getProductId()) {
                // These three ids select BraretoDeviceGT180 and the next four select
                // BraretoDeviceGTS. The TaskDevice overload holds the same lists, so an id added
                // here must be added there too, or one product maps to different classes depending
                // on its source.
                case "d3165949ddff4661beb79264811e0d14":
                case "b09cb8c5fee847e7a3721a2dd9ff961c":
                case "1d0775651d2042af817251417fb2a4a1":
                    iBraretoDevice = new BraretoDeviceGT180(device);
                    break;
                case "10db8402d6c5463396ac5ccf8a6a7491":
                case "690e080460db4bb0b0c80eb81b313233":
                case "6c40bce559c04e359b5688831242d73c":
                case "fe4df467e9d44c99951bf663323c791d":
                    iBraretoDevice = new BraretoDeviceGTS(device);
                    break;
                default:
                    iBraretoDevice = new BraretoDevice(device);
                    break;
            }
            return iBraretoDevice;
        }
        return null;
    }

    /**
     * 解析出Taskdevice
     */
    public static AbstractBraretoDevice getIBraretoDevice(final TaskDevice device){
        // Uses the same null and empty checks as the TBDevice overload, so callers of either
        // overload must handle a null result.
        if(device != null && !TextUtils.isEmpty(device.getProductId())){
            AbstractBraretoDevice iBraretoDevice = null;
            // Uses the same id lists and fallback as the TBDevice overload, but each subclass is
            // built through its TaskDevice constructor.
            switch (device.getProductId()) {
                case "d3165949ddff4661beb79264811e0d14":
                case "b09cb8c5fee847e7a3721a2dd9ff961c":
                case "1d0775651d2042af817251417fb2a4a1":
                    iBraretoDevice = new BraretoDeviceGT180(device);
                    break;
                case "10db8402d6c5463396ac5ccf8a6a7491":
                case "690e080460db4bb0b0c80eb81b313233":
                case "6c40bce559c04e359b5688831242d73c":
                case "fe4df467e9d44c99951bf663323c791d":
                    iBraretoDevice = new BraretoDeviceGTS(device);
                    break;
                default:
                    iBraretoDevice = new BraretoDevice(device);
                    break;
            }
            return iBraretoDevice;
        }
        return null;
    }



    /**
     * 公共配置文件 返回list配置
     */
    public static ArrayList<DeviceStatuEntity> getDeviceWorkStatus(final AbstractBraretoDevice braretoDevice, boolean isGeDevice){
        // Builds the rows of the device status list in a fixed order. The first seven rows
        // (health, signal, battery, temperature, work time, area, brush) are always present. Each
        // of the twelve rows after them is added only when its getter does not return -1, so the
        // list holds 7 to 19 entries and a row's index differs between devices. Both braretoDevice
        // and its getTBDevice() must be non-null.
        ArrayList<DeviceStatuEntity> des = new ArrayList<>();

        // 设备健康状态
        DeviceStatuEntity deviceStatuEntity = new DeviceStatuEntity();
        // The health row never sets statuDes, so it shows only the image chosen below.
        deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_health_statu_lable);
        int workStatu;
        // Any non-zero work status counts as online (1) and zero as offline (0). workStatu is
        // reused by the signal and battery rows, so going offline changes how all three rows look.
        if (braretoDevice.getWorkStatu() != 0) {
            workStatu = 1;
        } else {
            workStatu = 0;
        }
        // Offline takes precedence: the disabled icon is shown without reading getHealthStatus().
        // When online, health 0 gives the green icon and any other value gives the red one.
        if (workStatu == 0) {
            deviceStatuEntity.statuImgRes = R.drawable.equipment_hurt_disable;
        } else if (braretoDevice.getHealthStatus() == 0) {
            deviceStatuEntity.statuImgRes = R.drawable.equipment_hurt_green;
        } else {
            deviceStatuEntity.statuImgRes = R.drawable.equipment_hurt_red;
        }
        des.add(deviceStatuEntity);

        //信号
        int signal = braretoDevice.getSignal();
        deviceStatuEntity = new DeviceStatuEntity();
        deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_sign_lable);
        // While offline, the signal strength is ignored and the fixed home_signal5 image is used.
        // When online, BraretoUtil.getSignalImage picks the image from the raw value.
        if(workStatu == 0) {
            deviceStatuEntity.statuImgRes = R.drawable.home_signal5;
        } else {
            deviceStatuEntity.statuImgRes = BraretoUtil.getSignalImage(signal);
        }
        des.add(deviceStatuEntity);


        //电池
        int power = 0;
        if(braretoDevice.getFullCapacity() != 0) {
            power = braretoDevice.getElectric() * 100 / braretoDevice.getFullCapacity();
        }
        deviceStatuEntity = new DeviceStatuEntity();
        deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_battery_lable);
        // The battery level shown is getRsoc() itself, stored in electric and printed with a
        // percent sign, e.g. 37 gives "37%".
        deviceStatuEntity.electric = braretoDevice.getRsoc();
        deviceStatuEntity.statuDes = braretoDevice.getRsoc()+"%";
        // Online colors follow thresholds checked top down: 50 and above uses c_00e0b3, 20 to 49
        // uses c_ffa067, and 0 to 19 uses c_ff586c. A negative Rsoc matches none of them and
        // leaves statuDesTextColor at the entity's starting value. Offline always uses c_33fff.
        if(workStatu != 0){
            if(braretoDevice.getRsoc() >= 50){
                deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.c_00e0b3);

            }else if(braretoDevice.getRsoc() >= 20){
                deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.c_ffa067);
            }else if (braretoDevice.getRsoc() >= 0){
                deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.c_ff586c);
            }
        }else{
            deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.c_33fff);
        }
        deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp11);
        // The charging test reads getDeviceState() when isGeDevice is true and getWorkStatu()
        // otherwise, so the value 3 is looked for in a different field for each kind of device.
        int workState = 0;
        if(isGeDevice) workState = braretoDevice.getDeviceState();
        else workState = braretoDevice.getWorkStatu();
        // 当workState==3表示设备正在充电
        if(workState == 3){
            deviceStatuEntity.isRecharge = true;
        }else{
            deviceStatuEntity.isRecharge = false;
        }
        des.add(deviceStatuEntity);


        //温度
        deviceStatuEntity = new DeviceStatuEntity();
        deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_temp_lable);
        // Unlike the optional rows further down, temperature is always added. A value of -1 only
        // changes its text to "--"; any other value is printed as returned with °C appended, e.g.
        // 25 gives "25°C".
        if(braretoDevice.getEnvironmentalTemperature() == -1) deviceStatuEntity.statuDes = "--";
        else deviceStatuEntity.statuDes = braretoDevice.getEnvironmentalTemperature() + "°C";
        deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
        deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
        des.add(deviceStatuEntity);


        //累计工作时间
        deviceStatuEntity = new DeviceStatuEntity();
        deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_work_time);
        // An empty or null work time gives "00:00(h:m)". getTBDevice() is dereferenced here, so a
        // device whose getTBDevice() returns null fails at this row.
        if(TextUtils.isEmpty(braretoDevice.getTBDevice().getWorkTime())) {
            deviceStatuEntity.statuDes = "00:00(h:m)";
        }else {
            StringBuffer sb = new StringBuffer();
            // The string must hold a whole number of seconds that fits an int. Integer.parseInt
            // throws NumberFormatException for anything else, such as decimals or surrounding
            // spaces, and that exception propagates out of this method.
            int m = Integer.parseInt(braretoDevice.getTBDevice().getWorkTime()); // 当前工作时间 秒
            // Integer division drops remainders. m is then reused for the minutes within the hour,
            // and leftover seconds are discarded, e.g. 3725 s gives h = 1 and m = 62 % 60 = 2,
            // shown as "01:02(h:m)".
            int h = m/60/60; //得到小时
            m = (m/60) % 60; // 得到分钟
            // Zero-padding applies only below 10, so 100 hours or more print with three or more
            // digits, e.g. 360000 s gives "100:00(h:m)".
            if(h < 10) sb.append("0");
            sb.append(h).append(":");
            if(m < 10) sb.append("0");
            sb.append(m);
            deviceStatuEntity.statuDes = sb.toString() + "(h:m)";
        }
        deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
        deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
        des.add(deviceStatuEntity);


        // 累计工作面积
        deviceStatuEntity = new DeviceStatuEntity();
        deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_work_area);
        // The area string is shown as received with "(㎡)" appended, without parsing or rounding.
        // Only an empty or null value falls back to "0.00(㎡)".
        if(TextUtils.isEmpty(braretoDevice.getTBDevice().getArea())) {
            deviceStatuEntity.statuDes = "0.00(㎡)";
        }else{
            deviceStatuEntity.statuDes = braretoDevice.getTBDevice().getArea()+"(㎡)";
        }
        deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
        deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
        des.add(deviceStatuEntity);



        //刷子
        deviceStatuEntity = new DeviceStatuEntity();
        deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_lcd_lable);
        // The brush row is always added: 0 shows the stop text and any other value shows the work
        // text.
        if(braretoDevice.getBrushWork() == 0){
            deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_stop);
        }else{
            deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_work);
        }
        deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
        deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
        des.add(deviceStatuEntity);

        //吸水马达
        if(-1 != braretoDevice.getSuctionWater()){
            // Each optional row from here on follows the same pattern. It is skipped when its
            // getter returns -1; otherwise 0 shows the stop text and any other value shows the
            // work text, in white at sp14. Each getter is called once for the -1 test and again
            // for the 0 test.
            deviceStatuEntity = new DeviceStatuEntity();
            deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_wicking_lable);
            if(braretoDevice.getSuctionWater() == 0){
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_stop);
            }else{
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_work);
            }
            deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
            deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
            des.add(deviceStatuEntity);
        }

        //排水 排水马达
        if(-1 != braretoDevice.getDewatering()){
            deviceStatuEntity = new DeviceStatuEntity();
            deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_drainage_lable);
            if(braretoDevice.getDewatering() == 0){
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_stop);
            }else{
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_work);
            }
            deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
            deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
            des.add(deviceStatuEntity);
        }
        //左电机
        if(-1 != braretoDevice.getLeftMotorStatu() ){
            deviceStatuEntity = new DeviceStatuEntity();
            deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_lm_lable);
            if(braretoDevice.getLeftMotorStatu() == 0){
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_stop);
            }else{
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_work);
            }
            deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
            deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
            des.add(deviceStatuEntity);
        }

        //右电机
        if(-1 != braretoDevice.getRightMotorStatu() ){
            deviceStatuEntity = new DeviceStatuEntity();
            deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_rm_lable);
            if(braretoDevice.getRightMotorStatu() == 0){
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_stop);
            }else{
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_work);
            }
            deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
            deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
            des.add(deviceStatuEntity);
        }


        //行走
        if(-1 != braretoDevice.getDrivingMotorStatu()){
            deviceStatuEntity = new DeviceStatuEntity();
            deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_drive_lable);
            if(braretoDevice.getDrivingMotorStatu() == 0){
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_stop);
            }else{
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_work);
            }
            deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
            deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
            des.add(deviceStatuEntity);
        }

        //eco
        if(-1 != braretoDevice.getEco()){
            deviceStatuEntity = new DeviceStatuEntity();
            deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_eco_lable);
            if(braretoDevice.getEco() == 0){
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_stop);
            }else{
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_work);
            }
            deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
            deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
            des.add(deviceStatuEntity);
        }



        //清水箱
        if(-1 != braretoDevice.getCleanWaterTank()){
            // The tank rows use different texts: 0 shows the normal text in white, and any other
            // value shows the low-water text in c_ff586c, the same color as a low battery.
            deviceStatuEntity = new DeviceStatuEntity();
            deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_watertank_lable);
            if(braretoDevice.getCleanWaterTank() == 0){
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.device_normal);
                deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
            }else{
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_hydropenia);
                deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.c_ff586c);
            }
            deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
            des.add(deviceStatuEntity);
        }

        //污水箱
        if(-1 != braretoDevice.getSlopTankFull()){
            // Follows the same scheme as the clean-water tank, showing the full-tank text for any
            // non-zero value.
            deviceStatuEntity = new DeviceStatuEntity();
            deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_devicesloptank_lable);
            if(braretoDevice.getSlopTankFull() == 0){
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.device_normal);
                deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
            }else{
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_full_water);
                deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.c_ff586c);
            }
            deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
            des.add(deviceStatuEntity);
        }


        //洗刷
        if(-1 != braretoDevice.getWashingBrushPressure()){
            deviceStatuEntity = new DeviceStatuEntity();
            deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_washbrush_lable);
            if(braretoDevice.getWashingBrushPressure() == 0){
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_stop);
            }else{
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_work);
            }
            deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
            deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
            des.add(deviceStatuEntity);
        }

        //灯光
        if(-1 != braretoDevice.getSpotLight()){
            deviceStatuEntity = new DeviceStatuEntity();
            deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_lightspot_lable);
            if(braretoDevice.getSpotLight() == 0){
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_stop);
            }else{
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_work);
            }
            deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
            deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
            des.add(deviceStatuEntity);
        }

        //吸尘马达
        if(-1 != braretoDevice.getInhaleMotorStatu()){
            deviceStatuEntity = new DeviceStatuEntity();
            deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_inhaledust_lable);
            if(braretoDevice.getInhaleMotorStatu() == 0){
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_stop);
            }else{
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_work);
            }
            deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
            deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
            des.add(deviceStatuEntity);
        }

        //抖动马达
        if(-1 != braretoDevice.getShakeMotorStatu()){
            deviceStatuEntity = new DeviceStatuEntity();
            deviceStatuEntity.statuName = BaseApplication.getApp().getResources().getString(R.string.device_my_device_shakedust_lable);
            if(braretoDevice.getShakeMotorStatu() == 0){
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_stop);
            }else{
                deviceStatuEntity.statuDes = BaseApplication.getApp().getResources().getString(R.string.custom_work);
            }
            deviceStatuEntity.statuDesTextColor = BaseApplication.getApp().getResources().getColor(R.color.white);
            deviceStatuEntity.statuDesTextSize = BaseApplication.getApp().getResources().getDimension(R.dimen.sp14);
            des.add(deviceStatuEntity);
        }



        // Rows appear in the order they were added, so a caller that looks up a row by position
        // must count the optional rows present. For example, the drainage row is at index 8 only
        // when the suction row took index 7; otherwise drainage is at 7.
        return des;
    }

}

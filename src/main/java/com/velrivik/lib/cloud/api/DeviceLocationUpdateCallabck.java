package com.velrivik.lib.cloud.api;

import com.velrivik.lib.cloud.entity.TBDevice;

/**
 * 设备位置信息更新回调
 */
public interface DeviceLocationUpdateCallabck {
    /**
     * 坐标位置更新后回调
     *
     * @param device 修改了经纬度的设备
     */
    void onLocationUpdate(TBDevice device);
}

package com.velrivik.lib.cloud.entity;

/**
 * 设备与用户绑定（d_device_user_bind）
 */
public class TBDeviceUserBind {
}

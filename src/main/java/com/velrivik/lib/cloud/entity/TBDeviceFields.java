package com.velrivik.lib.cloud.entity;

/**
 * 设备字段（d_device_fields）
 */
public class TBDeviceFields {
}

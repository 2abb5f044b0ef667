package com.velrivik.lib.cloud.entity;

/**
 * 设备列表、设备详情接口返回的设备
 */
public class TBDeviceV1 extends TBDevice {
}

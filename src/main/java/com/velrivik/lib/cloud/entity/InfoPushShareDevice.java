package com.velrivik.lib.cloud.entity;

/**
 * 分享设备推送（infoType 1）的内容
 */
public class InfoPushShareDevice {
}

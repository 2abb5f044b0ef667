package com.velrivik.lib.cloud.entity;

/**
 * 设备事件（d_event_message）
 */
public class TEvent {
}

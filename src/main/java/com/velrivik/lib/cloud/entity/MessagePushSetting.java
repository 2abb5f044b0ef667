package com.velrivik.lib.cloud.entity;

/**
 * 设备消息推送设置（t_message_push_setting）
 */
public class MessagePushSetting {
}

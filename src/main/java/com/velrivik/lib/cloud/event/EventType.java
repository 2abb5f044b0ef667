/*
 * Small distinct integer codes that tell the cloud library's event kinds apart.
 */
package com.velrivik.lib.cloud.event;

public interface EventType {
    int TYPE_SESSION      = 0x01; // 激活设备的SessionId
    int TYPE_SEND         = 0x02; // 向服务器发包
    int TYPE_TIMEOUT      = 0x03; // 发送超时
    int TYPE_TCP          = 0x04; // TCPS状态
    int TYPE_RECEIVE_DATA = 0x05; // 接收数据
}

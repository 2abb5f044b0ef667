/*
 * Carries no data, so receivers can react only to its type.
 */
package com.brareto.scrubbercustom.eventbusentity;

/**
 * 刷新设备列表
 *
 */

public class DeviceListRefreshMessage {

    public DeviceListRefreshMessage() {
    }
}

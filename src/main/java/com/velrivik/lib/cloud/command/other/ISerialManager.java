/*
 * Supplies command serials and receives serials of answered or failed commands.
 */
package com.velrivik.lib.cloud.command.other;

public interface ISerialManager {
    String getSerial();
    void updateSerial(String serial);
}

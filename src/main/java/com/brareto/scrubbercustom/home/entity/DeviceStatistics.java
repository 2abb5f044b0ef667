/*
 * Plain holder for a total and the error, working and waiting device counts.
 */
package com.brareto.scrubbercustom.home.entity;

public class DeviceStatistics {
    public int total;
    public int errorNum;
    public int workNum;
    public int awaitNum;
}

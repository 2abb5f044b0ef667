/*
 * Read-only device entry for statistics: id, name, model, and whether the device is owned or
 * rented.
 */
package com.brareto.data.entity;

public class StatisticsDevice {
    private String id;
    private String name;
    private String model;
    /**
     * Returned as stored; only 0 and 1 have a named meaning.
     */
    private int rent;    //0 自有设备，1 租赁设备

    public StatisticsDevice() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public int getRent() {
        return rent;
    }
}

/*
 * Pairs a period index with a float value. Only the value has a setter, so the index is fixed once
 * the object is constructed.
 */
package com.brareto.data.entity;

public class WorkStatistics {
    private int time;    //日、月或年的序号，从1开始
    private float value;

    public WorkStatistics() {
    }

    public WorkStatistics(int time, float value) {
        this.time = time;
        this.value = value;
    }

    public int getTime() {
        return time;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}

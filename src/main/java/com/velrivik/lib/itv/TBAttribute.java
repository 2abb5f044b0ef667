package com.velrivik.lib.itv;

/**
 * One data point as the device codes it. Sent to the cloud as JSON, so i, v and t are wire names:
 * i the point index, v the value, t the type (AttributeType: 1 byte, 5 unsigned int32, ...).
 */
public class TBAttribute {
    private int i;
    private int v;
    private int t;

    public static TBAttribute newTBAttribute() {
        return new TBAttribute();
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    @Override
    public String toString() {
        return "{i=" + i + ", v=" + v + ", t=" + t + "}";
    }
}

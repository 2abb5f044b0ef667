/*
 * Raw point pair as the server sends it; TBDevice turns each pair into an Attribute and turns
 * merged Attributes back into pairs.
 */
package com.velrivik.lib.cloud.entity;

/**
 * 服务器上报的一个点位：i 点位序号，v 值
 */
public class AttributeNormal {
    private int i;
    private String v;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}

/*
 * Carries one customer's check-in address: an id, the customer name, phone, address text and a
 * coordinate pair, all read through getters. The class never assigns its own fields, so they hold
 * data only when filled by direct field access, and the object can travel through Java
 * serialization.
 */
package com.brareto.data.entity;

import java.io.Serializable;

/**
 * 客户打卡地址（gcj02 坐标）
 */
public class CheckinAddres implements Serializable {
    private String id;
    private String customer;    //客户名称
    private String telephone;
    private String address;
    private double latitude;
    private double longitude;

    public CheckinAddres() {
    }

    public String getId() {
        return id;
    }

    public String getCustomer() {
        return customer;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

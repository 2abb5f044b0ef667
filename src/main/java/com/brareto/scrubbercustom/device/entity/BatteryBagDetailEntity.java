/*
 * Plain holder pairing a label string with its value string.
 */
package com.brareto.scrubbercustom.device.entity;

public class BatteryBagDetailEntity {

    public String lable;

    public String value;
}

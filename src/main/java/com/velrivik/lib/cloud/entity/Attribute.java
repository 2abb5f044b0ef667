/*
 * Represents one data point of a device, keyed by device id and point index. Its value stays a
 * string until it is read as an int, a signed short or a non-null string. TBDevice builds these
 * from the AttributeNormal pairs in its point map.
 */
package com.velrivik.lib.cloud.entity;

/**
 * 设备的一个点位；值以字符串保存，按需解析
 */
public class Attribute {
    private String deviceId;
    private int pointIndex;
    private String value;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 值按整数读取，空或非数字时为 0
     */
    public int getIntVal() {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        // Whole numbers parse first. A value like "12.7" fails as a long and falls through to the
        // double parse, which truncates it to 12. A long outside int range keeps only its low 32
        // bits after the cast.
        try {
            return (int) Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    /**
     * 值按有符号 16 位整数读取，如 65535 为 -1
     */
    public int getSignedShortVal() {
        // Values above 65535 wrap as well, e.g. 65536 gives 0.
        return (short) getIntVal();
    }

    public String getStringVal() {
        // Null becomes "" so callers can use the result without a null check.
        return value == null ? "" : value;
    }
}

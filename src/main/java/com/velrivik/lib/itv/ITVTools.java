package com.velrivik.lib.itv;

import java.util.ArrayList;
import java.util.List;

/**
 * Device data points in bytes, one after another: index (1 byte), type (1 byte), then the value,
 * high byte first, 1 byte for type 1, 2 bytes for types 2 and 4, 4 bytes for the others.
 */
public class ITVTools {

    private static int valueSize(int type) {
        switch (type) {
            case 1:
                return 1;
            case 2:
            case 4:
                return 2;
            default:
                return 4;
        }
    }

    /**
     * Reads the points in raw; a point cut short at the end is dropped.
     */
    public static List<TBAttribute> getPoints(byte[] raw) {
        List<TBAttribute> points = new ArrayList<>();
        if (raw == null) {
            return points;
        }
        int pos = 0;
        while (pos + 2 <= raw.length) {
            int index = raw[pos] & 0xFF;
            int type = raw[pos + 1] & 0xFF;
            int size = valueSize(type);
            if (pos + 2 + size > raw.length) {
                break;
            }
            int value = 0;
            for (int k = 0; k < size; k++) {
                value = (value << 8) | (raw[pos + 2 + k] & 0xFF);
            }
            if (type == 2) {
                value = (short) value;
            }
            TBAttribute point = TBAttribute.newTBAttribute();
            point.setI(index);
            point.setT(type);
            point.setV(value);
            points.add(point);
            pos += 2 + size;
        }
        return points;
    }

    /**
     * The points coded as getPoints reads them, as upper-case hex.
     */
    public static String parseHex(List<TBAttribute> points) {
        StringBuilder sb = new StringBuilder();
        if (points == null) {
            return "";
        }
        for (TBAttribute point : points) {
            int size = valueSize(point.getT());
            appendByte(sb, point.getI());
            appendByte(sb, point.getT());
            for (int k = size - 1; k >= 0; k--) {
                appendByte(sb, point.getV() >> (8 * k));
            }
        }
        return sb.toString();
    }

    private static void appendByte(StringBuilder sb, int b) {
        sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0x0F, 16)))
                .append(Character.toUpperCase(Character.forDigit(b & 0x0F, 16)));
    }
}

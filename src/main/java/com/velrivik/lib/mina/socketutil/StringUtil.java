package com.velrivik.lib.mina.socketutil;

import java.nio.charset.Charset;

/**
 * Byte helpers for the packet head. Numbers are big-endian (network order).
 */
public class StringUtil {

    /**
     * len bytes from offset as ASCII, e.g. (packet, 2, 0) gives the head "hd".
     */
    public static String bytesToString(byte[] b, int len, int offset) {
        if (b == null || offset < 0 || len < 0 || offset + len > b.length) {
            return "";
        }
        return new String(b, offset, len, Charset.forName("US-ASCII"));
    }

    /**
     * Unsigned 2-byte number at offset, high byte first: 0x01 0x2C gives 300.
     */
    public static int byte2Int(byte[] b, int offset) {
        if (b == null || offset < 0 || offset + 2 > b.length) {
            return -1;
        }
        return ((b[offset] & 0xFF) << 8) | (b[offset + 1] & 0xFF);
    }

    public static String bytesToHexString(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte v : b) {
            sb.append(Character.forDigit((v >> 4) & 0x0F, 16)).append(Character.forDigit(v & 0x0F, 16));
        }
        return sb.toString().toUpperCase();
    }
}

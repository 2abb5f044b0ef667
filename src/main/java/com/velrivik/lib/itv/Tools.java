package com.velrivik.lib.itv;

public class Tools {

    /**
     * "0A1b" gives {0x0A, 0x1B}; null, an odd length or a non-hex digit gives null.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int k = 0; k < bytes.length; k++) {
            int high = Character.digit(hex.charAt(2 * k), 16);
            int low = Character.digit(hex.charAt(2 * k + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[k] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}

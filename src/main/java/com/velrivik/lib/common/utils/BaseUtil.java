package com.velrivik.lib.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BaseUtil {

    /**
     * a / b with two decimals, as text: divide(12345, 1000) gives "12.35". A zero divisor gives "0".
     */
    public static String divide(int a, int b) {
        if (b == 0)
            return "0";
        return new BigDecimal(a).divide(new BigDecimal(b), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Whether the text is a whole number of digits (an optional leading minus).
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.isEmpty())
            return false;
        return str.matches("-?\\d+");
    }
}

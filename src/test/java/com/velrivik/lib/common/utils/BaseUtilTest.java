package com.velrivik.lib.common.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BaseUtilTest {

    /** The battery screen shows millivolts as volts with two decimals. */
    @Test
    public void divideRoundsToTwoDecimals() {
        assertEquals("25.66", BaseUtil.divide(25655, 1000));
        assertEquals("0", BaseUtil.divide(5, 0));
    }

    /** Rent times are parsed with Long.parseLong only when isNumeric says so. */
    @Test
    public void isNumericAcceptsOnlyWholeNumbers() {
        assertTrue(BaseUtil.isNumeric("1609459200000"));
        assertFalse(BaseUtil.isNumeric("2021-01-01"));
        assertFalse(BaseUtil.isNumeric(null));
    }
}

/*
 * Checks DateUtils' month stepping, its clamping of a month into a range, and its day counts. In
 * the clamp cases, the first pair is the lower bound, the middle pair the month to clamp and the
 * last pair the upper bound. So 2027-03 falls back to 2026-12, 1995-12 rises to 1996-01, and
 * 2026-06 is kept.
 */
package com.brareto.scrubbercustom.statistics.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void monthsWrapAcrossYearsAndAreClampedToTheRange() {
        assertArrayEquals(new int[]{2025, 12}, DateUtils.getPreviousMonth(2026, 1));
        assertArrayEquals(new int[]{2027, 1}, DateUtils.getNextMonth(2026, 12));
        assertArrayEquals(new int[]{2026, 12}, DateUtils.getRealCurrentYearAndMonth(1996, 1, 2027, 3, 2026, 12));
        assertArrayEquals(new int[]{1996, 1}, DateUtils.getRealCurrentYearAndMonth(1996, 1, 1995, 12, 2026, 12));
        assertArrayEquals(new int[]{2026, 6}, DateUtils.getRealCurrentYearAndMonth(1996, 1, 2026, 6, 2026, 12));
    }

    @Test
    public void daysOfMonthFollowLeapYears() {
        // 2024 is divisible by 4, giving 29 days; 2100 is a century year not divisible by 400,
        // giving 28.
        assertEquals(29, DateUtils.getDaysFromMonth(2024, 2));
        assertEquals(28, DateUtils.getDaysFromMonth(2100, 2));
        assertEquals(31, DateUtils.getDaysFromMonth(2026, 12));
        assertEquals("2026-03", DateUtils.getFormatDate(2026, 3));
    }
}

/*
 * Month arithmetic for the statistics date bar: the number of days in a month, a year-month label,
 * stepping one month back or forward across a year end, and clamping a year-month into a range.
 */
package com.brareto.scrubbercustom.statistics.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 描述:统计模块日期工具, 月份从 1 开始
 */
public class DateUtils {

    public static int getDaysFromMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so only the date set next counts; month - 1
        // converts to Calendar's 0-based months.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Leap years come from the calendar: February 2024 gives 29 and February 2023 gives 28.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 日期栏显示, 如 2026-03
     */
    public static String getFormatDate(int year, int month) {
        // %02d zero-pads the month, and Locale.US keeps ASCII digits whatever the device locale.
        return String.format(Locale.US, "%d-%02d", year, month);
    }

    public static int[] getPreviousMonth(int year, int month) {
        // January steps back to December of the previous year, and a month of 0 or less is treated
        // the same way.
        if (month <= 1) {
            return new int[]{year - 1, 12};
        }
        return new int[]{year, month - 1};
    }

    public static int[] getNextMonth(int year, int month) {
        // December steps on to January of the next year, and any month above 12 is treated the
        // same way.
        if (month >= 12) {
            return new int[]{year + 1, 1};
        }
        return new int[]{year, month + 1};
    }

    /**
     * 把当前年月限制在 [开始年月, 结束年月] 之内
     */
    public static int[] getRealCurrentYearAndMonth(int startYear, int startMonth, int currentYear, int currentMonth,
                                                   int endYear, int endMonth) {
        // Each year-month becomes one number, year × 12 + month, so ordering is a plain integer
        // compare: 2024-12 is 24300 and 2025-01 is 24301.
        int start = startYear * 12 + startMonth;
        int current = currentYear * 12 + currentMonth;
        int end = endYear * 12 + endMonth;
        if (current < start) {
            return new int[]{startYear, startMonth};
        }
        if (current > end) {
            return new int[]{endYear, endMonth};
        }
        return new int[]{currentYear, currentMonth};
    }
}

/*
 * Each public formatter hands its text to format, which trims it and reads it first as a 9 to 13
 * digit epoch number, then against PATTERNS in order. It writes the date out in the requested
 * pattern using the default locale. getTimeWitySecond works on epoch numbers instead and cuts them
 * down to the whole minute.
 */
package com.brareto.data.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间字符串的显示格式转换。空值返回""，无法识别的值原样返回。
 */
public class TimeHelper {

    /**
     * Tried in order; the first pattern that reads the whole text wins.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

    /**
     * 任务详情时间 yyyy-MM-dd HH:mm:ss -> yyyy/MM/dd HH:mm
     */
    public static String getTaskDetailFormatTime(String time) {
        return format(time, "yyyy/MM/dd HH:mm");
    }

    /**
     * yyyy-MM-dd HH:mm(:ss) -> yyyy/MM/dd HH:mm
     */
    public static String getFormatDateTimeStrToSlash(String time) {
        return format(time, "yyyy/MM/dd HH:mm");
    }

    /**
     * yyyy-MM-dd -> yyyy/MM/dd
     */
    public static String getFormatDateStrToSlash(String time) {
        return format(time, "yyyy/MM/dd");
    }

    /**
     * yyyy-MM-dd HH:mm:ss -> yyyy-MM-dd
     */
    public static String getFormatDashToDash(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 服务器时间戳去掉秒，返回毫秒。秒级时间戳先换成毫秒。
     */
    public static long getTimeWitySecond(long time) {
        // Values below 100000000000 are taken as seconds, so 1700000000 becomes 1700000000000 ms.
        // Zero and negative values are not scaled.
        if (time > 0 && time < 100000000000L) {
            time = time * 1000;
        }
        // Drops the seconds and milliseconds: 120000045123 % 60000 is 45123, which leaves
        // 120000000000.
        return time - time % 60000;
    }

    private static String format(String time, String outPattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = parse(time.trim());
        // The original text is returned untrimmed.
        if (date == null) {
            return time;
        }
        // A new SimpleDateFormat is made on each call because that class keeps mutable state and
        // is not thread-safe.
        return new SimpleDateFormat(outPattern, Locale.getDefault()).format(date);
    }

    private static Date parse(String time) {
        // digits only: an epoch value, in seconds or milliseconds
        if (time.matches("\\d{9,13}")) {
            long value = Long.parseLong(time);
            // A 10-digit "1700000000" is below the threshold and is read as seconds, while a
            // 13-digit value is used as milliseconds.
            return new Date(value < 100000000000L ? value * 1000 : value);
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            // Non-lenient, so an out-of-range field such as month 13 fails instead of rolling over
            // into the next year.
            sdf.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = sdf.parse(time, position);
            // parse with a ParsePosition may stop early: "2024-01-05x" read with "yyyy-MM-dd"
            // leaves the index at 10 of 11, so the pattern is rejected.
            if (date != null && position.getIndex() == time.length()) {
                return date;
            }
        }
        return null;
    }
}

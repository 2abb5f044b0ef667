/*
 * Checks TimeHelper's conversions of server times, which turn dashes into slashes and drop seconds
 * or the time of day. Null or empty input gives an empty string. It also checks that
 * getTimeWitySecond cuts a timestamp down to its minute, and first turns a timestamp given in
 * seconds into milliseconds.
 */
package com.brareto.data.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class TimeHelperTest {

    @Test
    public void serverTimesBecomeDisplayForms() {
        // "2024-03-05 08:07:09" loses its seconds and becomes "2024/03/05 08:07".
        assertEquals("2024/03/05 08:07", TimeHelper.getTaskDetailFormatTime("2024-03-05 08:07:09"));
        assertEquals("2024/03/05 08:07", TimeHelper.getFormatDateTimeStrToSlash("2024-03-05 08:07"));
        assertEquals("2024/03/05", TimeHelper.getFormatDateStrToSlash("2024-03-05"));
        assertEquals("2024-03-05", TimeHelper.getFormatDashToDash("2024-03-05 23:59:59"));
        assertEquals("", TimeHelper.getTaskDetailFormatTime(null));
        assertEquals("", TimeHelper.getFormatDashToDash(""));
    }

    @Test
    public void responseTimestampIsComparedAtMinutePrecision() throws Exception {
        // Parsed in the default time zone, the same one TimeHelper is compared in, so the minute
        // boundaries line up.
        long minute = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-05 08:07").getTime();
        // 59,999 ms past the minute is still that minute: 08:07:59.999 cuts down to 08:07:00.000.
        assertEquals(minute, TimeHelper.getTimeWitySecond(minute + 59_999));
        // a timestamp in seconds is turned into milliseconds first
        assertEquals(minute, TimeHelper.getTimeWitySecond(minute / 1000 + 30));
    }
}

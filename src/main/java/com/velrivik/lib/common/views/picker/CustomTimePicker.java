/*
 * TimePicker set from and read as HH:mm text. setTime parses and range-checks the text and falls
 * back to the current time; getTime formats the selection; the divider colour goes through
 * PickerStyle.
 */
package com.velrivik.lib.common.views.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * TimePicker read and set as "HH:mm" text.
 */
public class CustomTimePicker extends TimePicker {

    public CustomTimePicker(Context context) {
        super(context);
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDividerColor(int color) {
        PickerStyle.setDividerColor(this, color);
    }

    /**
     * Shows the given "HH:mm" time; empty or unreadable text shows the current time.
     */
    public void setTime(String time) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Anything after the second colon is ignored, so 07:30:15 sets 07:30. If either field is
        // out of 0–23 or 0–59, the current time is kept for both fields, not only the bad one.
        if (time != null) {
            String[] parts = time.split(":");
            if (parts.length >= 2) {
                try {
                    int h = Integer.parseInt(parts[0].trim());
                    int m = Integer.parseInt(parts[1].trim());
                    if (h >= 0 && h < 24 && m >= 0 && m < 60) {
                        hour = h;
                        minute = m;
                    }
                } catch (NumberFormatException e) {
                    // keeps the current time
                }
            }
        }
        setHour(hour);
        setMinute(minute);
    }

    public String getTime() {
        // Always 24-hour with zero padding, whatever the picker displays: hour 7 and minute 5 give
        // 07:05.
        return String.format(Locale.US, "%02d:%02d", getHour(), getMinute());
    }
}

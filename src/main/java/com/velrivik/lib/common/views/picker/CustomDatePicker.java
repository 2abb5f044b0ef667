/*
 * DatePicker that takes and returns dates as yyyy-MM-dd text and restyles its spinner columns
 * through PickerStyle. setDate parses the text and falls back to today. getDate formats the
 * current selection, shifting the picker's 0-based month to 1-based.
 */
package com.velrivik.lib.common.views.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * DatePicker read and set as "yyyy-MM-dd" text.
 */
public class CustomDatePicker extends DatePicker {

    private static final String FORMAT = "yyyy-MM-dd";

    public CustomDatePicker(Context context) {
        super(context);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDividerColor(int color) {
        PickerStyle.setDividerColor(this, color);
    }

    /**
     * Margin on each side of every column, in dp.
     */
    public void setPickerMargin(int marginDp) {
        // Converts dp to px with rounding: 8 dp at density 3 gives 24 px, set as the left and
        // right margin of each NumberPicker column.
        PickerStyle.setMargin(this, (int) (marginDp * getResources().getDisplayMetrics().density + 0.5f));
    }

    /**
     * Shows the given "yyyy-MM-dd" date; empty or unreadable text shows today.
     */
    public void setDate(String date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null && !date.isEmpty()) {
            try {
                // SimpleDateFormat is lenient by default, so a day past the month's end rolls into
                // the next month instead of failing. Text after a readable date is ignored.
                calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(date));
            } catch (ParseException e) {
                calendar = Calendar.getInstance();
            }
        }
        updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public String getDate() {
        // getMonth is 0-based, hence the +1; the year is padded to four digits and the month and
        // day to two.
        return String.format(Locale.US, "%04d-%02d-%02d", getYear(), getMonth() + 1, getDayOfMonth());
    }
}

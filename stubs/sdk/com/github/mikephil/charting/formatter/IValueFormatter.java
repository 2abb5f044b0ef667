// Stand-in for MPAndroidChart's IValueFormatter: the text drawn for a data value (value is the
// percentage for a pie chart that draws percentages).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}

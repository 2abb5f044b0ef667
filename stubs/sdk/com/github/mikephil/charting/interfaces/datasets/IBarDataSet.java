// Stand-in for MPAndroidChart's IBarDataSet: a bar data set as BarData holds it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    int getBarShadowColor();

    float getRoundRadius();
}

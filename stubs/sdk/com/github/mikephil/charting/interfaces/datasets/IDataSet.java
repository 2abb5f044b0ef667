// Stand-in for MPAndroidChart's IDataSet: what a chart reads from one data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    int getColor(int index);

    boolean isDrawValuesEnabled();

    boolean isHighlightEnabled();

    YAxis.AxisDependency getAxisDependency();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    void calcMinMax();
}

// Stand-in for MPAndroidChart's ChartData: the data sets a chart shows, their joint bounds and the
// look of drawn values.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;
    private IValueFormatter valueFormatter;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public void addDataSet(T d) {
        if (d != null) {
            mDataSets.add(d);
        }
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int n = 0;
        for (T set : mDataSets) {
            n += set.getEntryCount();
        }
        return n;
    }

    /** Recomputes every set's bounds after its values changed. */
    public void notifyDataChanged() {
        for (T set : mDataSets) {
            set.calcMinMax();
        }
    }

    public float getXMin() {
        float v = Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0) v = Math.min(v, set.getXMin());
        }
        // With no non-empty set this gives 0; the library returns its unset bound, Float.MAX_VALUE
        // here and -Float.MAX_VALUE for the maximum.
        return v == Float.MAX_VALUE ? 0f : v;
    }

    public float getXMax() {
        float v = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0) v = Math.max(v, set.getXMax());
        }
        return v == -Float.MAX_VALUE ? 0f : v;
    }

    /** Lowest y of the sets bound to the given axis (null = all sets). */
    public float getYMin(YAxis.AxisDependency axis) {
        float v = Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0 && (axis == null || set.getAxisDependency() == axis)) v = Math.min(v, set.getYMin());
        }
        return v == Float.MAX_VALUE ? 0f : v;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float v = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0 && (axis == null || set.getAxisDependency() == axis)) v = Math.max(v, set.getYMax());
        }
        return v == -Float.MAX_VALUE ? 0f : v;
    }

    public void setValueFormatter(IValueFormatter f) {
        // Stored here; the library's setter passes it to each held data set, as do its value text
        // colour and size setters.
        valueFormatter = f;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}

// Stand-in for MPAndroidChart's BarDataSet, with the patched fork's setRoundRadius (corner radius
// of each bar, in dp) that the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int barShadowColor = Color.rgb(215, 215, 215);
    private float roundRadius;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setBarShadowColor(int color) {
        barShadowColor = color;
    }

    @Override
    public int getBarShadowColor() {
        return barShadowColor;
    }

    public void setRoundRadius(float radius) {
        roundRadius = radius;
    }

    @Override
    public float getRoundRadius() {
        return roundRadius;
    }
}

// Stand-in for MPAndroidChart's BarChart: one bar per entry (rounded by the set's round radius),
// with an optional shadow bar behind it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean fitBars;
    private boolean highlightFullBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Entry labels that MPAndroidChart draws on slices by default are never drawn here; only
     * slices and their values are.
     */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /**
     * The flag is stored, but nothing in this stub reads it. In MPAndroidChart it makes a tap on a
     * stacked bar highlight the whole bar rather than one stack entry.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    @Override
    protected float getXPadding() {
        return fitBars ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        RectF bar = new RectF();
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            float r = dp(set.getRoundRadius());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half), right = px(e.getX() + half);
                if (drawBarShadow) {
                    paint.setColor(set.getBarShadowColor());
                    bar.set(left, content.top, right, content.bottom);
                    canvas.drawRoundRect(bar, r, r, paint);
                }
                float zero = py(Math.max(0f, getAxisLeft().mAxisMinimum), set.getAxisDependency());
                float top = py(e.getY(), set.getAxisDependency());
                bar.set(left, Math.min(top, zero), right, Math.max(top, zero));
                // A highlighted bar is darkened by masking its colour channels. MPAndroidChart
                // instead draws it in the set's highlight colour and alpha.
                paint.setColor(highlighted != null && highlighted.getDataSetIndex() == s
                        && highlighted.getX() == e.getX() ? 0xff888888 & set.getColor(i) : set.getColor(i));
                canvas.drawRoundRect(bar, r, r, paint);
                if (drawValues(set)) {
                    drawValue(canvas, set, e, s, (left + right) / 2f, bar.top);
                }
            }
        }
    }
}

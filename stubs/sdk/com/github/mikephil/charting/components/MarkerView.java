// Stand-in for MPAndroidChart's MarkerView: a view inflated from a layout, filled for the
// highlighted entry and drawn beside it, kept inside the chart.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {
    private final MPPointF offset = new MPPointF(0, 0);
    private Chart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    private void measureAndLayout() {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setChartView(Chart chart) {
        // This stub holds the chart as a plain reference, whereas the library's MarkerView keeps
        // it in a WeakReference.
        chartView = chart;
    }

    public Chart getChartView() {
        return chartView;
    }

    @Override
    public MPPointF getOffset() {
        // Stays (0, 0) unless a caller changes its fields, since this stub has no setOffset,
        // unlike the library's MarkerView.
        return offset;
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF o = getOffset();
        MPPointF out = new MPPointF(o.x, o.y);
        if (posX + out.x < 0) {
            out.x = -posX;
        } else if (chartView != null && posX + getWidth() + out.x > chartView.getWidth()) {
            out.x = chartView.getWidth() - posX - getWidth();
        }
        if (posY + out.y < 0) {
            out.y = -posY;
        } else if (chartView != null && posY + getHeight() + out.y > chartView.getHeight()) {
            out.y = chartView.getHeight() - posY - getHeight();
        }
        return out;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF o = getOffsetForDrawingAtPoint(posX, posY);
        int saved = canvas.save();
        canvas.translate(posX + o.x, posY + o.y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}

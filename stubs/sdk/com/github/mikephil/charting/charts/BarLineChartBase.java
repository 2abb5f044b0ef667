// Stand-in for MPAndroidChart's BarLineChartBase: the x axis and the left and right y axes of
// bar and line charts, mapping values to pixels, their labels and grid.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground;
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom, scaleEnabled = true, dragEnabled = true;
    private boolean drawBorders;
    private int borderColor = 0xff000000;
    private float borderWidth = 1f;
    protected final RectF content = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public int getMaxVisibleCount() {
        return maxVisibleValueCount;
    }

    /**
     * Pinch zoom, scaling and dragging are only stored, and no code here reads these flags, so the
     * chart never zooms or pans. MPAndroidChart lets the user zoom and drag the viewport when they
     * are enabled.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    /** Extra x range on each side of the data (half a bar for bar charts). */
    protected float getXPadding() {
        return 0f;
    }

    protected void calcMinMax() {
        float pad = getXPadding();
        xAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad);
        boolean hasLeft = mData.getYMax(YAxis.AxisDependency.LEFT) != 0f || mData.getYMin(YAxis.AxisDependency.LEFT) != 0f;
        boolean hasRight = mData.getYMax(YAxis.AxisDependency.RIGHT) != 0f || mData.getYMin(YAxis.AxisDependency.RIGHT) != 0f;
        YAxis.AxisDependency l = hasLeft || !hasRight ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT;
        YAxis.AxisDependency r = hasRight || !hasLeft ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT;
        axisLeft.calculate(mData.getYMin(l), mData.getYMax(l));
        axisRight.calculate(mData.getYMin(r), mData.getYMax(r));
    }

    protected float px(float x) {
        float range = xAxis.mAxisMaximum - xAxis.mAxisMinimum;
        return content.left + (range == 0 ? 0 : (x - xAxis.mAxisMinimum) / range * content.width());
    }

    protected float py(float y, YAxis.AxisDependency dependency) {
        YAxis axis = dependency == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        return content.bottom - (range == 0 ? 0 : (y - axis.mAxisMinimum) / range * content.height());
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcMinMax();
        float label = dp(30);
        // The content area uses fixed dp margins for the axis labels, so long labels can be
        // clipped. MPAndroidChart measures the label widths to size its offsets.
        content.set(axisLeft.isEnabled() ? label : dp(5), dp(10),
                getWidth() - (axisRight.isEnabled() ? label : dp(5)), getHeight() - (xAxis.isEnabled() ? dp(20) : dp(5)));
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setColor(0xfff0f0f0);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT);
        if (xAxis.isEnabled()) {
            boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
            float lineY = top ? content.top : content.bottom;
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (float v : xAxis.getLabelValues()) {
                float x = px(v);
                drawGrid(canvas, xAxis, x, content.top, x, content.bottom);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v, xAxis), x,
                        top ? content.top - dp(3) : content.bottom + dp(14), textPaint);
            }
            drawAxisLine(canvas, xAxis, content.left, lineY, content.right, lineY);
        }
        drawData(canvas);
        if (drawBorders) {
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            canvas.drawRect(content, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float lineX, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(align);
        for (float v : axis.getLabelValues()) {
            float y = py(v, axis.getAxisDependency());
            drawGrid(canvas, axis, content.left, y, content.right, y);
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis),
                    align == Paint.Align.RIGHT ? lineX - dp(3) : lineX + dp(3), y + dp(3), textPaint);
        }
        drawAxisLine(canvas, axis, lineX, content.top, lineX, content.bottom);
    }

    private void drawGrid(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        if (axis.isDrawGridLinesEnabled()) {
            paint.setColor(axis.getGridColor());
            // Grid lines are always one pixel wide. MPAndroidChart uses the axis's own grid line
            // width.
            paint.setStrokeWidth(1f);
            paint.setPathEffect(axis.getGridDashPathEffect());
            canvas.drawLine(x0, y0, x1, y1, paint);
            paint.setPathEffect(null);
        }
    }

    private void drawAxisLine(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        // The axis line is drawn whenever its axis is drawn, because no axis setting is consulted.
        // MPAndroidChart skips the line when the axis's draw-axis-line option is off.
        paint.setColor(axis.getAxisLineColor());
        paint.setStrokeWidth(1f);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    protected abstract void drawData(Canvas canvas);

    /** The entry nearest the touch on screen, among the sets that can be highlighted. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(px(e.getX()) - x);
                float dy = Math.abs(py(e.getY(), set.getAxisDependency()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        return new float[]{px(e.getX()), py(e.getY(), set.getAxisDependency())};
    }

    protected boolean drawValues(IDataSet<? extends Entry> set) {
        return set.isDrawValuesEnabled() && mData.getEntryCount() < maxVisibleValueCount;
    }

    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, Entry e, int setIndex, float x, float y) {
        String text = mData.getValueFormatter() == null ? String.valueOf(e.getY())
                : mData.getValueFormatter().getFormattedValue(e.getY(), e, setIndex);
        textPaint.setColor(mData.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y - dp(3), textPaint);
    }
}

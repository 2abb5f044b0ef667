// Stand-in for MPAndroidChart's PieChart: slices from the rotation angle clockwise, a translucent
// ring and a hole with the centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle % 360f;
    }

    /**
     * Stored only: this stub never rotates the pie by touch. MPAndroidChart lets the user spin it
     * when rotation is enabled.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - dp(2);
    }

    /** Start angle and sweep of slice i, in degrees. */
    private float[] slice(int i) {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum(), start = rotationAngle;
        for (int j = 0; j < i; j++) {
            start += Math.abs(set.getEntryForIndex(j).getY()) / sum * 360f;
        }
        return new float[]{start, Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f};
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        PieDataSet set = mData.getDataSet();
        if (mData.getYValueSum() > 0) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float[] a = slice(i);
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, a[0], a[1], true, paint);
                if (set.isDrawValuesEnabled()) {
                    double mid = Math.toRadians(a[0] + a[1] / 2f);
                    float vr = r * (1 + holeRadius / 100f) / 2f;
                    // Values are always shown as a percent of the total here. MPAndroidChart shows
                    // the raw y value unless percent values were switched on.
                    float value = set.getEntryForIndex(i).getY() / mData.getYValueSum() * 100f;
                    String text = mData.getValueFormatter() == null ? String.valueOf(value)
                            : mData.getValueFormatter().getFormattedValue(value, set.getEntryForIndex(i), 0);
                    textPaint.setColor(mData.getValueTextColor());
                    textPaint.setTextSize(dp(mData.getValueTextSize()));
                    textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
                    canvas.drawText(text, cx + (float) (vr * Math.cos(mid)), cy + (float) (vr * Math.sin(mid)), textPaint);
                }
            }
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            TextPaint tp = new TextPaint(textPaint);
            tp.setColor(Color.BLACK);
            int width = (int) Math.max(1, r * holeRadius / 100f * 1.4f);
            StaticLayout layout = new StaticLayout(centerText, tp, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            int saved = canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        if (Math.hypot(dx, dy) > radius() || mData.getYValueSum() <= 0) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float[] a = slice(i);
            float rel = ((angle - a[0]) % 360f + 360f) % 360f;
            if (rel < a[1]) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }

    /** A pie highlight's x is the slice index. */
    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        int i = (int) h.getX();
        PieDataSet set = mData.getDataSet();
        return i >= 0 && i < set.getEntryCount() ? set.getEntryForIndex(i) : null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        float[] a = slice((int) h.getX());
        double mid = Math.toRadians(a[0] + a[1] / 2f);
        return new float[]{getWidth() / 2f + (float) (radius() * Math.cos(mid)),
                getHeight() / 2f + (float) (radius() * Math.sin(mid))};
    }
}

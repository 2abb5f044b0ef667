// Stand-in for MPAndroidChart's LineChart: each data set as a line over its own y axis, with
// optional fill, circles and the highlight lines of the tapped entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSetByIndex(s);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX()), y = py(e.getY(), set.getAxisDependency());
                // Points are always joined by straight segments. MPAndroidChart can also draw
                // cubic or stepped lines when the data set's mode asks for it.
                if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), content.bottom);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                int saved = canvas.save();
                canvas.clipPath(fill);
                Drawable d = set.getFillDrawable();
                if (d != null) {
                    d.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    d.draw(canvas);
                } else {
                    paint.setColor(set.getColor(0));
                    paint.setAlpha(85);
                    canvas.drawRect(content, paint);
                }
                canvas.restoreToCount(saved);
            }
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is fixed at 1 dp, whereas MPAndroidChart uses the data set's line width.
            paint.setStrokeWidth(dp(1));
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX()), y = py(e.getY(), set.getAxisDependency());
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    // The circle radius is fixed at 4 dp, whereas MPAndroidChart uses the data
                    // set's circle radius.
                    canvas.drawCircle(x, y, dp(4), paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), paint);
                    }
                }
                if (drawValues(set)) {
                    drawValue(canvas, set, e, s, x, y);
                }
                if (highlighted != null && highlighted.getDataSetIndex() == s && highlighted.getX() == e.getX()) {
                    paint.setColor(set.getHighLightColor());
                    paint.setStrokeWidth(dp(set.getHighlightLineWidth()));
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                    if (set.isHorizontalHighlightIndicatorEnabled()) {
                        canvas.drawLine(content.left, y, content.right, y, paint);
                    }
                }
            }
        }
    }
}

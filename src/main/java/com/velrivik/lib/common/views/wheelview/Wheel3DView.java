/*
 * Overrides only drawItem. Each row is squashed vertically and faded by the cosine of an angle
 * that grows with the row's distance from the centre, then drawn by the base method.
 */
package com.velrivik.lib.common.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * WheelView drawn as a turning drum: entries shrink and fade away from the middle row.
 */
public class Wheel3DView extends WheelView {

    public Wheel3DView(Context context) {
        super(context);
    }

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Wheel3DView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawItem(Canvas canvas, String text, float x, float y, float offset, Paint paint) {
        float radius = getHeight() / 2f;
        // Before layout the height is 0, so rows are drawn flat.
        if (radius <= 0) {
            super.drawItem(canvas, text, x, y, offset, paint);
            return;
        }
        // Maps distance to an angle of at most a right angle. With height 300, a row 75 px away
        // gets pi/4 and a scale of about 0.71; rows 150 px or more away reach pi/2 and a scale of
        // 0.
        double angle = Math.min(Math.PI / 2, Math.abs(offset) / radius * (Math.PI / 2));
        float scale = (float) Math.cos(angle);
        int alpha = paint.getAlpha();
        canvas.save();
        // Floors keep far rows visible: height at least a tenth, and alpha at least a fifth of the
        // paint's own.
        canvas.scale(1f, Math.max(scale, 0.1f), x, y);
        paint.setAlpha((int) (alpha * Math.max(scale, 0.2f)));
        super.drawItem(canvas, text, x, y, offset, paint);
        // Alpha and canvas are restored because the same paint and canvas draw every other row.
        paint.setAlpha(alpha);
        canvas.restore();
    }
}

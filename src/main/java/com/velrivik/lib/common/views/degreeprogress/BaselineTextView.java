/*
 * Draws one line of text sized and placed by its glyphs' measured ink bounds rather than by the
 * font's line metrics. calculateTextParams measures the current text into the shared mBounds.
 * onMeasure sizes the view from those bounds. onDraw measures again, shifts the bounds and paints
 * the text itself instead of using the TextView drawing.
 */
package com.velrivik.lib.common.views.degreeprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A {@link TextView} which vertical alignment based on the text baseline.
 *
 */
public class BaselineTextView extends TextView {
    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();
    private final int padding = 5;

    public BaselineTextView(Context context) {
        super(context);
    }

    public BaselineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaselineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        final String text = calculateTextParams();
        final int l = mBounds.left;
        // bounds are relative to y=0, so need to flip over the baseline
        final int b = mBounds.bottom;
        mBounds.offset(-mBounds.left, -mBounds.top + padding);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getCurrentTextColor());
        // After the offset, mBounds.bottom is b - top + padding, so the y argument reduces to
        // -top: with top -30 the baseline sits at y 30 and the tallest glyph touches the top edge,
        // while -l cancels the left bearing.
        canvas.drawText(text, -l, mBounds.bottom - b - padding, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculateTextParams();
        // Height covers only the part above the baseline plus padding, e.g. top -30 gives 35, so
        // descenders fall into the padding.
        setMeasuredDimension(mBounds.width() + padding, -mBounds.top + padding);
    }

    private String calculateTextParams() {
        final String text = getText().toString();
        final int textLength = text.length();
        mPaint.setTextSize(getTextSize());
        mPaint.getTextBounds(text, 0, textLength, mBounds);
        // Empty text gets zero width, so the measured width is just the padding.
        if (textLength == 0) {
            mBounds.right = mBounds.left;
        }
        return text;
    }
}

/*
 * Draws a multi-position slide switch from bitmaps: a background chosen by the current step, and a
 * slider drawn at a horizontal offset, marginLeft. Positions are whole steps from 0 to
 * maxProgress-1, each progressSpan pixels apart. Dragging moves the slider with the finger.
 * Releasing snaps it to the nearest step and animates it there through a Handler runnable, and the
 * listener hears only of step changes. setProgress and setBackgroundBitmaps change state from code
 * and recompute the geometry without firing the listener.
 */
package com.velrivik.lib.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velrivik.lib.common.R;

public class SwitchView extends View {

    /**
     * Committed step index, kept within 0..maxProgress-1 by onTouchEvent and setProgress.
     */
    private int progress = 0;
    /**
     * Last step reported or set, so the listener fires only when a release lands on a different
     * step.
     */
    private int lastProgress = 0;
    private int maxProgress = 2;
    /**
     * Pixel distance between adjacent steps; progress * progressSpan is the slider's resting left
     * edge.
     */
    private float progressSpan = 0;
    private Paint mPaint = new Paint();
    private int paddingLeft = 0;
    private Bitmap[] backgroundBitmaps;
    private Bitmap slidingBitmap;
    private Bitmap slidingCloseBitmap;
    private OnToggleStateChangedListener mOnToggleStateChangedListener = null;
    /**
     * Left edge of the slider in pixels, held within 0..viewWidth-sliderWidth by checkMarginLeft.
     */
    private float marginLeft = 0;
    private Handler mHandler = new Handler();
    /**
     * Animation state for mRunnable: direction, then remaining ticks and pixels per tick below.
     */
    private boolean add;
    private int moveCount;
    private int speed = 10;
    /**
     * Each tick moves the slider speed pixels and posts itself again 5 ms later. When the ticks
     * run out, it snaps to the exact step position to cover a remainder smaller than speed.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (moveCount > 0) {
                moveCount--;
                if (add) {
                    marginLeft += speed;
                } else {
                    marginLeft -= speed;
                }
                checkMarginLeft();
                invalidate();
                mHandler.postDelayed(mRunnable, 5);
            } else {
                marginLeft = progress * progressSpan;
                checkMarginLeft();
                invalidate();
            }
        }
    };

    public SwitchView(Context context) {
        super(context);
        init(null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A bitmap attribute that is missing or does not decode yields null and is replaced below
        // with ic_launcher. Only background [0] is checked, and when it is null both entries are
        // replaced.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.switchView);
            maxProgress = typedArray
                    .getInt(R.styleable.switchView_maxProgress, 2);
            slidingBitmap = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(
                    R.styleable.switchView_slidingBitmap, 0));
            slidingCloseBitmap = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(
                    R.styleable.switchView_slidingCloseBitmap, 0));
            backgroundBitmaps = new Bitmap[2];
            backgroundBitmaps[0] = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(
                    R.styleable.switchView_closeBitmap, 0));
            backgroundBitmaps[1] = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(
                    R.styleable.switchView_openBitmap, 0));
            typedArray.recycle();
        }
        if (backgroundBitmaps == null || backgroundBitmaps[0] == null) {
            backgroundBitmaps = new Bitmap[2];
            backgroundBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            backgroundBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        if (slidingBitmap == null) {
            slidingBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        if (slidingCloseBitmap == null) {
            // Without a separate closed-state slider, the same bitmap is drawn at every step.
            slidingCloseBitmap = slidingBitmap;
        }
        // The span uses bitmap widths, so it can only be computed once the bitmaps exist.
        updateProgressSpan();
        marginLeft = progress * progressSpan;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateMeasure();
    }

    private void updateMeasure() {

        // Size comes only from the bitmaps, replacing the measured size: the width is background
        // [0] plus paddingLeft, and the height is the taller of the slider and background [0].
        if (slidingBitmap.getHeight() < backgroundBitmaps[0].getHeight()) {
            setMeasuredDimension(getViewWidth(), backgroundBitmaps[0].getHeight());
        } else {
            setMeasuredDimension(getViewWidth(), slidingBitmap.getHeight());
        }
    }

    private int getViewWidth() {

        return backgroundBitmaps[0].getWidth() + paddingLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        Log.i("test", "progress:" + progress + "==" + marginLeft);
        if (backgroundBitmaps != null) {
            // The background index follows progress; a step beyond the array, such as step 2 with
            // only the two attribute bitmaps, falls back to [0].
            if (backgroundBitmaps.length > progress) {
                canvas.drawBitmap(backgroundBitmaps[progress], paddingLeft / 2, (getHeight()
                        - backgroundBitmaps[progress].getHeight()) / 2, mPaint);
            } else {
                canvas.drawBitmap(backgroundBitmaps[0], paddingLeft / 2, (getHeight()
                        - backgroundBitmaps[0].getHeight()) / 2, mPaint);
            }
        }
        // Closed slider at step 0, normal slider otherwise; both are centred vertically by
        // slidingBitmap's height.
        if (progress == 0) {
            canvas.drawBitmap(slidingCloseBitmap, marginLeft, (getHeight() - slidingBitmap.getHeight())
                    / 2, mPaint);
        } else {
            canvas.drawBitmap(slidingBitmap, marginLeft, (getHeight() - slidingBitmap.getHeight())
                    / 2, mPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any running snap animation so it does not fight the drag.
                mHandler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_MOVE:
                // Centres the slider under the finger, then clamps it to the track.
                marginLeft = event.getX() - slidingBitmap.getWidth() / 2;
                checkMarginLeft();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Rounds the release point to the nearest step. With span 60, slider width 40 and
                // x 55, (55-20)/60 ≈ 0.58 gives step 1. If the last move left marginLeft at 35,
                // the gap is 25, add is true and moveCount is 2, so the ticks reach 45 and 55 and
                // the final run snaps to 60.
                progress = (int) Math.rint((event.getX() - slidingBitmap.getWidth() / 2) / progressSpan);
                if (progress < 0) {
                    progress = 0;
                } else if (progress >= maxProgress) {
                    progress = maxProgress - 1;
                }
                float moveSpan = progress * progressSpan - marginLeft;
                add = moveSpan > 0 ? true : false;
                moveCount = (int) Math.abs(moveSpan / (speed));
                // The listener fires before the animation starts, once per change of step.
                if (lastProgress != progress) {
                    doSwitchChangeCallback(progress);
                }
                lastProgress = progress;
                // A gap under speed pixels is applied at once, without posting the runnable.
                if (moveCount == 0) {
                    marginLeft = progress * progressSpan;
                    checkMarginLeft();
                    invalidate();
                } else {
                    mHandler.post(mRunnable);
                }
                break;
        }
        // Always consumes the event, so MOVE and UP keep arriving after DOWN.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from intercepting the drag from its start and while it
                // moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void checkMarginLeft() {
        if (marginLeft < 0) {
            marginLeft = 0;
        } else if (marginLeft > getViewWidth() - slidingBitmap.getWidth()) {
            marginLeft = getViewWidth() - slidingBitmap.getWidth();
        }
    }

    private void doSwitchChangeCallback(int progress) {
        if (mOnToggleStateChangedListener != null) {
            mOnToggleStateChangedListener.changed(progress, this);
        }
    }

    public void setOnStateChangedListener(OnToggleStateChangedListener l) {
        this.mOnToggleStateChangedListener = l;
    }

    /**
     * The step count becomes the array length, so each step gets its own background; the span is
     * recomputed after maxProgress changes.
     */
    public void setBackgroundBitmaps(@NonNull Bitmap[] backgroundBitmaps) {
        this.backgroundBitmaps = backgroundBitmaps;
        updateMax();
        updateProgressSpan();
    }

    public void setMaxProgress(int value) {
        // Only the span is recomputed; progress and marginLeft keep their old values until
        // setProgress or the next release.
        this.maxProgress = value;
        updateProgressSpan();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps out-of-range values: 5 with maxProgress 2 becomes 1.
        if (progress < 0) {
            progress = 0;
        } else if (progress >= maxProgress) {
            progress = maxProgress - 1;
        }
        this.progress = progress;
        // Also updating lastProgress means a later release on this same step fires nothing;
        // setting a step from code never calls the listener.
        lastProgress = progress;
        marginLeft = this.progress * progressSpan;
        checkMarginLeft();
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    private void updateProgressSpan() {
        if (backgroundBitmaps != null && backgroundBitmaps.length > 0) {
            // Track length divided by the number of gaps, in integer arithmetic before the float
            // store. Width 100, slider 40 and padding 0 give 60 for two steps and 30 for three;
            // width 101 with three steps also gives 30. maxProgress must be at least 2, since 1
            // divides by zero.
            progressSpan = (backgroundBitmaps[0].getWidth()
                    - slidingBitmap.getWidth() + paddingLeft)
                    / (maxProgress - 1);
        }
    }

    private void updateMax() {
        if (backgroundBitmaps != null) {
            maxProgress = backgroundBitmaps.length;
        }
    }

    public interface OnToggleStateChangedListener {
        /**
         * Receives the new step index and this view.
         */
        void changed(int value, View view);
    }
}

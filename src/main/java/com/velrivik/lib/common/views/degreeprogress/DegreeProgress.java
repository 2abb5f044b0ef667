/*
 * Draws a gauge arc centered on the top, with the minimum and maximum values written as text
 * beside its two ends. The constructor reads sizes, colors, span and range from the ArcProgress
 * attributes. onMeasure derives a default size from the radius and a character width,
 * onSizeChanged builds the arc rectangle, and onDraw splits the span into a progress part and a
 * remaining part. The value accessors and the drawing hold the view's monitor, so a value set from
 * another thread does not change mid-draw.
 */
package com.velrivik.lib.common.views.degreeprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.velrivik.lib.common.R;

public class DegreeProgress extends View {

    /**
     * Angular span of the whole arc in degrees; the constructor replaces it with the degree
     * attribute.
     */
    private int mDegree = 60;
    private static final int DEFAULT_MAXDEGREE = 100;
    private static final int DEFAULT_MINDEGREE = 0;
    private int mBoardWidth;      //圆弧宽度
    private int mUnmProgressColor;   //未完成进度颜色
    private int mProgressColor; //进度颜色
    private float textWidth; //文字宽度
    /**
     * dp2px can run in field initializers because they run after the View constructor, which gives
     * access to resources.
     */
    private final int DEFAULT_LINEHEIGHT = dp2px(15);//圆弧默认宽
    private final int DEFAULT_mRadius = dp2px(72);//默认半径
    private final int DEFAULT_textSize = 40;//默认字体大小
    private final int DEFAULT_mUnmProgressColor = 0xFFEAEAEA;
    private final int DEFAULT_mProgressColor = Color.YELLOW;
    private final int DEFAULT_OFFSETDEGREE = 60;
    /**
     * Number of label character slots, each as wide as a measured "x".
     */
    private int textMaxCount = 4;

    private float textSize;
    private int textColor;   //字体颜色
    private float mRadius;   //半径
    private RectF mArcRectf;  //圆
    private Paint mArcPaint;  //画圆弧
    private int minDegree = 0;
    private int maxDegree = 100;
    private int currentDegree = 0;

    private boolean capRount;//开始结束是圆弧

    //最大进度
    public synchronized int getMax() {
        // Span of the range, e.g. 100 for 0 to 100; it has to be nonzero, since onDraw divides by
        // it.
        return maxDegree - minDegree;
    }

    protected synchronized void setProgress(int degree) {
        // Stores the raw value on the min-max scale without invalidating, so it shows on the next
        // draw.
        currentDegree = degree;
    }

    protected void setMinDegree(int min) {
        minDegree = min;
    }

    protected void setMaxDegree(int max) {
        maxDegree = max;
    }

    //当前进度
    protected synchronized int getProgress() {
        return currentDegree - minDegree;
    }

    public DegreeProgress(Context context) {
        this(context, null);
    }

    public DegreeProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DegreeProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ArcProgress);
        mBoardWidth = a.getDimensionPixelOffset(R.styleable.ArcProgress_borderWidth, DEFAULT_LINEHEIGHT);
        mUnmProgressColor = a.getColor(R.styleable.ArcProgress_unprogresColor, DEFAULT_mUnmProgressColor);
        mProgressColor = a.getColor(R.styleable.ArcProgress_progressColor, DEFAULT_mProgressColor);
        textSize = a.getDimensionPixelOffset(R.styleable.ArcProgress_textSize, DEFAULT_textSize);
        mRadius = a.getDimensionPixelOffset(R.styleable.ArcProgress_radius, DEFAULT_mRadius);
        textColor = a.getColor(R.styleable.ArcProgress_textColor, DEFAULT_mUnmProgressColor);
        mDegree = a.getInt(R.styleable.ArcProgress_degree, DEFAULT_OFFSETDEGREE);
        minDegree = a.getInt(R.styleable.ArcProgress_minDegree, DEFAULT_MINDEGREE);
        maxDegree = a.getInt(R.styleable.ArcProgress_maxDegree, DEFAULT_MAXDEGREE);
        capRount = a.getBoolean(R.styleable.ArcProgress_arcCapRound, false);
        a.recycle();
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidthSpaceSize = MeasureSpec.getMode(widthMeasureSpec);
        int mHeightSpaceSize = MeasureSpec.getMode(heightMeasureSpec);
        int width, height;
        // Only a size the parent does not fix is replaced: width is the diameter plus textMaxCount
        // widths of "x".
        if (mWidthSpaceSize != MeasureSpec.EXACTLY) {
            mArcPaint.setTextSize(textSize);
            textWidth = mArcPaint.measureText("x");
            width = (int) (mRadius * 2 + textWidth * textMaxCount);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        if (mHeightSpaceSize != MeasureSpec.EXACTLY) {
            height = (int) (mRadius * 2);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (this) {
            float offsetY = mRadius;
            // Puts the label baseline at the height of the arc ends, which lie R·cos(half gap)
            // below the center at y = R; with span 270 the half gap is 45°, so offsetY is about
            // 1.707 R.
            double diffRadius = mRadius * Math.cos(Math.toRadians(0.5 * (360 - mDegree)));//圆与数字Y要加上的偏移，保证文字基准在同一水平面
            offsetY += (float) diffRadius;
            String valueString = String.valueOf(minDegree);
            mArcPaint.reset();
            if (capRount) {
                mArcPaint.setStrokeCap(Paint.Cap.ROUND);//结尾圆弧
            }
            //最小
            mArcPaint.setStyle(Paint.Style.STROKE);
            mArcPaint.setAntiAlias(true);
            mArcPaint.setColor(this.textColor);
            mArcPaint.setTextSize(this.textSize);
            // Right-aligns the minimum label in the slots: a two-digit value starts two widths
            // from the left.
            canvas.drawText(valueString, (textMaxCount - valueString.length()) * textWidth, offsetY, mArcPaint);
            //最大
            canvas.drawText(String.valueOf(maxDegree), mRadius * 2, offsetY, mArcPaint);

            final Paint instance = new Paint();
            instance.setColor(0xffffff00);
            instance.setAntiAlias(true);
            instance.setStrokeWidth(1);

            float ratioValue = 1.0f * getProgress() / getMax();
            Log.i("degree", "onDraw getProgress() " + getProgress());
            Log.i("degree", "onDraw getMax() " + getMax());

            // Angles run clockwise from three o'clock, so 90 is the bottom; starting half the gap
            // past it, e.g. 135 for span 270, keeps the arc symmetric.
            float startAngle = 90 + 0.5f * (360 - mDegree);
            float sweepAngle = mDegree * ratioValue;
            mArcPaint.setStrokeWidth(mBoardWidth);
            mArcPaint.setColor(mProgressColor);
            Log.i("degree", "roate " + ratioValue);
            Log.i("degree", "startAngle " + startAngle + " sweepAngle " + sweepAngle);
            canvas.drawArc(mArcRectf, startAngle, sweepAngle, false, mArcPaint);
            mArcPaint.setColor(mUnmProgressColor);
            // The rest starts where progress ends: progress 25 of 100 with span 270 draws 67.5°
            // from 135, then 202.5° from 202.5.
            startAngle += sweepAngle;
            sweepAngle = mDegree * (1.0f - ratioValue);
            Log.i("degree", "startAngle " + startAngle + " sweepAngle " + sweepAngle);
            canvas.drawArc(mArcRectf, startAngle, sweepAngle, false, mArcPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Builds a square of side 2R minus the stroke width, inset by half the stroke so the line
        // stays inside the view and shifted right by textMaxCount × textWidth / 2.
        super.onSizeChanged(w, h, oldw, oldh);
        //最小刻度
        float rigthMin = mBoardWidth / 2.0f + textMaxCount * textWidth / 2;
        //根据半径等信息绘制半圆
        mArcRectf = new RectF(rigthMin//left
                , mBoardWidth / 2.0f//top
                , mRadius * 2 - mBoardWidth / 2.0f + textMaxCount * textWidth / 2//right
                , mRadius * 2 - mBoardWidth / 2.0f//bottom
        );
        Log.e("DEMO", "right == " + mArcRectf.right + "   mRadius == " + mRadius * 2);
    }

    protected int dp2px(int dpValue) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Scales dp by the display density and truncates, e.g. 15dp at density 2 gives 30.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
    }
}

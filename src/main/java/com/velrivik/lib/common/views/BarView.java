/*
 * Draws a six-hour timeline with two horizontal bars over a grid of hour lines and hour labels.
 * The upper bar holds work segments and the lower bar holds charging segments, and touching a
 * segment shows a popup with its length. setStartTime fixes the window in seconds, onSizeChanged
 * turns the width into pixels per hour and per second, and setWorkData/setChargeData clip each
 * segment to the window and cache it as a RectF. onDraw only paints those cached rects, and the
 * touch handler hit-tests the same lists, so the rects and the scale must stay in step.
 */
package com.velrivik.lib.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrivik.lib.common.R;
import com.velrivik.lib.common.entity.BarViewData;

import java.util.ArrayList;
import java.util.List;

public class BarView extends View {
    private Paint mPaint;//线画笔
    private Paint barPaint;//工作画笔 充电画笔
    private Paint barBackePaint;//背景画笔
    private Paint textPaint;//文字画笔

    /**
     * Raw screen Y of the latest touch, kept so isInReact can place the popup above the finger.
     */
    float downRawY;
    private TextView tvWork;//弹窗文字
    private PopupWindow popupWindow;
    //条高度
    private float barHeight = getResources().getDimension(R.dimen.dp16);
    /**
     * Gap between the top of the grid box and the upper bar. getMeasureHeight counts it twice, so
     * the same gap also lies below the lower bar.
     */
    private float barMarginTop = getResources().getDimension(R.dimen.dp6);
    //工作条和充电条间的间距
    private float barMargin = getResources().getDimension(R.dimen.dp9);
    //rect离底部文字的间距
    private float markMargin = getResources().getDimension(R.dimen.dp8);
    //文字高度
    private float fontHeight;

    private float radius = getResources().getDimension(R.dimen.dp2);
    /**
     * Last lists passed in, stored as given, so onSizeChanged can rebuild the rects at the new
     * scale.
     */
    private List<BarViewData> workData = new ArrayList<>();
    private List<BarViewData> chargeData = new ArrayList<>();
    /**
     * First hour of the window, labelled at the left edge.
     */
    private int startTime = 0;
    /**
     * Cached pixel rects, one per visible segment, shared by drawBar and isInReact.
     */
    List<RectF> workRectF = new ArrayList<>();
    List<RectF> chargeRectF = new ArrayList<>();
    /**
     * Grid box, recomputed by drawMark on every draw and outlined last in onDraw. barBackRect is
     * reused for both background bars.
     */
    private RectF backRect;
    private RectF barBackRect;
    /**
     * dwidth is pixels per hour and perWidth is pixels per second. Both stay 0 until the first
     * onSizeChanged, so rects built before that collapse onto the left padding.
     */
    private float dwidth;
    private float perWidth;

    /**
     * Window bounds in seconds, set by setStartTime and 0 until then.
     */
    private int minTime;
    private int maxTime;

    public BarView(Context context) {
        super(context);
        init();
        initPopup();
    }

    public BarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        initPopup();
    }

    /**
     * The single tvWork is rewritten on every hit. The background drawable together with
     * outside-touchable lets a touch outside the popup dismiss it.
     */
    private void initPopup() {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.barview_popupview, null);
        tvWork = (TextView) popupView.findViewById(R.id.tv_text);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * fontHeight is descent minus ascent (ascent is negative), the full label line height used by
     * both drawMark and getMeasureHeight.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.c_1afff));
        mPaint.setStyle(Paint.Style.STROKE);

        barBackePaint = new Paint();
        barBackePaint.setColor(getResources().getColor(R.color.c_0dfff));
        barBackePaint.setStyle(Paint.Style.FILL);

        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.c_66ffffff));
        textPaint.setTextSize(getResources().getDimension(R.dimen.sp11));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        fontHeight = fm.descent - fm.ascent;

        backRect = new RectF();
        barBackRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMark(canvas);
        drawBar(canvas);
        canvas.drawRect(backRect, mPaint);
    }

    /**
     * Paints the two full-width background bars and then the segments. The shared barPaint is
     * recoloured on every draw, first for work and then for charge. The vertical positions here
     * must match the ones in setWorkData and setChargeData.
     */
    private void drawBar(Canvas canvas) {
        barBackRect.set(getPaddingLeft(), getPaddingTop() + barMarginTop, getMeasuredWidth() - getPaddingRight(), getPaddingTop() + barMarginTop + barHeight);
        canvas.drawRect(barBackRect, barBackePaint);

        barBackRect.set(getPaddingLeft(), getPaddingTop() + barMarginTop + barHeight + barMargin, getMeasuredWidth() - getPaddingRight(), getPaddingTop() + barMarginTop + barHeight * 2 + barMargin);
        canvas.drawRect(barBackRect, barBackePaint);

        barPaint.setColor(getResources().getColor(R.color.c_0086e0));
        for (RectF rf : workRectF) {
            canvas.drawRect(rf, barPaint);
        }
        barPaint.setColor(getResources().getColor(R.color.c_15afaf));
        for (RectF rf : chargeRectF) {
            canvas.drawRect(rf, barPaint);
        }
    }

    /**
     * bottomY leaves room for the label row under the box. Seven labels, for hours startTime
     * through startTime+6, sit at dwidth steps, for example "08:00" to "14:00" when startTime is
     * 8. Lines are drawn only at the five interior ticks, since backRect outlines the edges.
     */
    private void drawMark(Canvas canvas) {
        float bottomY = getMeasuredHeight() - getPaddingBottom() - fontHeight - markMargin;
        backRect.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), bottomY);
        int offset = 6;
        String markStr;
        float markWidth;
        for (int i = 0; i <= offset; i++) {
            markStr = (startTime + i) < 10 ? "0" + (startTime + i) + ":00" : "" + (startTime + i) + ":00";
            markWidth = textPaint.measureText(markStr);
            if (i != 0 && i != offset) {
                canvas.drawLine(getPaddingLeft() + dwidth * i, getPaddingTop(), getPaddingLeft() + dwidth * i, bottomY, mPaint);
            }
            // Centres the label on its tick and puts the baseline half a line below bottomY +
            // markMargin.
            canvas.drawText(markStr, getPaddingLeft() - markWidth / 2 + dwidth * i, bottomY + markMargin + fontHeight / 2, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int valiteWidth = w - getPaddingLeft() - getPaddingRight();
        dwidth = valiteWidth / 6.0f;
        perWidth = dwidth / 3600.0f;
        // The rects are rebuilt on the new scale.
        setWorkData(workData);
        setChargeData(chargeData);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float downX = event.getX();
        float downY = event.getY();
        downRawY = event.getRawY();
        isInReact(downX, downY);
        return super.onTouchEvent(event);
    }

    /**
     * Work rects are checked before charge rects, and the first rect containing the point wins.
     * The duration is recovered from pixel positions, so it is the clipped length, and left and
     * right are each truncated to whole seconds. The popup goes at the rect's left x and two bar
     * heights above the raw touch Y.
     */
    private void isInReact(float downX, float downY) {
        //判断是否按中了工作的rect
        for (int i = 0; i < workRectF.size(); i++) {
            RectF rect = workRectF.get(i);
            if (rect.contains(downX, downY)) {
                int startTime = (int) ((rect.left - getPaddingLeft()) / perWidth);
                int offset = (int) ((rect.right - getPaddingLeft()) / perWidth);
                int duration = offset - startTime;
                setPopData(duration);
                if (popupWindow != null) {
                    popupWindow.showAtLocation(this, Gravity.TOP | Gravity.START, (int) rect.left, (int) (downRawY - barHeight * 2));
                }
                return;
            }
        }

        //判断是否按中了充电的rect
        for (int i = 0; i < chargeRectF.size(); i++) {
            RectF rect = chargeRectF.get(i);
            if (rect.contains(downX, downY)) {
                int startTime = (int) ((rect.left - getPaddingLeft()) / perWidth);
                int offset = (int) ((rect.right - getPaddingLeft()) / perWidth);
                int duration = offset - startTime;
                setPopData(duration);
                if (popupWindow != null) {
                    popupWindow.showAtLocation(this, Gravity.TOP | Gravity.START, (int) rect.left, (int) (downRawY - barHeight * 2));
                }
                return;
            }
        }
    }

    /**
     * Under 60 s this shows the seconds with a 秒 suffix. Otherwise it shows two-digit hours and
     * minutes followed by the literal "h:m", and the seconds are dropped. Example: 3725 gives hour
     * 1 and minute 2, so "01:02h:m"; 45 gives "45秒".
     */
    private void setPopData(int offset) {
        int second = offset % 60;
        int minute = offset / 60;
        int hour = minute / 60;
        minute = minute % 60;

        StringBuffer sb = new StringBuffer();
        if (offset / 60 == 0) {
            sb.append(second).append("秒");
        } else {
            if (hour < 10) {
                sb.append("0").append(hour).append(":");
            } else {
                sb.append(hour).append(":");
            }

            if (minute < 10) {
                sb.append("0").append(minute).append("h:m");
            } else {
                sb.append(minute).append("h:m");
            }


        }
        tvWork.setText(sb.toString());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽：根据传递过来的值显示 or 最小宽度 父布局最大值 默认给特定值 wrap Content下显示的是父布局的宽度
        int measureWidth = getSuggestedMinimumWidth();
        int measureHeight = getSuggestedMinimumHeight();
        measureWidth = getDefaultSize1(measureWidth, widthMeasureSpec);
        measureHeight = getMeasureHeight(measureHeight, heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * All three modes return the same content height and ignore the spec size. Because
     * barMarginTop is counted twice, the box that drawMark builds holds a gap, a bar, barMargin, a
     * bar and a gap.
     */
    private int getMeasureHeight(int measureHeight, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                measureHeight = (int) (barHeight * 2 + 2 * barMarginTop + barMargin + fontHeight + getPaddingBottom() + getPaddingTop() + markMargin);
                break;
            case MeasureSpec.AT_MOST:
                measureHeight = (int) (barHeight * 2 + 2 * barMarginTop + barMargin + fontHeight + getPaddingBottom() + getPaddingTop() + markMargin);
                break;
            case MeasureSpec.UNSPECIFIED:
                measureHeight = (int) (barHeight * 2 + 2 * barMarginTop + barMargin + fontHeight + getPaddingBottom() + getPaddingTop() + markMargin);
                break;
            default:
                break;
        }
        return measureHeight;
    }

    /**
     * Example: 8 gives minTime 28800 and maxTime 50400. Cached rects are not rebuilt here, so
     * existing data needs another set call or a size change.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
        maxTime = 3600 * (startTime + 6);
        minTime = 3600 * (startTime);
    }

    /**
     * Rects are built from the current perWidth, minTime and maxTime, and built again by each
     * onSizeChanged. So setStartTime must come first. Times are seconds on the 3600-per-hour scale
     * of setStartTime. No redraw is requested here.
     */
    public void setWorkData(List<BarViewData> workData) {
        this.workData = workData;
        //保证只有要显示的
        workRectF.clear();
        for (BarViewData bvd : workData) {
            RectF rect = new RectF();
            int start = bvd.getStartTime();
            int end = bvd.getEndtTime();
            // Segments ending before the window or starting after it are skipped. A segment that
            // only touches an edge still adds a zero-width rect.
            if (end < minTime) {
                continue;
            }

            if (start > maxTime) {
                continue;
            }

            // Starts before minTime are clamped to the left padding and ends after maxTime to the
            // right end. Example: with minTime 28800, start 27000 and end 32400 give left =
            // padding and right = padding + perWidth × 3600, one hour wide.
            if (start >= minTime) {
                if (end <= maxTime) {
                    rect.set(getPaddingLeft() + perWidth * (start - minTime), getPaddingTop() + barMarginTop, getPaddingLeft() + perWidth * (end - minTime), getPaddingTop() + barMarginTop + barHeight);
                    workRectF.add(rect);
                } else {
                    rect.set(getPaddingLeft() + perWidth * (start - minTime), getPaddingTop() + barMarginTop, getPaddingLeft() + perWidth * (maxTime - minTime), getPaddingTop() + barMarginTop + barHeight);
                    workRectF.add(rect);
                }
            } else {
                if (end <= maxTime) {
                    rect.set(getPaddingLeft() + perWidth * 0, getPaddingTop() + barMarginTop, getPaddingLeft() + perWidth * (end - minTime), getPaddingTop() + barMarginTop + barHeight);
                    workRectF.add(rect);
                } else {
                    rect.set(getPaddingLeft() + perWidth * 0, getPaddingTop() + barMarginTop, getPaddingLeft() + perWidth * (maxTime - minTime), getPaddingTop() + barMarginTop + barHeight);
                    workRectF.add(rect);
                }
            }
        }
    }

    /**
     * Clips the same way as setWorkData but on the lower row, whose top is barMarginTop +
     * barHeight + barMargin below the padding. It ends with invalidate, so calling it after
     * setWorkData repaints both rows.
     */
    public void setChargeData(List<BarViewData> chargeData) {
        this.chargeData = chargeData;
        chargeRectF.clear();
        for (BarViewData bvd : chargeData) {
            RectF rect = new RectF();
            int start = bvd.getStartTime();
            int end = bvd.getEndtTime();
            if (end < minTime) {
                continue;
            }
            if (start > maxTime) {
                continue;
            }
            if (start >= minTime) {
                if (end <= maxTime) {
                    rect.set(getPaddingLeft() + perWidth * (start - minTime), getPaddingTop() + barMarginTop + barHeight + barMargin, getPaddingLeft() + perWidth * (end - minTime), getPaddingTop() + barMarginTop + barHeight * 2 + barMargin);
                    chargeRectF.add(rect);
                } else {
                    rect.set(getPaddingLeft() + perWidth * (start - minTime), getPaddingTop() + barMarginTop + barHeight + barMargin, getPaddingLeft() + perWidth * (maxTime - minTime), getPaddingTop() + barMarginTop + barHeight * 2 + barMargin);
                    chargeRectF.add(rect);
                }
            } else {
                if (end <= maxTime) {
                    rect.set(getPaddingLeft() + perWidth * 0, getPaddingTop() + barMarginTop + barHeight + barMargin, getPaddingLeft() + perWidth * (end - minTime), getPaddingTop() + barMarginTop + barHeight * 2 + barMargin);
                    chargeRectF.add(rect);
                } else {
                    rect.set(getPaddingLeft() + perWidth * 0, getPaddingTop() + barMarginTop + barHeight + barMargin, getPaddingLeft() + perWidth * (maxTime - minTime), getPaddingTop() + barMarginTop + barHeight * 2 + barMargin);
                    chargeRectF.add(rect);
                }
            }
        }
        invalidate();
    }

    /**
     * EXACTLY and AT_MOST both take the spec size, so wrap_content fills the available width.
     * UNSPECIFIED takes the larger of the suggested minimum and the spec size.
     */
    private int getDefaultSize1(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = Math.max(size, specSize);
                break;
            default:
                break;
        }
        return result;
    }
}

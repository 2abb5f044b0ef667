/*
 * Holds a list of strings and the index of the chosen one, and draws a window of rows centred on
 * that index with divider lines around the middle row. Touch input only adds to dragOffset while
 * the finger moves, and onDraw turns that offset into where each entry sits. On release the offset
 * is rounded to whole rows and applied through setCurrentIndex, which clamps the index and tells
 * the listener. onMeasure and onDraw read the row size, so measureItemSize must run again whenever
 * the entries, the symbol or the paints change. Subclasses change the look by overriding drawItem.
 */
package com.velrivik.lib.common.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text entries. Dragging moves it; on release it settles on the nearest entry.
 * The selected entry is drawn in the middle with the symbol (unit) after it.
 */
public class WheelView extends View {

    /**
     * Rows the measured height is meant to show; onDraw paints one extra row on each side so rows
     * sliding in during a drag are not cut off.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Owned list; setEntries replaces its contents rather than keeping the caller's list.
     */
    private final List<String> entries = new ArrayList<>();
    private int currentIndex;
    private String symbol = "";
    private OnWheelChangedListener onWheelChangedListener;

    /**
     * The same paint draws every row, so a subclass that changes it in drawItem has to restore it
     * afterwards.
     */
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    protected int itemWidth;
    protected int itemHeight;
    /** Drag distance from the current entry, in px; positive when pulled down. */
    private float dragOffset;
    /**
     * Y of the previous touch event, so each MOVE adds only the distance moved since the last one.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Selected text is 15% larger, and measureItemSize measures with this paint so the larger
        // text fits.
        selectedPaint.setTextSize(textSize * 1.15f);
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.LTGRAY);
        // Run here so the view has a size before any entries are set.
        measureItemSize();
    }

    public void setEntries(List<String> list) {
        entries.clear();
        if (list != null)
            entries.addAll(list);
        // Keeps the index inside the new list; an empty list leaves it at 0. The index is set
        // directly, so no onChanged call is made.
        if (currentIndex >= entries.size())
            currentIndex = Math.max(0, entries.size() - 1);
        // A drag in progress is dropped so that the old offset is not applied to the new entries.
        dragOffset = 0;
        measureItemSize();
        // The row size may have changed with the new texts, so layout is requested again.
        requestLayout();
        invalidate();
    }

    public int getItemCount() {
        return entries.size();
    }

    public String getItem(int index) {
        return entries.get(index);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Moves to index (clamped to the entries) and tells the listener when the index changes.
     */
    public void setCurrentIndex(int index) {
        // With no entries there is nothing to select, so currentIndex stays as it is.
        if (entries.isEmpty())
            return;
        // Clamps the index: -3 gives 0, and 12 with 10 entries gives 9.
        int newIndex = Math.max(0, Math.min(entries.size() - 1, index));
        int oldIndex = currentIndex;
        currentIndex = newIndex;
        dragOffset = 0;
        invalidate();
        // Fires after the state change and only when the clamped index differs, so dragging past
        // the end and back onto the same entry reports nothing.
        if (oldIndex != newIndex && onWheelChangedListener != null)
            onWheelChangedListener.onChanged(this, oldIndex, newIndex);
    }

    public void setSymbol(String symbol) {
        // Null is stored as an empty string, so the concatenation in onDraw never prints "null".
        this.symbol = symbol == null ? "" : symbol;
        measureItemSize();
        requestLayout();
        invalidate();
    }

    public String getSymbol() {
        return symbol;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.onWheelChangedListener = listener;
    }

    /**
     * Sizes one row to the widest entry plus the symbol.
     */
    public void measureItemSize() {
        // Starting from the width of "00" keeps short entries, or an empty list, from collapsing
        // the row.
        float widest = selectedPaint.measureText("00");
        for (String entry : entries) {
            widest = Math.max(widest, selectedPaint.measureText(entry));
        }
        // The symbol width is added once, because only the selected row shows it.
        widest += selectedPaint.measureText(symbol);
        Paint.FontMetrics fm = selectedPaint.getFontMetrics();
        itemWidth = (int) Math.ceil(widest);
        // Row height is 1.8 times the text height of the larger paint, which leaves space between
        // rows.
        itemHeight = (int) Math.ceil((fm.descent - fm.ascent) * 1.8f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize honours EXACTLY and AT_MOST specs; the wanted height is five rows plus
        // padding.
        int width = resolveSize(itemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on an empty wheel lets touches go to other views.
        if (entries.isEmpty())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the gesture once a drag starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving down makes dragOffset grow.
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to the nearest whole row: with itemHeight 60, a pull of 130 px is 2.17
                // rows, so 2. Pulling down subtracts rows and moves to earlier entries. The zero
                // check avoids dividing by a zero height.
                int steps = itemHeight == 0 ? 0 : Math.round(dragOffset / itemHeight);
                setCurrentIndex(currentIndex - steps);
                dragOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no entries or no row height there is nothing to place, and the row arithmetic below
        // needs a non-zero height.
        if (entries.isEmpty() || itemHeight == 0)
            return;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The two lines, one row apart, mark the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
        // Seven rows in all: one beyond the visible five on each side.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            // Shifts which entries are drawn by the whole rows already dragged. With itemHeight 60
            // and dragOffset 70 the shift is 1, so at i = 0 the entry before the current one is
            // drawn at offset -60 + 70 = 10, inside the middle row.
            int index = currentIndex + i - Math.round(dragOffset / itemHeight);
            if (index < 0 || index >= entries.size())
                continue;
            float offset = (index - currentIndex) * itemHeight + dragOffset;
            // The row within half a row of the centre gets the selected paint and the symbol, so
            // during a drag the highlight moves with the wheel before the index changes.
            boolean selected = Math.abs(offset) < itemHeight / 2f;
            String text = selected ? entries.get(index) + symbol : entries.get(index);
            drawItem(canvas, text, centerX, centerY + offset, offset, selected ? selectedPaint : textPaint);
        }
    }

    /**
     * Draws one entry centred on (x, y); offset is its distance from the middle row.
     */
    protected void drawItem(Canvas canvas, String text, float x, float y, float offset, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // drawText takes a baseline, so subtracting the middle of ascent and descent centres the
        // glyphs on y.
        canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2f, paint);
    }
}

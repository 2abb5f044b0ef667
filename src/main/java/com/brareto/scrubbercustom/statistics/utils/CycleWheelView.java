/*
 * Turns a ListView into a picker wheel exactly wheelSize rows tall, with the middle row as the
 * selection, marked by a shaded band and two divider lines. WheelAdapter maps adapter rows to
 * labels through labelOfRow. Without cycling it pads wheelSize/2 blank rows at each end; with
 * cycling it reports Integer.MAX_VALUE rows that repeat the labels. setSelection and rowOfLabel go
 * the other way and scroll a label into the middle row. When scrolling stops, onIdle snaps to the
 * nearest row and reports it. While scrolling, refreshLabelColors fades each row by its distance
 * from the middle.
 */
package com.brareto.scrubbercustom.statistics.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:可循环的滚轮选择器. 中间一行为选中项, 停止滚动时对齐到最近一行.
 */
public class CycleWheelView extends ListView {

    private static final int ITEM_HEIGHT_DP = 40;
    private List<String> labels = new ArrayList<>();
    private WheelAdapter adapter = new WheelAdapter();
    /**
     * Number of rows visible at once. setWheelSize keeps it odd and at least 3 so there is a
     * single middle row.
     */
    private int wheelSize = 5;
    private boolean cycleEnable;
    /**
     * Row height in pixels, set once in the constructor as 40 dp times density, for example 80 at
     * density 2.
     */
    private int itemHeight;
    /**
     * An index into labels, not an adapter row; setSelection keeps it within the label range.
     */
    private int currentPosition;
    /**
     * Alpha multiplier for each row of distance from the middle: at 0.7, a row two rows away is
     * drawn at 0.49.
     */
    private float alphaGradual = 0.7f;
    private int labelColor = 0xff888888;
    private int labelSelectColor = 0xff000000;
    private int dividerColor = 0xff888888;
    private int dividerHeight = 1;
    /**
     * Both fill colours default to 0, which is fully transparent.
     */
    private int unselectedSolidColor;
    private int selectedSolidColor;
    /**
     * One Paint is reused by every dispatchDraw call; its colour is set again before each
     * rectangle.
     */
    private Paint paint = new Paint();
    private DataChangedListener dataChangedListener;
    private WheelItemSelectedListener wheelItemSelectedListener;

    public CycleWheelView(Context context) {
        this(context, null);
    }

    public CycleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        // The built-in divider and pressed highlight are removed because dispatchDraw paints its
        // own band and lines.
        setDivider(null);
        setSelector(new android.graphics.drawable.ColorDrawable(0));
        setAdapter(adapter);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Snaps only once scrolling has fully stopped, not during a drag or a fling.
                if (scrollState == SCROLL_STATE_IDLE) {
                    onIdle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Colours are refreshed on every scroll step so the fade moves with the rows.
                refreshLabelColors();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and the view is always exactly wheelSize rows tall,
        // for example 5 × 80 = 400 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    public void setDataChangedListener(DataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.wheelItemSelectedListener = listener;
    }

    /**
     * The labels are applied on the view's queue; DataChangedListener.onSuccess follows them.
     */
    public void setLabels(List<String> labels) {
        // The list is copied before posting, so changes the caller makes to its own list
        // afterwards do not reach the wheel.
        final List<String> copy = labels == null ? new ArrayList<String>() : new ArrayList<>(labels);
        // Posting moves the swap onto the view's queue, so the labels, adapter and selection
        // change together on the UI thread. Calls made right after setLabels still see the old
        // labels.
        post(new Runnable() {
            @Override
            public void run() {
                CycleWheelView.this.labels = copy;
                // A selection past the end of the new list falls back to the first label, not the
                // last.
                if (currentPosition >= copy.size()) {
                    currentPosition = 0;
                }
                adapter.notifyDataSetChanged();
                // Re-centres the kept selection, which also recomputes the cyclic row for the new
                // label count.
                setSelection(currentPosition);
                if (dataChangedListener != null) {
                    dataChangedListener.onSuccess();
                }
            }
        });
    }

    public void setWheelSize(int wheelSize) throws CycleWheelViewException {
        // An even size, or one below 3, would have no single middle row: 4 is rejected and 5 is
        // accepted.
        if (wheelSize < 3 || wheelSize % 2 == 0) {
            throw new CycleWheelViewException("wheel size must be an odd number of at least 3");
        }
        this.wheelSize = wheelSize;
        // The non-cycling row count depends on wheelSize, so the adapter is refreshed and the view
        // measured again.
        adapter.notifyDataSetChanged();
        requestLayout();
    }

    public void setCycleEnable(boolean cycleEnable) {
        this.cycleEnable = cycleEnable;
        adapter.notifyDataSetChanged();
        // Switching modes changes how rows are numbered, so the current label is centred again
        // under the new numbering.
        setSelection(currentPosition);
    }

    public void setAlphaGradual(float alphaGradual) {
        this.alphaGradual = alphaGradual;
        refreshLabelColors();
    }

    /**
     * Overloads ListView's setDivider(Drawable). This version only stores a colour and a height in
     * pixels for dispatchDraw to use.
     */
    public void setDivider(int color, int heightPx) {
        this.dividerColor = color;
        this.dividerHeight = heightPx;
        invalidate();
    }

    public void setSolid(int unselectedColor, int selectedColor) {
        this.unselectedSolidColor = unselectedColor;
        this.selectedSolidColor = selectedColor;
        invalidate();
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        refreshLabelColors();
    }

    public void setLabelSelectColor(int labelSelectColor) {
        this.labelSelectColor = labelSelectColor;
        refreshLabelColors();
    }

    /**
     * Puts the label at position in the middle row.
     */
    @Override
    public void setSelection(int position) {
        int size = labels.size();
        // With no labels there is nothing to scroll to, so the selection is reset to 0 and the
        // list is left as it is.
        if (size == 0) {
            currentPosition = 0;
            return;
        }
        // The position is clamped, not wrapped: -2 becomes 0, and 9 with five labels becomes 4.
        currentPosition = Math.max(0, Math.min(position, size - 1));
        setSelectionFromTop(rowOfLabel(currentPosition), 0);
        refreshLabelColors();
    }

    public int getSelection() {
        return currentPosition;
    }

    public String getSelectLabel() {
        return labels.isEmpty() ? "" : labels.get(currentPosition);
    }

    /**
     * Adapter row shown at the top when the label sits in the middle row.
     */
    private int rowOfLabel(int position) {
        // Without cycling, the wheelSize/2 blank rows at the start cancel the middle offset, so
        // label i is centred when row i is at the top.
        if (!cycleEnable) {
            return position;
        }
        int size = labels.size();
        int middle = adapter.getCount() / 2;
        // Finds the row nearest the middle of the huge adapter that shows label 0, then steps to
        // the label and back by half the wheel. Example with 3 labels and wheelSize 5: middle is
        // 1073741823, which is divisible by 3. Label 1 then puts row 1073741822 at the top and row
        // 1073741824 in the middle, and 1073741824 % 3 is 1.
        return middle - middle % size + position - wheelSize / 2;
    }

    private int labelOfRow(int row) {
        int size = labels.size();
        if (size == 0) {
            return -1;
        }
        if (cycleEnable) {
            // The double modulo keeps the result in 0..size-1 even for a negative row: -1 with 3
            // labels gives 2.
            return ((row % size) + size) % size;
        }
        // With wheelSize 5 and 3 labels there are 7 rows: rows 2, 3 and 4 show labels 0, 1 and 2,
        // and rows 0, 1, 5 and 6 are blank padding that returns -1.
        int index = row - wheelSize / 2;
        return index >= 0 && index < size ? index : -1;
    }

    private void onIdle() {
        // There is nothing to snap when there are no labels or before any row has been laid out.
        if (labels.isEmpty() || getChildCount() == 0) {
            return;
        }
        View first = getChildAt(0);
        int top = getFirstVisiblePosition();
        // If more than half of the top row has scrolled out of view, the next row counts as the
        // top. With itemHeight 80, a top of -50 moves on and -30 stays.
        if (first.getTop() < -itemHeight / 2) {
            top++;
        }
        int label = labelOfRow(top + wheelSize / 2);
        if (label < 0) {
            // When the middle row is blank padding, a row index below wheelSize snaps to the first
            // label and any other index to the last.
            label = top + wheelSize / 2 < wheelSize ? 0 : labels.size() - 1;
        }
        // Compared before setSelection changes currentPosition, so onItemSelected fires only when
        // the label changes, while onScrollIdle fires on every stop.
        boolean changed = label != currentPosition;
        // Moves the chosen label to the exact middle row, removing any leftover partial scroll.
        setSelection(label);
        if (wheelItemSelectedListener != null) {
            if (changed) {
                wheelItemSelectedListener.onItemSelected(currentPosition, labels.get(currentPosition));
            }
            wheelItemSelectedListener.onScrollIdle();
        }
    }

    private void refreshLabelColors() {
        // Top edge of the middle row, wheelSize/2 rows down: 2 × 80 = 160 px for five rows.
        int middleTop = itemHeight * (wheelSize / 2);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            // Distance in whole rows, truncated, so a top 100 px from the middle at itemHeight 80
            // counts as 1. Math.max guards against an itemHeight of 0.
            int distance = Math.abs(child.getTop() - middleTop) / Math.max(itemHeight, 1);
            TextView textView = (TextView) child;
            if (distance == 0) {
                textView.setTextColor(labelSelectColor);
                textView.setAlpha(1f);
            } else {
                textView.setTextColor(labelColor);
                // Alpha falls off as alphaGradual raised to the distance: 0.7, 0.49, 0.343 and so
                // on.
                textView.setAlpha((float) Math.pow(alphaGradual, distance));
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int middleTop = itemHeight * (wheelSize / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(unselectedSolidColor);
        // Order matters: the background and the selected band go under the rows drawn by super,
        // and the two divider lines go on top.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(selectedSolidColor);
        canvas.drawRect(0, middleTop, getWidth(), middleTop + itemHeight, paint);
        super.dispatchDraw(canvas);
        paint.setColor(dividerColor);
        canvas.drawRect(0, middleTop, getWidth(), middleTop + dividerHeight, paint);
        // Two dividers, each dividerHeight thick, run along the top and bottom edges of the middle
        // band.
        canvas.drawRect(0, middleTop + itemHeight - dividerHeight, getWidth(), middleTop + itemHeight, paint);
    }

    private class WheelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (labels.isEmpty()) {
                return 0;
            }
            // Cycling reports Integer.MAX_VALUE rows so the wheel can be scrolled practically
            // without end. Otherwise the count is the labels plus padding: 3 labels with size 5
            // give 7 rows.
            return cycleEnable ? Integer.MAX_VALUE : labels.size() + wheelSize - 1;
        }

        @Override
        public Object getItem(int position) {
            int label = labelOfRow(position);
            return label < 0 ? "" : labels.get(label);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any recycled convertView is cast straight to TextView, since only this method
            // creates the row views.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(getContext());
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            textView.setText((String) getItem(position));
            // A recycled view may still carry the selected colour, so the plain colour is set
            // again here. refreshLabelColors applies the middle-row colour on the next scroll or
            // selection.
            textView.setTextColor(labelColor);
            return textView;
        }
    }

    /**
     * Called once setLabels has applied the new labels on the UI thread.
     */
    public interface DataChangedListener {
        void onSuccess();
    }

    /**
     * onItemSelected receives the label index and text only when a snap changes the selection;
     * onScrollIdle follows every snap.
     */
    public interface WheelItemSelectedListener {
        void onItemSelected(int position, String label);

        void onScrollIdle();
    }

    /**
     * Checked exception thrown by setWheelSize when the size is even or below 3.
     */
    public static class CycleWheelViewException extends Exception {
        public CycleWheelViewException(String message) {
            super(message);
        }
    }
}

/*
 * MPAndroidChart marker that shows date, work time and work area for the highlighted entry, filled
 * in by a caller-supplied callback. It places itself so it stays inside the chart.
 * getOffsetForDrawingAtPoint records the touch point, which getOffset then uses: on the right half
 * of the chart the marker is drawn left of the point, otherwise to its right. It moves up above
 * the point when there is too little room below.
 */
package com.brareto.scrubbercustom.views;

import android.content.Context;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class LineChartMarkerView extends MarkerView {

    private final float offSet;//间隔距离
    private final TextView teDate;
    private final TextView tvWrokTime;
    private final TextView tvWrokArea;
    private float currentX;
    private float currentY;
    private CallBack mCallBack;
    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public LineChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // 10 dp converted to pixels, e.g. 30 px at density 3.
        offSet = getResources().getDisplayMetrics().density * 10;
        teDate = (TextView) findViewById(R.id.tv_mark_date);
        tvWrokTime = findViewById(R.id.tv_mark_work_time);
        tvWrokArea = findViewById(R.id.tv_mark_work_area);
    }


    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // Stored before calling super, which asks getOffset for the offset, so getOffset sees this
        // point.
        currentX = posX;
        currentY = posY;
        return super.getOffsetForDrawingAtPoint(posX, posY);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The callback fills the text views before super.refreshContent, so the marker is measured
        // with the new text. Without a callback, the texts stay as inflated.
        if(mCallBack!=null){
            mCallBack.onCallBack(e,teDate,tvWrokTime,tvWrokArea);;
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        if (getChartView() == null) {
            return super.getOffset();
        }
        Chart chart = getChartView();
        int markerHeight = getHeight();
        // Example: chart width 1000 and x 600 put the marker to the left. With chart height 800, y
        // 700 and offSet 30, the space below is 800 - 700 - 30 = 70. A 120 px marker does not fit
        // there, so it is raised by its height.
        if (chart != null && currentX > (chart.getWidth() / 2)) {
            if (chart.getHeight() - currentY - offSet < markerHeight) {
                return new MPPointF(-getWidth() - offSet, -getHeight());
            }else {
                return new MPPointF(-getWidth() - offSet, 0);
            }
        } else {
            // Same vertical check as above, but the marker sits offSet to the right of the point.
            float tempCurrentY = chart.getHeight() - currentY;
            if (tempCurrentY - offSet < markerHeight) {
                return new MPPointF(offSet, -getHeight());
            }
            return new MPPointF(offSet, 0);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface CallBack{
        void onCallBack(Entry entry,TextView teDate, TextView tvWrokTime, TextView tvWrokArea);
    }
}

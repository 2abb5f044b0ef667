/*
 * Chart marker that shows a highlighted entry's value and keeps itself beside the touched point
 * and inside the chart. The chart passes the draw position to getOffsetForDrawingAtPoint, which
 * caches it in currentX and currentY. getOffset then reads those cached values, so it relies on
 * that call having come first. refreshContent formats the entry's value and hands the text view to
 * the registered CallBack, which sets the text.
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

import java.text.DecimalFormat;

public class BarMarkerView extends MarkerView {
    /**
     * Receives the marker's text view, the entry's x value and its y value already formatted to
     * two decimals; the receiver writes the text.
     */
    public interface CallBack {
        void onCallBack(TextView textView, float x, String time);
    }
    private TextView contentView;
    private float currentX, currentY;

    /**
     * marker与焦点之间的间距，默认10dp
     */
    private float offSet = 0;
    private CallBack mCallBack;

    public BarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        float density = getResources().getDisplayMetrics().density;
        offSet = density*10;
        contentView = findViewById(R.id.tv_content);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // Cached because getOffset receives no coordinates and must place the marker relative to
        // this point.
        currentX = posX;
        currentY = posY;
        return super.getOffsetForDrawingAtPoint(posX, posY);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        //设置文字内容
        if(mCallBack != null){
            // "0.00" always yields two decimals, e.g. 3.456 becomes "3.46"; with no callback set,
            // nothing writes the text.
            DecimalFormat mFormat = new DecimalFormat("0.00");
            mCallBack.onCallBack(contentView,e.getX(),mFormat.format(e.getY()));
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        MPPointF mOffset;
        if(getChartView() == null)
            return super.getOffset();
        Chart mChart = getChartView();
        int mHeight = getHeight();

        // In the right half of the chart the marker goes to the left of the point, shifted by its
        // width plus offSet; otherwise it goes right by offSet. If the room below the point minus
        // offSet is less than the marker height, the marker is raised by its full height. For
        // example, with a chart 400 high, a point at y 350 and offSet 30, only 20 remains, so a
        // 100-high marker is drawn above the point.
        if(mChart != null && currentX > mChart.getWidth()/2){
            //marker显示在左边
            if(mChart.getHeight() - currentY - offSet < mHeight){
                mOffset = new MPPointF(-getWidth()-offSet,-getHeight());
            }
            else {
                mOffset = new MPPointF(-getWidth()-offSet,0);
            }
        }else {
            //marker显示在右边
            if(mChart.getHeight() - currentY - offSet < mHeight){
                mOffset = new MPPointF(offSet,-getHeight());
            }
            else {
                mOffset = new MPPointF(offSet,0);
            }
        }

        return mOffset;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
}

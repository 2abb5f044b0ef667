/*
 * Draws an MPAndroidChart line chart with two daily series from report records: work time in
 * seconds, which is read on the left axis as hh:mm, and work area, which is read on the right
 * axis. Each x value is encoded as month*100+day. initBarChat sets the styling, the axis
 * formatters and a tap marker once, and updateLineChart rebuilds both series and the axis ranges
 * on each call. The workEntry and areaEntry lists are shared between the two methods:
 * updateLineChart fills them, and the marker callback searches them by x.
 */
package com.brareto.scrubbercustom.statistics.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.views.LineChartMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.velrivik.lib.cloud.entity.MonthReportBean;

import java.util.ArrayList;
import java.util.List;

public class LineChartHelper {

    /**
     * Passed to animateY at the end of initBarChat.
     */
    private final int ANIMATE_DURATION = 888;
    private Context context;
    private LineChart bcStatistics;

    /**
     * Created and attached to the chart in initBarChat. Its callback fills its text views from
     * workEntry and areaEntry.
     */
    private LineChartMarkerView mv;

    public LineChartHelper(Context context, LineChart bcStatistics) {
        this.context = context;
        this.bcStatistics = bcStatistics;
    }

    /**
     * Call this once before updateLineChart. It installs the formatters and the marker that
     * interpret the values updateLineChart supplies.
     */
    public void initBarChat() {
        Context mContext = context;
        //设置描述
        bcStatistics.getDescription().setEnabled(false);
        //设置Y轴的值显示在折线上的最大个数
        bcStatistics.setMaxVisibleValueCount(60);
        //设置四边不显示边框
        bcStatistics.setDrawBorders(false);
        //设置边框颜色
        bcStatistics.setBorderColor(mContext.getResources().getColor(R.color.c_66ffffff));
        bcStatistics.setBorderWidth(mContext.getResources().getDimension(R.dimen.px1));
        //设置折线图是否显示折线之间绘制阴影的背景
        bcStatistics.setDrawGridBackground(false);
        //设置是否可触摸手势,由于设置可点击显示value值,所以这里需要true
        bcStatistics.setTouchEnabled(true);
        //设置是否可拖动,false为不可以
        bcStatistics.setDragEnabled(true);
        //设置是否可缩放,false为不可以
        bcStatistics.setScaleEnabled(true);
        //设置x,y轴同时缩放
        bcStatistics.setPinchZoom(true);

        XAxis xAxis = bcStatistics.getXAxis();
        //设置X轴在底部显示
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置是否绘制X轴网格线
        xAxis.setDrawGridLines(true);
        //设置文字颜色
        xAxis.setTextColor(mContext.getResources().getColor(R.color.c_3fffffff));
        //设置轴线颜色
        xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.c_66ffffff));

        // 设置X轴的第一个和最后一个题目不要遮挡在图标边缘
        xAxis.setAvoidFirstLastClipping(true);
        //虚线
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{20, 10}, 0));
        xAxis.setGridColor(mContext.getResources().getColor(R.color.c_1afff));
        // X值为 月*100+日
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                Log.i("TAG", "getFormattedValue: "+value);
                // The value is decoded from month*100+day. For example, 315 gives month 3 and day
                // 15, so the label is "3.15".
                int month = (int)(value/100);
                int day = (int)(value%100);
                // A value with remainder 0, such as 300, gets an empty label instead of "3.0".
                if (day == 0) {
                    return "";
                } else {
                    return month + "." + day;
                }
            }
        });

        //RightAxis  画两个轴
        YAxis axisRight = bcStatistics.getAxisRight();
        // axisRight is the same object that is fetched again below as axisRgR.
        axisRight.setEnabled(true);

        YAxis axisLeft = bcStatistics.getAxisLeft();
        // 是否绘制网格线
        axisLeft.setDrawGridLines(true);
        // 设置Y轴坐标线从0开始(数据是比值,可以小于1)
        axisLeft.setAxisMinimum(0);
        axisLeft.setTextColor(mContext.getResources().getColor(R.color.c_3fffffff));
        axisLeft.setAxisLineColor(mContext.getResources().getColor(R.color.c_66ffffff));
        axisLeft.setGridDashedLine(new DashPathEffect(new float[]{20, 10}, 0));
        axisLeft.setGridColor(mContext.getResources().getColor(R.color.c_1afff));
        // Passing true forces exactly 6 evenly spaced labels between the axis minimum and maximum.
        axisLeft.setLabelCount(6, true);
        // 秒数格式化为 时:分
        axisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The value is read as seconds. For example, 5400 gives 90 minutes, which is hour
                // 1 and min 30, so the label is "01:30". Both parts are zero-padded to two digits.
                float minutes = value / 60;
                int hour = (int) (minutes / 60);
                int min = 0;
                StringBuffer stringBuffer = new StringBuffer();
                min = (int) (minutes % 60);
                if (hour < 10) {
                    stringBuffer.append("0");
                    stringBuffer.append(hour);
                } else {
                    stringBuffer.append(hour);
                }
                stringBuffer.append(":");
                if (min < 10) {
                    stringBuffer.append("0");
                    stringBuffer.append(min);
                } else {
                    stringBuffer.append(min);
                }
                return stringBuffer.toString();
            }
        });
        YAxis axisRgR = bcStatistics.getAxisRight();
        axisRgR.setDrawGridLines(false);
        // 设置Y轴坐标线从0开始(数据是比值,可以小于1)
        axisRgR.setAxisMinimum(0);
        axisRgR.setTextColor(mContext.getResources().getColor(R.color.c_3fffffff));
        axisRgR.setAxisLineColor(mContext.getResources().getColor(R.color.c_66ffffff));
        axisRgR.setLabelCount(6, true);
        //设置显示动画,Y轴
        bcStatistics.animateY(ANIMATE_DURATION);
        //隐藏自带的图例
        bcStatistics.getLegend().setEnabled(false);
        //设置是否支持点击
        bcStatistics.setTouchEnabled(true);
        // This call comes after the earlier setScaleEnabled(true), so scaling ends up disabled.
        bcStatistics.setScaleEnabled(false);
        //自定义MarkerView
        mv = new LineChartMarkerView(mContext, R.layout.custom_linechart_markview);
        mv.setCallBack(new LineChartMarkerView.CallBack()
        {
            @Override
            public void onCallBack(Entry e, TextView mv_rela,TextView mv_real_time,TextView mv_real_voltage)
            {
                // x uses the same month*100+day encoding. For example, 1205 gives "12月5日".
                float x = e.getX();
                mv_rela.setText((int)(x/100)+"月"+(int)(x%100)+"日");

                // Finds the work entry with the tapped x. If no entry matches, the time text is
                // left unchanged.
                for (Entry a : workEntry) {
                    if (a.getX() == x) {
                        int time = (int) a.getY();
                        // For example, 3725 seconds gives 62 minutes, which is hour 1 and minutes
                        // 2, so the text is "使用时长:01:02h:m".
                        double min = time/60; //总共有多少分钟
                        int hour = (int) min/60; //总共有多少小时
                        int minutes = (int) min%60; //除去小时后剩余的分钟
                        //格式化 标准化输出
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("使用时长:");
                        if (hour < 10) {
                            stringBuffer.append("0");
                        }
                        stringBuffer.append(hour+":");
                        if (minutes < 10) {
                            stringBuffer.append("0");
                        }
                        stringBuffer.append(minutes);
                        stringBuffer.append("h:m");
                        mv_real_time.setText(stringBuffer.toString());
                        Log.i("TAG", "onCallBack: workEntry="+a.toString()+"------X="+x);
                    }
                }

                // Both lists are filled together with the same x values, so a matching area entry
                // exists whenever a work entry matches. The area is shown as the raw float.
                for (Entry b : areaEntry) {
                    if (b.getX() == x) {
                        mv_real_voltage.setText(new StringBuffer().append("工作面积:").append(b.getY()).append("㎡").toString());
                        Log.i("TAG", "onCallBack: areaEntry="+b.toString()+"------X="+x);
                    }
                }

            }
        });
        // Lets the marker read the chart's bounds when it positions itself.
        mv.setChartView(bcStatistics); // For bounds control

        bcStatistics.setMarker(mv); // Set the marker to the chart
        //无数据时的提示
        bcStatistics.setNoDataText(context.getResources().getString(R.string.statistics_no_data_text));
        bcStatistics.setNoDataTextColor(context.getResources().getColor(R.color.white));
        bcStatistics.setNoDataTextSize(17);
    }

    /**
     * Both lists are filled in the same order by updateLineChart and read by the marker callback.
     * Each updateLineChart call with a non-empty list clears them first.
     */
    List<Entry> workEntry = new ArrayList<>();
    List<Entry> areaEntry = new ArrayList<>();


    /**
     * Builds one work entry and one area entry per record. It sets the x range, the label count
     * and both y maxima, then replaces the chart data. A null or empty list clears the data, so
     * the chart shows the no-data text set in initBarChat.
     */
    public void updateLineChart(List<MonthReportBean.Records> list) {
        if (list != null && list.size() > 0) {
            workEntry.clear();
            areaEntry.clear();
            float maxWorkTime = 0;
            float maxArea = 0;
            for (MonthReportBean.Records records : list) {
                // Only dates that split on "-" into exactly three parts are used, and the first
                // part is ignored. A record with any other date is skipped.
                String[] time = records.getDate().split("-");
                if (time.length == 3) {
                    // The second part is the month and the third is the day. Parts 3 and 15 give x
                    // = 3*100+15 = 315, which matches the x-axis and marker decoding.
                    float x = Float.valueOf(Integer.parseInt(time[1]) * 100 + Integer.parseInt(time[2]));
                    Entry workEntry1 = new Entry(x, records.getWorkTime());
                    if (records.getWorkTime() > maxWorkTime) {
                        maxWorkTime = records.getWorkTime();
                    }
                    workEntry.add(workEntry1);

                    Entry areaEntry1 = new Entry(x, records.getArea());
                    if (records.getArea() > maxArea) {
                        maxArea = records.getArea();
                    }
                    areaEntry.add(areaEntry1);
                }
            }
            final YAxis axisRightR = bcStatistics.getAxisRight();
            final YAxis axisLeftR = bcStatistics.getAxisLeft();
            XAxis xAxis = bcStatistics.getXAxis();
            //设置X轴显示范围
            if (workEntry.size() > 0 ) {
                xAxis.setAxisMinimum(workEntry.get(0).getX());
                xAxis.setAxisMaximum(workEntry.get(workEntry.size() - 1).getX());
            }
            // Fewer than 3 points still get 3 labels, 3 to 5 points get one label each, and 6 or
            // more are capped at 6.
            if (workEntry.size() < 3) {
                xAxis.setLabelCount(3,true);
            } else if (workEntry.size() < 6) {
                xAxis.setLabelCount(workEntry.size(), true);
            } else {
                xAxis.setLabelCount(6,true);
            }
            // The right axis always spans at least 0 to 100. Above that it gets 25% headroom: a
            // maxArea of 400 gives a maximum of 400/4*5 = 500.
            if (maxArea < 100){
                axisRightR.setAxisMaximum(100f);
            } else {
                axisRightR.setAxisMaximum(maxArea/4 * 5);
            }
            // The left axis shows at least 7200 seconds, which the formatter renders as "02:00". A
            // larger maxWorkTime becomes the maximum with no headroom.
            if (maxWorkTime < 7200) {
                axisLeftR.setAxisMaximum(7200f);
            } else {
                axisLeftR.setAxisMaximum(maxWorkTime);
            }
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(workEntry, "work");
            // draw points over time
            if (workEntry.size() == 1) {
                set1.setDrawCircles(true);
                set1.setCircleColor(Color.parseColor("#4c84ff"));
                set1.setDrawHorizontalHighlightIndicator(true);
            } else {
                set1.setDrawCircles(false);
                set1.setDrawHorizontalHighlightIndicator(false);
            }

            set1.setColor(Color.parseColor("#4c84ff"));

            set1.setDrawCircleHole(true);
            set1.setHighlightEnabled(true);
            set1.setHighLightColor(Color.parseColor("#b6394f"));//点击后的辅助线颜色
            // This runs after the branch above, so the horizontal highlight line ends up off
            // whether or not the set has one entry.
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setCircleHoleRadius(2f);
            set1.setCircleColorHole(Color.parseColor("#ffffff"));
            set1.setHighlightLineWidth(2);
            set1.setDrawValues(false);
            set1.setDrawFilled(true);
            set1.setFillDrawable(ContextCompat.getDrawable(context,R.drawable.shape_work_fade_bg));
            // Plots work time against the left axis, whose formatter reads values as seconds.
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);

            // create a dataset and give it a type
            LineDataSet set2 = new LineDataSet(areaEntry, "charge");
            if (areaEntry.size() == 1) {
                set2.setDrawCircles(true);
                set2.setCircleColor(Color.parseColor("#ff8e15"));
                set2.setDrawHorizontalHighlightIndicator(true);
            } else {
                set2.setDrawCircles(false);
                set2.setDrawHorizontalHighlightIndicator(false);
            }
            set2.setColor(Color.parseColor("#ff8e15"));
            set2.setDrawCircleHole(true);
            set2.setHighlightEnabled(true);
            set2.setDrawValues(false);
            set2.setDrawFilled(true);
            set2.setHighLightColor(Color.parseColor("#b6394f"));//点击后的辅助线颜色
            set2.setHighlightLineWidth(2);
            set2.setCircleHoleRadius(2f);
            set2.setCircleColorHole(Color.parseColor("#ffffff"));
            set2.setDrawHorizontalHighlightIndicator(false);
            set2.setFillDrawable(ContextCompat.getDrawable(context,R.drawable.shape_workarea_fade_bg));
            // Plots area against the right axis, whose maximum was set from maxArea above.
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            LineData data = new LineData();

            data.addDataSet(set1);
            data.addDataSet(set2);
            bcStatistics.setData(data);
            bcStatistics.invalidate();
        } else {
            bcStatistics.setData(null);
            bcStatistics.invalidate();
        }
    }

}

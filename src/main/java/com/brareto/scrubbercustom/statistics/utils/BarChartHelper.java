/*
 * Sets up an MPAndroidChart bar chart once with initBarChat, then fills it on each updateBarChart
 * call with WorkStatistics points, an x-axis formatter and marker text. initBarChat must run
 * before updateBarChart, because updateBarChart calls mv.setCallBack and mv is only created in
 * initBarChat. The first update that has data builds and styles a data set, and later updates only
 * swap its values, so that styling stays. A null or empty list clears the data, and the chart then
 * shows the no-data text set up in initBarChat.
 */
package com.brareto.scrubbercustom.statistics.utils;

import android.content.Context;
import android.widget.TextView;

import com.brareto.data.entity.WorkStatistics;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.views.BarMarkerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class BarChartHelper {
    private Context context;
    private BarChart bcStatistics;
    private final int ANIMATE_DURATION = 888;
    /**
     * Left null until initBarChat runs; calling updateBarChart before that throws a
     * NullPointerException at mv.setCallBack.
     */
    private BarMarkerView mv;

    public BarChartHelper(Context context, BarChart bcStatistics) {
        this.context = context;
        this.bcStatistics = bcStatistics;
    }

    public void initBarChat() {
        bcStatistics.getDescription().setEnabled(false);
        bcStatistics.setMaxVisibleValueCount(60);
        bcStatistics.setPinchZoom(false);
        bcStatistics.setDrawBarShadow(true);
        bcStatistics.setHighlightFullBarEnabled(true);
        bcStatistics.setDrawGridBackground(false);

        //设置X轴样式
        XAxis xLabels = bcStatistics.getXAxis();
        // With the bar width of 0.5 set in updateBarChart, the x minimum of -0.5 keeps a bar at x
        // 0 fully inside the chart, and a granularity of 1 keeps x labels on whole values only.
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        xLabels.setTextColor(context.getResources().getColor(R.color.c_3fffffff));
        xLabels.setAxisLineColor(context.getResources().getColor(R.color.c_00000000));
        //限制X轴的范围
        xLabels.setAxisMinimum(-0.5f);
        //刻度最小间隔为1
        xLabels.setGranularity(1f);

        //隐藏右边Y轴
        final YAxis axisRight = bcStatistics.getAxisRight();
        axisRight.setEnabled(false);

        //设置左边Y轴样式
        YAxis leftAxis = bcStatistics.getAxisLeft();
        // The left axis starts at 0.001 instead of 0, setSpaceTop(5f) adds 5 percent of room above
        // the highest bar, and setLabelCount(10) asks for about ten labels.
        leftAxis.setDrawGridLines(false);
        //限制Y轴最小值
        leftAxis.setAxisMinimum(0.001f);
        leftAxis.setTextColor(context.getResources().getColor(R.color.c_3fffffff));
        leftAxis.setAxisLineColor(context.getResources().getColor(R.color.c_00000000));
        leftAxis.setLabelCount(10);
        leftAxis.setSpaceTop(5f);

        // animate calls
        bcStatistics.animateY(ANIMATE_DURATION);

        // hide the legend
        Legend l = bcStatistics.getLegend();
        l.setEnabled(false);

        bcStatistics.setTouchEnabled(true);
        bcStatistics.setScaleEnabled(false);
        bcStatistics.setFitBars(true);
        // The marker's text is built by the callback that updateBarChart installs, so until an
        // update has run the marker has no callback.
        mv = new BarMarkerView(context, R.layout.custom_layout_markview);
        mv.setChartView(bcStatistics);
        bcStatistics.setMarker(mv);

        //设置数据为空或加载数据失败时提示
        bcStatistics.setNoDataText(context.getResources().getString(R.string.statistics_no_data_text));
        bcStatistics.setNoDataTextColor(context.getResources().getColor(R.color.white));
        bcStatistics.setNoDataTextSize(17f);
    }

    /**
     * type picks day (1), month (2) or year (3) labelling, startIndex is added to each x value in
     * the marker title, and selectedDate is the prefix of that title for day and month.
     */
    public void updateBarChart(List<WorkStatistics> list, final int type, final String action, final int startIndex, final String selectedDate) {
        if (list != null && list.size() > 0) {
            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            for (WorkStatistics i : list) {
                // Each point's time becomes the bar's x position and its value becomes the bar
                // height.
                yVals1.add(new BarEntry(i.getTime(), i.getValue()));
            }
            final int entrySize = yVals1.size();
            //创建BarDataSet对象
            BarDataSet set1;
            // When a data set already exists, its values are replaced and both the data and the
            // chart are notified so that axis ranges are recalculated. Otherwise a new set is
            // built; setColor after setColors replaces the color list with a single color.
            if (bcStatistics.getData() != null && bcStatistics.getData().getDataSetCount() > 0) {
                set1 = (BarDataSet) bcStatistics.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                bcStatistics.getData().notifyDataChanged();
                bcStatistics.notifyDataSetChanged();
            } else {
                set1 = new BarDataSet(yVals1, "");
                set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
                set1.setDrawValues(false);
                set1.setBarShadowColor(context.getResources().getColor(R.color.c_white4));
                set1.setColor(context.getResources().getColor(R.color.c_26a5ff));
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);
                BarData barData = new BarData(dataSets);
                barData.setBarWidth(0.5f);
                bcStatistics.setData(barData);
                bcStatistics.setFitBars(true);
            }
            set1.setRoundRadius(5f);
            //设置X轴格式化器
            XAxis xLabels = bcStatistics.getXAxis();
            // A new formatter is made on each update, so the labels follow the current type and
            // startIndex.
            xLabels.setValueFormatter(new CustomXAxisValueFormatter(type, startIndex));
            // Day view shows about one label per five bars: 31 entries give 31 / 5 + 1 = 7 labels.
            // Month and year ask for one label per entry, and any other type keeps the previous
            // count.
            switch (type) {
                case 1:
                    //日
                    xLabels.setLabelCount(entrySize / 5 + 1);
                    break;
                case 2:
                    //月
                    xLabels.setLabelCount(entrySize);
                    break;
                case 3:
                    //年
                    xLabels.setLabelCount(entrySize);
                    break;
                default:
                    break;
            }
            // The callback is replaced on every update and captures this call's type, action,
            // startIndex and selectedDate. For day and month the title is selectedDate followed by
            // (int)(value + startIndex), so value 4 with startIndex 1 appends "5". Year leaves out
            // selectedDate: value 2 with startIndex 10 gives "12". An unknown action leaves only
            // that number part.
            mv.setCallBack(new BarMarkerView.CallBack() {
                @Override
                public void onCallBack(TextView tvTitleView, float value, String moTubeValue) {
                    String tempStr = "";
                    switch (type) {
                        case 1://日
                            tempStr += selectedDate + (int) (value + startIndex);
                            switch (action) {
                                case "com.brareto.scrubbercustom.action.ACTION_FOR_WORK_STATISTICS":
                                    //工作统计
                                    tempStr += "日\n工作" + moTubeValue + "小时";
                                    break;
                                // Anomaly counts keep only the text before the first dot, so a
                                // marker value of "3.0" shows as "3".
                                case "com.brareto.scrubbercustom.action.ACTION_FOR_EXCEPTION_STATISTICS":
                                    //异常订单
                                    tempStr += "日\n异常订单" + moTubeValue.split("\\.")[0] + "个";
                                    break;
                                case "com.brareto.scrubbercustom.action.ACTION_FOR_MAINTAIN_STATISTICS":
                                    //运维统计
                                    tempStr += "日\n支出" + moTubeValue + "元";
                                    break;
                            }
                            break;
                        case 2://月
                            tempStr += selectedDate + (int) (value + startIndex);
                            switch (action) {
                                case "com.brareto.scrubbercustom.action.ACTION_FOR_WORK_STATISTICS":
                                    //工作统计
                                    tempStr += "月\n工作" + moTubeValue + "小时";
                                    break;
                                case "com.brareto.scrubbercustom.action.ACTION_FOR_EXCEPTION_STATISTICS":
                                    //异常订单
                                    tempStr += "月\n异常订单" + moTubeValue.split("\\.")[0] + "个";
                                    break;
                                case "com.brareto.scrubbercustom.action.ACTION_FOR_MAINTAIN_STATISTICS":
                                    //运维统计
                                    tempStr += "月\n支出" + moTubeValue + "元";
                                    break;
                            }
                            break;
                        case 3://年
                            tempStr += (int) (value + startIndex);
                            switch (action) {
                                case "com.brareto.scrubbercustom.action.ACTION_FOR_WORK_STATISTICS":
                                    //工作统计
                                    tempStr += "年\n工作" + moTubeValue + "小时";
                                    break;
                                case "com.brareto.scrubbercustom.action.ACTION_FOR_EXCEPTION_STATISTICS":
                                    //异常订单
                                    tempStr += "年\n异常订单" + moTubeValue.split("\\.")[0] + "个";
                                    break;
                                case "com.brareto.scrubbercustom.action.ACTION_FOR_MAINTAIN_STATISTICS":
                                    //运维统计
                                    tempStr += "年\n支出" + moTubeValue + "元";
                                    break;
                            }
                            break;
                    }
                    tvTitleView.setText(tempStr);
                }
            });
            bcStatistics.invalidate();
        } else {
            // Clearing the data makes the chart draw its no-data text in place of stale bars.
            bcStatistics.setData(null);
            bcStatistics.invalidate();
        }
    }
}

/*
 * Shows one device's work report for a chosen month: total work area, charge time and use time,
 * plus a list of records and a line chart. initView fills the year and month choices and writes
 * the current month into tvDate. initData binds the device label, chart and adapter, then calls
 * getData. getData reads its month back from tvDate, so that label decides what every request asks
 * for. Picking a month in the popup rewrites tvDate and currentYear/currentMonth and requests
 * again; each success refills the shared dataList, which both the adapter and the chart use.
 */
package com.brareto.scrubbercustom.device.ui;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.statistics.adapter.HistoryDataAdapter;
import com.brareto.scrubbercustom.statistics.pop.SelectDatePopHelper;
import com.brareto.scrubbercustom.statistics.utils.LineChartHelper;
import com.brareto.scrubbercustom.statistics.utils.StatisticsInitDataUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.MonthReportBean;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryStatementActivity extends BaseActivity
{
    LineChart historyLineChart;
    private TextView tvDate, tvDeviceNo, tvUseTime, tvWorkArea, tvChargeTime;
    private RecyclerView historyRecycler;
    private View viewNoDate;

    /**
     * Passed unchanged to the date popup each time it opens.
     */
    private int selectDateType = 1;

    /**
     * 年月选择
     */
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();
    private int selectedYearPosition = 0;
    private int selectedMonthPosition = 0;

    /**
     * 默认当前月
     */
    private int endYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar months are zero-based, so adding one gives 1 to 12.
     */
    private int endMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /**
     * currentYear and currentMonth follow the shown month and are used to preselect the popup
     * wheels.
     */
    private int currentYear = endYear;
    private int currentMonth = endMonth;
    private String deviceId;

    private LineChartHelper helper;
    private HistoryDataAdapter dataAdapter;
    private SelectDatePopHelper selectDatePopHelper;

    @Override
    protected int getLayout() {
        return R.layout.activity_history_statement;
    }

    @Override
    protected void initView() {
        setTitleName(getString(R.string.device_my_month_statement));
        historyLineChart = findViewById(R.id.chart_history);
        historyRecycler = findViewById(R.id.recycler_history);
        viewNoDate = findViewById(R.id.view_no_date);
        tvDate = findViewById(R.id.tv_current_date);
        tvDeviceNo = findViewById(R.id.tv_device_no);
        tvUseTime = findViewById(R.id.tv_history_total_use_time);
        tvWorkArea = findViewById(R.id.tv_history_total_work_area);
        tvChargeTime = findViewById(R.id.tv_history_total_charge_time);
        yearList = StatisticsInitDataUtils.getYears(endYear);
        monthList = StatisticsInitDataUtils.getMonths();
        // Months below 10 get a leading zero, so month 3 is shown as year/03.
        if (currentMonth < 10) {
            tvDate.setText(currentYear + "/" + "0" + currentMonth);
        } else {
            tvDate.setText(currentYear + "/" + currentMonth);
        }
        selectDatePopHelper = new SelectDatePopHelper(this, yearList, monthList);
    }

    @Override
    protected void initData() {
        // deviceId keys both the device lookup and the report request, while deviceUid is only
        // displayed.
        deviceId = getIntent().getStringExtra("data");
        String deviceUid = getIntent().getStringExtra("deviceUid");
        TBDevice device = TBSdkManager.getTBDeviceManager().getDeviceByDeviceId(deviceId);
        // When the device isn't found the model part is left blank, giving "NO.uid  ()".
        tvDeviceNo.setText("NO." + deviceUid + "  (" + (device != null ? device.getModel() : "") + ")");

        //初始化chart
        helper = new LineChartHelper(this, historyLineChart);
        helper.initBarChat();
        // This one list object is shared: the adapter and chart are given it, and getData clears
        // and refills it in place.
        dataList = new ArrayList<>();
        dataAdapter = new HistoryDataAdapter(this, dataList);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyRecycler.setAdapter(dataAdapter);
        //获取数据
        getData();


    }

    public void getData() {
        showLoading();

        // The date label becomes the request key by swapping the slash for a dash, so year/03 is
        // sent as year-03.
        String time = tvDate.getText().toString().replace("/", "-");
        TBSdkManager.getTBDeviceManager().getDeviceWorkReport(deviceId, time, new HttpFormatCallback<MonthReportBean>() {
            @Override
            public void onSuccess(IHttpBaseTask task, MonthReportBean bean) {
                dismissLoading();
                // A null bean leaves the previous month's figures, list and chart on screen.
                if (bean != null) {
                    // A zero total is written out directly; other values are rounded to two
                    // decimals with the default locale's decimal separator.
                    if (bean.getAreaTotal() == 0) {
                        tvWorkArea.setText("0.00");
                    } else {
                        tvWorkArea.setText(String.format("%.2f", bean.getAreaTotal()));
                    }

                    // getTimeStr takes minutes, so the totals are divided by 60 first; integer
                    // division drops the remainder, e.g. 3725 becomes 62 and shows 01:02.
                    tvChargeTime.setText(getTimeStr(bean.getChargeTotal() / 60));
                    tvUseTime.setText(getTimeStr(bean.getTimesTotal() / 60));

                    dataList.clear();
                    dataList.addAll(bean.getWorkInfos());
                    dataAdapter.setData(dataList);
                    helper.updateLineChart(dataList);
                }


            }

            @Override
            public void onFailure(IHttpBaseTask task, int statusCode, String info) {
                // On failure only the loading view is closed, and the earlier values stay.
                dismissLoading();
            }
        });
    }

    @Override
    protected void initListener() {

        viewNoDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finds the wheel positions of the shown year and month; if none matches, the
                // previous position is kept, which starts at 0.
                for (int i = 0; i < yearList.size(); i++) {
                    if (Integer.parseInt(yearList.get(i)) == currentYear) {
                        selectedYearPosition = i;
                        break;
                    }
                }
                for (int i = 0; i < monthList.size(); i++) {
                    if (Integer.parseInt(monthList.get(i)) == currentMonth) {
                        selectedMonthPosition = i;
                        break;
                    }
                }
                selectDatePopHelper.initSelectPop(selectDateType, selectedYearPosition, selectedMonthPosition, new SelectDatePopHelper.SelectDatePopListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClickSure(int yearPosition, int monthPosition, String date) {
                        // tvDate must be set before getData runs, because getData reads the month
                        // from this label.
                        tvDate.setText(yearList.get(yearPosition) + "/" + monthList.get(monthPosition));
                        currentYear = Integer.valueOf(yearList.get(yearPosition));
                        currentMonth = Integer.valueOf(monthList.get(monthPosition));
                        //请求数据
                        getData();

                    }

                    @Override
                    public void onDismiss() {

                    }
                });

            }
        });

    }


    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    /**
     * Holds the records of the last successful report.
     */
    List<MonthReportBean.Records> dataList = new ArrayList<>();


    /**
     * 分钟数转为 HH:mm
     * @param dateTime 分钟数
     * @return
     */
    private String getTimeStr(int dateTime){
        // Splits minutes into hours and minutes, zero-padding each below 10, e.g. 125 gives 02:05;
        // hours are not capped, so 6000 gives 100:00.
        int hr = dateTime / 60;
        int min = dateTime % 60;
        StringBuffer str = new StringBuffer();
        if (hr < 10){
            str.append("0");
        }
        str.append(hr);
        str.append(":");
        if (min < 10){
            str.append("0");
        }
        str.append(min);
        return str.toString();
    }
}

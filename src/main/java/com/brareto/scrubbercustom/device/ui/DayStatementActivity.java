/*
 * Shows one device's work and charge activity for a chosen date: three day totals plus four
 * BarViews starting at hours 6, 12 and 18 of that day and hour 0 of the next day. The date
 * defaults to today. Tapping the no-date view opens the date picker, whose confirm callback stores
 * the new date in the current fields and in tvDate before calling getData again. getData reads the
 * date back from tvDate's "yyyy/MM/dd" text and starts three requests at once: totals for the
 * date, details for the date, and details for the following day.
 */
package com.brareto.scrubbercustom.device.ui;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.statistics.pop.SelectDatePopHelper;
import com.brareto.scrubbercustom.statistics.utils.StatisticsInitDataUtils;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.DayReportBean;
import com.velrivik.lib.cloud.entity.DayTotalReportBean;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.entity.BarViewData;
import com.velrivik.lib.common.views.BarView;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的设备-每日对账单页面
 */
public class DayStatementActivity extends BaseActivity {

    private View viewNoDate;
    private BarView day1BarView;
    private BarView day2BarView;
    private BarView night1BarView;
    private BarView night2BarView;

    private TextView tvDate;
    private TextView tvDeviceNo;

    /**
     * Device id from the "data" extra, used by every request in getData.
     */
    private String deviceId;

    private TextView tvUseTime;//累计使用总时长
    private TextView tvWorkArea;//累计工作总面积
    private TextView tvChargeTime;//累计充电总时长


    /**
     * Years and months are kept as strings and parsed back to ints when matching the current
     * selection.
     */
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();
    private SelectDatePopHelper selectDatePopHelper;
    //当前选择的年月position位置
    private int selectedYearPosition = 0, selectedMonthPosition = 0;

    //截止日期 为系统时间
    private int endYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH counts from zero, so one is added, e.g. March reads 2 and is stored as 3.
     */
    private int endMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int endDay = Calendar.getInstance().get(Calendar.DATE);
    //当前选择的年月日
    private int currentYear = endYear;
    /**
     * The selection starts at the end date, i.e. the day the screen was created.
     */
    private int currentMonth = endMonth;
    private int currentDay = endDay;


    @Override
    protected int getLayout() {
        return R.layout.activity_day_statement;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initView() {
        //初始化UI
        setTitleName(getString(R.string.device_my_day_statement));
        viewNoDate = findViewById(R.id.view_no_date);
        day1BarView = findViewById(R.id.barView1);
        day2BarView = findViewById(R.id.barView2);
        night1BarView = findViewById(R.id.barView3);
        night2BarView = findViewById(R.id.barView4);

        tvDate = findViewById(R.id.tv_current_date);
        tvDeviceNo = findViewById(R.id.tv_device_no);

        tvUseTime = findViewById(R.id.tv_history_total_use_time);
        tvWorkArea = findViewById(R.id.tv_history_total_work_area);
        tvChargeTime = findViewById(R.id.tv_history_total_charge_time);
        //设置日期选择器数据
        yearList = StatisticsInitDataUtils.getYears(endYear);
        monthList = StatisticsInitDataUtils.getMonths();
        // Builds the "yyyy/MM/dd" text that getData later parses, padding single digits, e.g.
        // month 3 and day 7 become "/03/07".
        StringBuffer s = new StringBuffer();
        s.append(currentYear);
        if (currentMonth < 10) {
            s.append("/0" + currentMonth);
        } else {
            s.append("/" + currentMonth);
        }
        if (endDay < 10) {
            s.append("/0" + currentDay);
        } else {
            s.append("/" + currentDay);
        }
        tvDate.setText(s.toString());
        selectDatePopHelper = new SelectDatePopHelper(this, yearList, monthList);
        // Makes the picker offer a day as well as year and month, which the confirm callback
        // receives as a string.
        selectDatePopHelper.setShowDay(true);
        //初始化开始时间
        day1BarView.setStartTime(6);
        day2BarView.setStartTime(12);
        night1BarView.setStartTime(18);
        night2BarView.setStartTime(0);
    }

    @Override
    protected void initData() {//获取数据
        deviceId = getIntent().getStringExtra("data");
        String deviceNo = getIntent().getStringExtra("deviceUid");
        // The model of a device known to the device manager is shown beside the serial.
        TBDevice device = TBSdkManager.getTBDeviceManager().getDeviceByDeviceId(deviceId);
        tvDeviceNo.setText("NO." + deviceNo + "  (" + (device != null ? device.getModel() : "") + ")");
        getData();
    }

    @Override
    protected void initListener() {
        viewNoDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the list positions of the current year and month so the picker opens on
                // them; if no entry matches, the previous position is kept.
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
                selectDatePopHelper.initSelectPop(1, selectedYearPosition,
                    selectedMonthPosition, new SelectDatePopHelper.SelectDatePopListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onClickSure(int yearPosition, int monthtPosition, String day) {
                            // tvDate must be updated before getData, because getData takes its
                            // date from this text and not from the int fields.
                            tvDate.setText(yearList.get(yearPosition) + "/" + monthList.get(monthtPosition) + "/" + day);
                            currentYear = Integer.valueOf(yearList.get(yearPosition));
                            currentMonth = Integer.valueOf(monthList.get(monthtPosition));
                            currentDay = Integer.valueOf(day);

                            getData();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
            }
        });
    }

    public void getData() {
        showLoading();
        // Turns "yyyy/MM/dd" into "yyyy-MM-dd", the form both parsed here and sent in the
        // requests.
        String date = tvDate.getText().toString().replace("/", "-");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dafe = null;
        try {
            dafe = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dafe);//把选中日期赋给日历
        // Calendar.add rolls across month and year ends, e.g. day 31 of a 31-day month becomes day
        // 1 of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 1);  //设置为后一天
        String date1 = sdf.format(calendar.getTime());   //得到后一天的时间
        Log.i("getData", "增加一天: " + date1);
        //当日总数据
        TBSdkManager.getTBDeviceManager().getDeviceWorkTotal(deviceId, date, new HttpFormatCallback<DayTotalReportBean>() {
            @Override
            public void onFailure(IHttpBaseTask task, int errNo, String errMsg) {
            }

            @Override
            public void onSuccess(IHttpBaseTask task, DayTotalReportBean response) {
                if (response != null) {
                    // Zero area is shown as "0.00"; any other value is formatted to two decimals.
                    if (response.getArea() == 0) {
                        tvWorkArea.setText("0.00");
                    } else {
                        tvWorkArea.setText(String.format("%.2f", response.getArea()));
                    }
                    // getTimeStr takes minutes, so the value is divided by 60 first and the
                    // remainder is dropped, e.g. 3725 becomes 62, shown as "01:02".
                    tvChargeTime.setText(getTimeStr(response.getChargeTime() / 60));
                    tvUseTime.setText(getTimeStr(response.getWorkTime() / 60));
                }
            }

        });
        //当日数据
        TBSdkManager.getTBDeviceManager().getDeviceWorkDetail(deviceId, date, new HttpFormatCallback<DayReportBean>() {
            @Override
            public void onFailure(IHttpBaseTask task, int errNo, String errMsg) {
                dismissLoading();
            }

            @Override
            public void onSuccess(IHttpBaseTask task, DayReportBean response) {
                setData(response, false);
                dismissLoading();
            }

        });
        //次日数据
        TBSdkManager.getTBDeviceManager().getDeviceWorkDetail(deviceId, date1, new HttpFormatCallback<DayReportBean>() {
            @Override
            public void onFailure(IHttpBaseTask task, int errNo, String errMsg) {
                dismissLoading();
            }

            @Override
            public void onSuccess(IHttpBaseTask task, DayReportBean response) {
                setData(response, true);
                dismissLoading();
            }

        });
    }

    /**
     * Converts each work and charge record into bar data. The next-day result feeds only the bar
     * starting at hour 0, and the same-day lists are given to all three other bars, which differ
     * only by start hour.
     */
    private void setData(DayReportBean response, boolean needTomorrow) {
        List<BarViewData> workData = new ArrayList<>();
        List<BarViewData> chargeData = new ArrayList<>();
        for (int i = 0; i < response.getWorkRecords().size(); i++) {
            workData.add(getDayData(response.getWorkRecords().get(i)));
        }
        for (int i = 0; i < response.getChargeRecords().size(); i++) {
            chargeData.add(getDayData(response.getChargeRecords().get(i)));
        }
        if (needTomorrow) {
            //显示次日的数据
            night2BarView.setWorkData(workData);
            night2BarView.setChargeData(chargeData);
        } else {
            //显示当日的数据
            day1BarView.setWorkData(workData);
            day1BarView.setChargeData(chargeData);
            day2BarView.setWorkData(workData);
            day2BarView.setChargeData(chargeData);
            night1BarView.setWorkData(workData);
            night1BarView.setChargeData(chargeData);
        }

    }

    /**
     * 处理单个时间段数据 24小时制
     */
    private BarViewData getDayData(DayReportBean.Records data) {
        // Start becomes seconds since local midnight of the record's start time, and end is start
        // plus the record's length in seconds. For example, 08:30:15 to 09:00:15 gives 30615 and
        // 32415. A record crossing midnight yields an end above 86400.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long starttime = 0;
        long endtime = 0;
        try {
            starttime = simpleDateFormat.parse(data.getStartTime()).getTime();
            endtime = simpleDateFormat.parse(data.getEndTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(starttime);
        int hour = calendar2.get(Calendar.HOUR_OF_DAY);
        int minute = calendar2.get(Calendar.MINUTE);
        int second = calendar2.get(Calendar.SECOND);
        calendar2.setTimeInMillis(endtime);
        int secCount = (int) ((endtime - starttime) / 1000);
        BarViewData barViewData = new BarViewData();
        int startTime = hour * 60 * 60 + minute * 60 + second;
        barViewData.setStartTime(startTime);
        barViewData.setEndtTime(startTime + secCount);
        return barViewData;
    }


    /**
     * @param inputTime 以分为单位的时间
     * @return 小时+分钟
     */
    private String getTimeStr(int inputTime) {
        // Hours and minutes are each padded to two digits, e.g. 125 minutes gives "02:05"; 100
        // hours or more prints every digit, e.g. 6000 gives "100:00".
        int hour = inputTime / 60;
        int min = inputTime % 60;
        StringBuffer s = new StringBuffer();
        if (hour < 10) {
            s.append("0");
        }
        s.append(hour);
        s.append(":");
        if (min < 10) {
            s.append("0");
        }
        s.append(min);
        return s.toString();
    }

}

/*
 * Shows one of three statistics views (work, exception or maintenance, chosen by the action
 * argument) as three summary rows and a bar chart, for a period viewed in day, month or year mode.
 * Setup runs in a fixed order: onCreateView binds the views, then onViewCreated registers with
 * EventBus, reads the arguments, builds the chart and date helpers, sends the first load and
 * attaches listeners. A selection event whose type matches this fragment's type, and each date
 * change, calls loadSelectedDateData, which picks a presenter request from the action, type and
 * tag. The presenter answers through loadStatisticsDataSuccess or loadStatisticsDataFailure, which
 * fill the summary rows or rebuild the chart from template lists. currentYear, currentMonth and
 * selectDateType are shared by the listeners, the request builders and the chart code.
 */
package com.brareto.scrubbercustom.statistics.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brareto.data.entity.RepairStatisticsSum;
import com.brareto.data.entity.WorkStatistics;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.statistics.event.StatisticsEvent;
import com.brareto.scrubbercustom.statistics.model.entity.DeviceChild;
import com.brareto.scrubbercustom.statistics.model.entity.DeviceParent;
import com.brareto.scrubbercustom.statistics.model.entity.StaffComponent;
import com.brareto.scrubbercustom.statistics.pop.SelectDatePopHelper;
import com.brareto.scrubbercustom.statistics.presenter.StatisticsPresenterImpl;
import com.brareto.scrubbercustom.statistics.ui.view.IStatisticsView;
import com.brareto.scrubbercustom.statistics.utils.BarChartHelper;
import com.brareto.scrubbercustom.statistics.utils.DateUtils;
import com.brareto.scrubbercustom.statistics.utils.StatisticsInitDataUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.utils.SingleToast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the IStatisticsView for the StatisticsPresenterImpl created in initPresenter, which the
 * request code reaches through the inherited mPresenter, cast on each call.
 */
public class StatisticsContentFragment extends BaseFragment implements IStatisticsView {
    private View rootView;
    private LinearLayout llAttribute1Container;
    private LinearLayout llAttribute2Container;
    private LinearLayout llAttribute3Container;
    private TextView tvAttribute1Text;
    private TextView tvAttribute2Text;
    private TextView tvAttribute3Text;
    private TextView tvAttribute1Value;
    private TextView tvAttribute2Value;
    private TextView tvAttribute3Value;
    private RadioGroup rgDateContainer;

    private ImageView ivPreviousIcon;
    private ImageView ivNextIcon;
    private TextView tvSelectedDate;
    private LinearLayout llSelectDateContainer;

    private BarChart bcStatistics;
    private TextView tvYValueName;

    /**
     * These are defaults only: initData replaces all three with values from the fragment
     * arguments, and refreshDataByType may later change currentTag.
     */
    private String currentAction = "com.brareto.scrubbercustom.action.ACTION_FOR_WORK_STATISTICS";
    private String currentType = "com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_DEVICE";
    private String currentTag = "com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_ALL_DEVICE";

    /**
     * Current selection from EventBus events. A device-group pick clears the device and staff, a
     * single-device pick keeps the group, and a staff or department pick clears both device
     * fields. All three stay null until the first matching event.
     */
    private DeviceParent selectedDeviceGroup;
    private DeviceChild selectedDevice;
    private StaffComponent selectedStaCom;

    private BarChartHelper barChartHelper;
    private SelectDatePopHelper selectDatePopHelper;

    /**
     * Picker indices last matched to currentYear and currentMonth; when no list entry matches, the
     * previous index is reused, starting from 0.
     */
    private int selectedYearPosition = 0;
    private int selectedMonthPosition = 0;

    /**
     * Date mode: 1 gives one bar per day of currentMonth, 2 one bar per month of currentYear, 3
     * one bar per year. The radio group sets it and most helpers switch on it.
     */
    private int selectDateType = 1;
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();

    private int endYear = Calendar.getInstance().get(Calendar.YEAR);   // 当前年
    private int endMonth = Calendar.getInstance().get(Calendar.MONTH) + 1; // 当前月，Calendar.MONTH 的范围是（0,11），所以这里+1
    /**
     * Minimum number of bars in year mode, and the span of the first year template built in
     * initData.
     */
    private final int yearSpan = 5;
    /**
     * Period being viewed; the arrows and the picker move it between startYear/startMonth, thirty
     * years back in January, and endYear/endMonth.
     */
    private int currentYear = endYear;
    private int currentMonth = endMonth;
    private int startYear = endYear - 30;
    private int startMonth = 1;
    /**
     * Template lists for the chart; after initData, refreshDateForBarChart clears and refills
     * these same list objects on each chart update.
     */
    private List<WorkStatistics> daysHourList = new ArrayList<>();
    private List<WorkStatistics> monthsHourList = new ArrayList<>();
    private List<WorkStatistics> yearsHourList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the views are bound here so they exist before onViewCreated
        // runs initData and setListener.
        rootView = inflater.inflate(R.layout.custom_fragment_statistics_content, null);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists. The next three calls must stay in this order: initSet needs the helpers and
        // lists from initData, and every request uses the argument values that initData reads.
        EventBus.getDefault().register(this);
        initData();
        initSet();
        setListener();
    }

    /**
     * 主页面获取到选择设备或者人员事件通知
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDataByType(StatisticsEvent event) {
        // Events for any other type are ignored, so a fragment built for devices does not react to
        // staff picks and the other way round. Any matching event, even one with an unknown device
        // tag that changes no selection, reloads both the summary and the chart.
        if (event.getType().equals(currentType)) {
            if ("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_DEVICE".equals(event.getType())) {
                // 设备
                switch (event.getTag()) {
                    case "com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_ALL_DEVICE":
                        // 全部设备
                        currentTag = "com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_ALL_DEVICE";
                        // The payload is cast according to the tag, so the sender must attach a
                        // DeviceParent for this tag and a DeviceChild for the single-device tag;
                        // any other type throws ClassCastException.
                        selectedDeviceGroup = (DeviceParent) event.getArgObj();
                        selectedDevice = null;
                        selectedStaCom = null;

                        break;
                    case "com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_SINGLE_DEVICE":
                        // 单台设备
                        currentTag = "com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_SINGLE_DEVICE";
                        // The device group is kept, but the requests ignore it for a single
                        // device: the work request uses the device's own rent value, and the
                        // maintenance request builds a rent code only when no device is selected.
                        selectedDevice = (DeviceChild) event.getArgObj();
                        selectedStaCom = null;

                        break;
                    default:
                        break;
                }
            } else if ("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_STAFF".equals(event.getType())) {
                // 人员
                selectedDeviceGroup = null;
                // Staff and department picks carry the same StaffComponent payload; clearing both
                // device fields keeps later requests from mixing device and staff filters.
                selectedDevice = null;
                selectedStaCom = (StaffComponent) event.getArgObj();
            } else if ("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_COMPONENT".equals(event.getType())) {
                // 部门
                selectedDeviceGroup = null;
                selectedDevice = null;
                selectedStaCom = (StaffComponent) event.getArgObj();
            }

            // true also reloads the summary rows, because the selection changed; date changes pass
            // false and reload only the chart.
            loadSelectedDateData(true);
            updateOtherInfo();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the bus keeps a reference to the fragment and delivers events to views that
        // no longer exist.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only binds views; no listener or data is set here, because the helpers that use these views
     * are built later in initData.
     */
    @SuppressLint("ResourceAsColor")
    private void initView() {
        llAttribute1Container = rootView.findViewById(R.id.ll_attribute_1_container_for_statistics);
        llAttribute2Container = rootView.findViewById(R.id.ll_attribute_2_container_for_statistics);
        llAttribute3Container = rootView.findViewById(R.id.ll_attribute_3_container_for_statistics);

        tvAttribute1Text = rootView.findViewById(R.id.tv_attribute_1_text_for_statistics);
        tvAttribute2Text = rootView.findViewById(R.id.tv_attribute_2_text_for_statistics);
        tvAttribute3Text = rootView.findViewById(R.id.tv_attribute_3_text_for_statistics);
        tvAttribute1Value = rootView.findViewById(R.id.tv_attribute_1_value_for_statistics);
        tvAttribute2Value = rootView.findViewById(R.id.tv_attribute_2_value_for_statistics);
        tvAttribute3Value = rootView.findViewById(R.id.tv_attribute_3_value_for_statistics);

        rgDateContainer = rootView.findViewById(R.id.rg_date_container_for_statistics);
        ivPreviousIcon = rootView.findViewById(R.id.iv_previous_icon_for_statistics);
        ivNextIcon = rootView.findViewById(R.id.iv_next_icon_for_statistics);
        tvSelectedDate = rootView.findViewById(R.id.tv_selected_date_for_statistics);
        llSelectDateContainer = rootView.findViewById(R.id.ll_select_date_container_for_statistics);

        tvYValueName = rootView.findViewById(R.id.tv_bar_chart_y_value_name);
        bcStatistics = rootView.findViewById(R.id.bc_chart_for_statistics);
    }

    private void initData() {
        // The bundle must be present and carry all three keys; a null action makes the string
        // switch in updateOtherInfo throw NullPointerException.
        currentAction = getArguments().getString("com.brareto.scrubbercustom.key.KEY_FOR_STATISTICS_ACTION");
        currentType = getArguments().getString("com.brareto.scrubbercustom.key.KEY_FOR_STATISTICS_BY_TYPE");
        currentTag = getArguments().getString("com.brareto.scrubbercustom.key.KEY_FOR_STATISTICS_TAG");

        // The chart helper wraps the bound chart view, so initView must already have run.
        barChartHelper = new BarChartHelper(getContext(), bcStatistics);

        // Both lists hold numeric strings that the picker shows and that the date text's click
        // handler parses with Integer.parseInt.
        yearList = StatisticsInitDataUtils.getYears(endYear);
        monthList = StatisticsInitDataUtils.getMonths();
        selectDatePopHelper = new SelectDatePopHelper(getActivity(), yearList, monthList);

        // First templates; refreshDateForBarChart rebuilds them for the period actually shown, so
        // these matter only until the first chart update.
        daysHourList = StatisticsInitDataUtils.getDayDataList(currentYear, currentMonth);
        monthsHourList = StatisticsInitDataUtils.getMonthDataList();
        yearsHourList = StatisticsInitDataUtils.getYearDataList(endYear - yearSpan, endYear);
    }

    private void initSet() {
        // The chart is set up and emptied before any request, then the rows and date text are set,
        // then a full load including the summary is sent.
        barChartHelper.initBarChat();
        // 刷新柱状图
        refreshDateForBarChart(null);
        updateOtherInfo();
        loadSelectedDateData(true);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Called by the base class; the presenter returned here is the mPresenter cast in
        // loadSelectedDateData.
        return new StatisticsPresenterImpl(getContext(), this);
    }

    private void setListener() {
        // A mode change recomputes the arrows and date text for the new mode and reloads only the
        // chart; the summary requests take no period, so they are not repeated.
        rgDateContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_day_for_statistics) {
                    // Both bounds and the current period go to DateUtils, and the returned year
                    // and month are adopted before the arrows are set, so the arrows describe the
                    // period that is actually loaded.
                    int[] countYearAndMonth = DateUtils.getRealCurrentYearAndMonth(startYear, startMonth, currentYear, currentMonth, endYear, endMonth);
                    currentYear = countYearAndMonth[0];
                    currentMonth = countYearAndMonth[1];
                    ivPreviousIcon.setEnabled(!(startYear == currentYear && startMonth == currentMonth));
                    ivNextIcon.setEnabled(!(endYear == currentYear && endMonth == currentMonth));
                    tvSelectedDate.setText(DateUtils.getFormatDate(currentYear, currentMonth));
                    llSelectDateContainer.setVisibility(View.VISIBLE);
                    selectDateType = 1;

                    loadSelectedDateData(false);
                } else if (checkedId == R.id.rb_month_for_statistics) {
                    // Month mode compares years only, so both arrows stay enabled while
                    // currentYear is inside the bounds, whatever currentMonth is.
                    ivPreviousIcon.setEnabled(!(startYear == currentYear));
                    ivNextIcon.setEnabled(!(endYear == currentYear));
                    tvSelectedDate.setText(currentYear + "");
                    llSelectDateContainer.setVisibility(View.VISIBLE);
                    selectDateType = 2;

                    loadSelectedDateData(false);
                } else if (checkedId == R.id.rb_year_for_statistics) {
                    // Year mode has nothing to step, so the selector is hidden; getFormatTime then
                    // returns null for the request.
                    llSelectDateContainer.setVisibility(View.INVISIBLE);
                    selectDateType = 3;

                    loadSelectedDateData(false);
                }
            }
        });
        // The handlers check no bound themselves; a disabled view ignores taps, so the enabled
        // states set after each step are what keep the period between the start and end bounds. In
        // year mode neither branch runs.
        ivPreviousIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (selectDateType == 1) {
                    // The new month is computed into locals, and the arrows and text are set from
                    // it before currentYear and currentMonth change; both fields are written
                    // before the load, which reads them.
                    int[] countYearAndMonth = DateUtils.getPreviousMonth(currentYear, currentMonth);
                    int countYear = countYearAndMonth[0];
                    int countMonth = countYearAndMonth[1];

                    ivPreviousIcon.setEnabled(!(startYear == countYear && startMonth == countMonth));
                    ivNextIcon.setEnabled(!(endYear == countYear && endMonth == countMonth));
                    tvSelectedDate.setText(DateUtils.getFormatDate(countYear, countMonth));
                    currentMonth = countMonth;
                    currentYear = countYear;
                    loadSelectedDateData(false);

                } else if (selectDateType == 2) {
                    // Month mode moves by whole years and leaves currentMonth unchanged, so
                    // switching back to day mode resumes at that month after DateUtils has checked
                    // it against the bounds.
                    currentYear -= 1;
                    ivPreviousIcon.setEnabled(!(startYear == currentYear));
                    ivNextIcon.setEnabled(!(endYear == currentYear));
                    tvSelectedDate.setText(currentYear + "");
                    loadSelectedDateData(false);
                }
            }
        });

        ivNextIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (selectDateType == 1) {
                    // Mirrors the previous arrow: next month from DateUtils, arrows and text from
                    // it, then the fields, then the chart reload.
                    int[] countYearAndMonth = DateUtils.getNextMonth(currentYear, currentMonth);
                    int countYear = countYearAndMonth[0];
                    int countMonth = countYearAndMonth[1];

                    ivPreviousIcon.setEnabled(!(startYear == countYear && startMonth == countMonth));
                    ivNextIcon.setEnabled(!(endYear == countYear && endMonth == countMonth));
                    tvSelectedDate.setText(DateUtils.getFormatDate(countYear, countMonth));
                    currentYear = countYear;
                    currentMonth = countMonth;
                    loadSelectedDateData(false);

                } else if (selectDateType == 2) {
                    currentYear += 1;
                    ivPreviousIcon.setEnabled(!(startYear == currentYear));
                    ivNextIcon.setEnabled(!(endYear == currentYear));
                    tvSelectedDate.setText(currentYear + "");
                    loadSelectedDateData(false);
                }
            }
        });

        tvSelectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the picker index of the shown year and month by parsing each entry; if
                // nothing matches, the index from the previous search, or 0, is kept.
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
                // The mode and both indices go to the pop-up; onClickSure returns indices into the
                // same yearList and monthList.
                selectDatePopHelper.initSelectPop(selectDateType, selectedYearPosition, selectedMonthPosition, new SelectDatePopHelper.SelectDatePopListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClickSure(int yearPosition, int monthPosition, String tip) {
                        // The year is applied in both modes; in month mode the picked month is
                        // ignored and currentMonth stays as it was.
                        currentYear = Integer.valueOf(yearList.get(yearPosition));
                        if (selectDateType == 1) {
                            currentMonth = Integer.valueOf(monthList.get(monthPosition));

                            // The picked pair is passed with both bounds to DateUtils, and the
                            // returned pair is what gets shown, used for the arrows and loaded.
                            int[] countYearAndMonth = DateUtils.getRealCurrentYearAndMonth(startYear, startMonth, currentYear, currentMonth, endYear, endMonth);
                            currentYear = countYearAndMonth[0];
                            currentMonth = countYearAndMonth[1];
                            ivPreviousIcon.setEnabled(!(startYear == currentYear && startMonth == currentMonth));
                            ivNextIcon.setEnabled(!(endYear == currentYear && endMonth == currentMonth));
                            tvSelectedDate.setText(DateUtils.getFormatDate(currentYear, currentMonth));
                            llSelectDateContainer.setVisibility(View.VISIBLE);
                            loadSelectedDateData(false);

                        } else if (selectDateType == 2) {
                            ivPreviousIcon.setEnabled(!(startYear == currentYear));
                            ivNextIcon.setEnabled(!(endYear == currentYear));
                            tvSelectedDate.setText(currentYear + "");

                            loadSelectedDateData(false);
                        }
                    }

                    // Nothing to restore on dismiss, because the fields change only in
                    // onClickSure.
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });
    }

    /**
     * Builds the chart caption for day and month modes. Day mode zero-pads the month, so month 3
     * gives the year followed by 年03月, and month mode gives the year followed by 年. Any other mode
     * returns the empty string.
     */
    private String getSelectedFormatDate(int selectDateType) {
        String formatTime = "";
        switch (selectDateType) {
            case 1:
                if (currentMonth < 10) {
                    formatTime = currentYear + "年" + "0" + currentMonth + "月";
                } else {
                    formatTime = currentYear + "年" + currentMonth + "月";
                }
                break;
            case 2:
                formatTime = currentYear + "年";
                break;
            default:
                break;
        }

        return formatTime;
    }

    @Override
    public void showLoading() {
        DialogUtil.showLoading(getContext(), "");
    }

    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showErrorMsg(String msg) {
        SingleToast.show(getContext(), msg);
    }

    /**
     * Returns the mode code sent with each request: 1, 2 and 3 pass through unchanged, and any
     * other value falls back to 1.
     */
    private int getDateType() {
        int type = 1;
        switch (selectDateType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Period string sent with requests. Day mode gives year-MM with the month zero-padded, so
     * month 7 becomes the year followed by -07; month mode gives the year alone; year mode returns
     * null, so the request carries no period.
     */
    private String getFormatTime(int year, int month) {
        String formateTime = null;
        switch (selectDateType) {
            case 1:
                if (month < 10) {
                    formateTime = year + "-" + "0" + month;
                } else {
                    formateTime = year + "-" + month;
                }
                break;
            case 2:
                formateTime = "" + year;
                break;
            default:
                break;
        }
        return formateTime;
    }

    /**
     * 更新其他控件的状态信息
     */
    @SuppressLint("SetTextI18n")
    private void updateOtherInfo() {
        // Sets the y-axis caption and which summary rows show, with their labels, from the action,
        // type and tag, then rewrites the date text and arrows. A row that a branch does not touch
        // keeps its earlier visibility and label; the first row is set visible only in the
        // exception and maintenance branches.
        switch (currentAction) {
            case "com.brareto.scrubbercustom.action.ACTION_FOR_WORK_STATISTICS":
                // 工作量
                tvYValueName.setText(getResources().getString(R.string.statistics_work_quantity));
                if ("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_DEVICE".equals(currentType)) {
                    if ("com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_ALL_DEVICE".equals(currentTag)) {
                        llAttribute2Container.setVisibility(View.VISIBLE);
                        llAttribute3Container.setVisibility(View.GONE);
                        tvAttribute2Text.setText(getResources().getString(R.string.statistics_devices_number));
                        tvAttribute3Text.setText("");
                    } else if ("com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_SINGLE_DEVICE".equals(currentTag)) {
                        llAttribute2Container.setVisibility(View.GONE);
                        llAttribute3Container.setVisibility(View.GONE);
                        tvAttribute2Text.setText("");
                        tvAttribute3Text.setText("");
                    }

                } else if ("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_STAFF".equals(currentType)) {
                    // With a staff selection whose id is non-empty the count row is hidden; with
                    // no selection or an empty id it is shown with the staff-count label.
                    if (selectedStaCom != null && !TextUtils.isEmpty(selectedStaCom.getId())) {
                        llAttribute2Container.setVisibility(View.GONE);
                        llAttribute3Container.setVisibility(View.GONE);
                        tvAttribute2Text.setText("");
                    } else {
                        llAttribute2Container.setVisibility(View.VISIBLE);
                        llAttribute3Container.setVisibility(View.GONE);
                        tvAttribute2Text.setText(getResources().getString(R.string.statistics_staff_number));
                    }
                }

                break;
            case "com.brareto.scrubbercustom.action.ACTION_FOR_EXCEPTION_STATISTICS":
                // 异常统计
                tvYValueName.setText(getResources().getString(R.string.statistics_exception_number));
                // Only the staff type is handled here, and other types leave the rows as they
                // were; the three labels match the count, total and percentage written by
                // loadStatisticsDataSuccess.
                if ("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_STAFF".equals(currentType)) {
                    llAttribute1Container.setVisibility(View.VISIBLE);
                    llAttribute2Container.setVisibility(View.VISIBLE);
                    llAttribute3Container.setVisibility(View.VISIBLE);
                    tvAttribute1Text.setText(getResources().getString(R.string.statistics_exception_order_number));
                    tvAttribute2Text.setText(getResources().getString(R.string.statistics_total_order_number));
                    tvAttribute3Text.setText(getResources().getString(R.string.statistics_exception_percent));
                }

                break;
            case "com.brareto.scrubbercustom.action.ACTION_FOR_MAINTAIN_STATISTICS":
                // 保养统计
                tvYValueName.setText(getResources().getString(R.string.statistics_maintain_money));
                // The labels follow the values written in loadStatisticsDataSuccess: spend, count
                // and average for all devices, spend only for one device, and spend plus changed
                // part count for departments.
                if ("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_DEVICE".equals(currentType)) {
                    if ("com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_ALL_DEVICE".equals(currentTag)) {
                        llAttribute1Container.setVisibility(View.VISIBLE);
                        llAttribute2Container.setVisibility(View.VISIBLE);
                        llAttribute3Container.setVisibility(View.VISIBLE);
                        tvAttribute1Text.setText(getResources().getString(R.string.statistics_total_expend));
                        tvAttribute2Text.setText(getResources().getString(R.string.statistics_devices_number));
                        tvAttribute3Text.setText(getResources().getString(R.string.statistics_average_expend));

                    } else if ("com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_SINGLE_DEVICE".equals(currentTag)) {
                        llAttribute1Container.setVisibility(View.VISIBLE);
                        llAttribute2Container.setVisibility(View.GONE);
                        llAttribute3Container.setVisibility(View.GONE);
                        tvAttribute1Text.setText(getResources().getString(R.string.statistics_total_expend));
                        tvAttribute2Text.setText("");
                        tvAttribute3Text.setText("");
                    }

                } else if ("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_COMPONENT".equals(currentType)) {
                    llAttribute1Container.setVisibility(View.VISIBLE);
                    llAttribute2Container.setVisibility(View.VISIBLE);
                    llAttribute3Container.setVisibility(View.GONE);
                    tvAttribute1Text.setText(getResources().getString(R.string.statistics_total_expend));
                    tvAttribute2Text.setText(getResources().getString(R.string.statistics_change_component_number));
                    tvAttribute3Text.setText("");

                }
                break;
            default:
                break;
        }

        // Writes the date in year/month form padded to two digits, such as "Y/03", and enables
        // the arrows by year and month. In month mode the year alone is shown and only the year
        // bounds decide whether the arrows are enabled.
        if (currentMonth < 10) {
            tvSelectedDate.setText(currentYear + "/" + "0" + currentMonth);
        } else {
            tvSelectedDate.setText(currentYear + "/" + currentMonth);
        }

        ivPreviousIcon.setEnabled(!(startYear == currentYear && startMonth == currentMonth));
        ivNextIcon.setEnabled(!(endYear == currentYear && endMonth == currentMonth));

        if (selectDateType == 2) {
            tvSelectedDate.setText(currentYear + "");
            ivPreviousIcon.setEnabled(!(startYear == currentYear));
            ivNextIcon.setEnabled(!(endYear == currentYear));
        }
    }


    /**
     * Sends the chart request for the current period and, when isLoadCommondData is true, the
     * summary request too. The choice goes by action, then type, then tag, and a combination with
     * no branch sends nothing.
     */
    private void loadSelectedDateData(boolean isLoadCommondData) {
        if ("com.brareto.scrubbercustom.action.ACTION_FOR_WORK_STATISTICS".equals(currentAction)) {
            // 工作量
            if ("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_DEVICE".equals(currentType)) {
                if ("com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_ALL_DEVICE".equals(currentTag)) {
                    // Group id 1 maps to rent code "0" and id 2 to "1"; no group, or any other id,
                    // sends null.
                    String rentCode = null;
                    if (selectedDeviceGroup != null) {
                        if (selectedDeviceGroup.getId() == 1) {
                            rentCode = "0";
                        } else if (selectedDeviceGroup.getId() == 2) {
                            rentCode = "1";
                        }
                    }
                    if (isLoadCommondData) {
                        ((StatisticsPresenterImpl) mPresenter).getWorkStatisticsCommonData(1, rentCode, null, null);
                    }
                    ((StatisticsPresenterImpl) mPresenter).getWorkStatisticsDataByDate(1, getFormatTime(currentYear, currentMonth), getDateType(), rentCode, null, null);
                } else if ("com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_SINGLE_DEVICE".equals(currentTag)) {
                    // selectedDevice must be non-null here; it is set by the single-device event.
                    if (isLoadCommondData) {
                        ((StatisticsPresenterImpl) mPresenter).getWorkStatisticsCommonData(1, selectedDevice.getRent(), selectedDevice.getDeviceId(), null);
                    }
                    ((StatisticsPresenterImpl) mPresenter).getWorkStatisticsDataByDate(1, getFormatTime(currentYear, currentMonth), getDateType(), selectedDevice.getRent(), selectedDevice.getDeviceId(), null);
                }

                if (selectedDevice != null) {
                    LogHelper.i("zhangsan", "选中的设备为：" + selectedDevice.toString());
                }

            } else if ("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_STAFF".equals(currentType)) {
                // The first argument 2 marks a staff query, against 1 in the device branches;
                // staffId is null when nothing is selected.
                String staffId = null;
                if (selectedStaCom != null) {
                    staffId = selectedStaCom.getId();
                }
                if (isLoadCommondData) {
                    ((StatisticsPresenterImpl) mPresenter).getWorkStatisticsCommonData(2, null, null, staffId);
                }
                ((StatisticsPresenterImpl) mPresenter).getWorkStatisticsDataByDate(2, getFormatTime(currentYear, currentMonth), getDateType(), null, null, staffId);
            }
        } else if ("com.brareto.scrubbercustom.action.ACTION_FOR_EXCEPTION_STATISTICS".equals(currentAction)) {
            // 异常统计
            String staffId = null;
            if (selectedStaCom != null) {
                staffId = selectedStaCom.getId();
            }
            if (isLoadCommondData) {
                ((StatisticsPresenterImpl) mPresenter).getExceptionStatisticsCommonData(staffId);
            }
            ((StatisticsPresenterImpl) mPresenter).getExceptionStatisticsDataByDate(getDateType(), getFormatTime(currentYear, currentMonth), staffId);

        } else if ("com.brareto.scrubbercustom.action.ACTION_FOR_MAINTAIN_STATISTICS".equals(currentAction)) {
            // 保养统计
            if ("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_DEVICE".equals(currentType)) {
                // The summary gets only the device id, so for a group pick it is sent with nulls
                // and loadStatisticsDataSuccess picks the buy, rent or overall figures from the
                // returned sums.
                String deviceId = null;
                if (selectedDevice != null) {
                    deviceId = selectedDevice.getDeviceId();
                }

                if (isLoadCommondData) {
                    ((StatisticsPresenterImpl) mPresenter).getMaintainStatisticsCommonData(deviceId, null);
                }

                // 默认选中全部设备
                String rentCode = null;
                // A rent code is built only for a group pick with no device; after a single-device
                // event the device id is used instead.
                if (selectedDeviceGroup != null && selectedDevice == null) {
                    if (selectedDeviceGroup.getId() == 1) {
                        rentCode = "0";
                    } else if (selectedDeviceGroup.getId() == 2) {
                        rentCode = "1";
                    }
                }
                ((StatisticsPresenterImpl) mPresenter).getMaintainStatisticsDataByDate(getDateType(), getFormatTime(currentYear, currentMonth), rentCode, deviceId, null);

            } else if ("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_COMPONENT".equals(currentType)) {
                String staffComId = null;
                if (selectedStaCom != null) {
                    staffComId = selectedStaCom.getId();
                }
                if (isLoadCommondData) {
                    // An id of "0" is sent to the summary as null for all departments, while the
                    // chart request below still passes "0" as it is.
                    if ("0".equals(staffComId)) {
                        // 查询全部部门保养统计数据
                        ((StatisticsPresenterImpl) mPresenter).getMaintainStatisticsCommonData(null, null);
                    } else {
                        ((StatisticsPresenterImpl) mPresenter).getMaintainStatisticsCommonData(null, staffComId);
                    }
                }
                ((StatisticsPresenterImpl) mPresenter).getMaintainStatisticsDataByDate(getDateType(), getFormatTime(currentYear, currentMonth), null, null, staffComId);
            }
        }

    }

    /**
     * Dispatches on the result code: 1, 3 and 5 fill the summary rows, while 2, 4 and 6 all hand
     * obj to the chart.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void loadStatisticsDataSuccess(int workStatisticsType, Object obj, BigDecimal... datas) {
        String commonData1 = "0.00";
        String commonData2 = "0.00";
        String commonData3 = "0.00";

        switch (workStatisticsType) {
            case 1:
                // 工作量 - 公共统计数据
                commonData1 = datas[0].floatValue() + "";
                commonData2 = datas[1].longValue() + "";
                tvAttribute1Value.setText(commonData1);
                tvAttribute2Value.setText(commonData2);
                break;
            case 2:
                // 按指定时间刷新柱状图
                refreshDateForBarChart(obj);
                break;
            case 3:
                // 异常统计 - 公共统计数据
                commonData1 = datas[0].longValue() + "";
                commonData2 = datas[1].longValue() + "";

                tvAttribute1Value.setText(commonData1);
                tvAttribute2Value.setText(commonData2);

                // The percentage is computed only when there are exceptions: 3 exception orders
                // out of 12 give 3 * 100 / 12 = 25.0, shown as 25.00%. With none the row shows a
                // bare 0 with no percent sign.
                if (datas[0].longValue() > 0) {
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                    float result = datas[0].longValue() * 100f / datas[1].longValue();
                    commonData3 = df.format(result) + "%";
                } else {
                    commonData3 = "0";
                }
                tvAttribute3Value.setText(commonData3);
                break;
            case 4:
                // 按指定时间刷新柱状图
                refreshDateForBarChart(obj);
                break;
            case 5:
                // 保养统计 - 公共统计数据
                RepairStatisticsSum bean = (RepairStatisticsSum) obj;
                if ("com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_DEVICE".equals(currentType)) {
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                    String money = "--";           // 保养费用
                    String total;                  // 台数
                    String average = "0.00";       // 台均
                    // Group id 1 reads the buy sums and 2 the rent sums; any other non-zero id
                    // shows -- in all three rows, while a null group or id 0 uses the overall
                    // sums. The average is computed only for a count above zero, else it stays
                    // 0.00; a spend of 1200 over 8 devices shows 1200.0, 8 and 150.00.
                    if (selectedDeviceGroup != null && selectedDeviceGroup.getId() != 0) {
                        if (selectedDeviceGroup.getId() == 1) {
                            // 购买
                            money = bean.getBuyPS().floatValue() + "";
                            total = bean.getBuyDS() + "";
                            if (bean.getBuyDS() > 0) {
                                average = df.format(bean.getBuyPS().floatValue() / bean.getBuyDS());
                            }

                        } else if (selectedDeviceGroup.getId() == 2) {
                            // 租赁
                            money = bean.getRentPS().floatValue() + "";
                            total = bean.getRentDS() + "";
                            if (bean.getRentDS() > 0) {
                                average = df.format(bean.getRentPS().floatValue() / bean.getRentDS());
                            }

                        } else {
                            total = "--";
                            average = "--";
                        }
                    } else {
                        // 全部ALL
                        money = bean.getPaySum().floatValue() + "";
                        total = bean.getDeviceSum() + "";
                        if (bean.getDeviceSum() > 0) {
                            average = df.format(bean.getPaySum().floatValue() / bean.getDeviceSum());
                        }
                    }
                    tvAttribute1Value.setText(money);
                    tvAttribute2Value.setText(total);
                    tvAttribute3Value.setText(average);
                } else {
                    // Department summary: total spend and changed part count; the third row is
                    // cleared, matching the label that updateOtherInfo clears.
                    commonData1 = bean.getPaySum().floatValue() + "";
                    commonData2 = bean.getPartsSum() + "";

                    tvAttribute1Value.setText(commonData1);
                    tvAttribute2Value.setText(commonData2);
                    tvAttribute3Value.setText("");

                }
                break;
            case 6:
                // 按指定时间刷新柱状图
                refreshDateForBarChart(obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadStatisticsDataFailure() {
        // Every row shows -- and the chart is emptied, so figures from an earlier period are not
        // left on screen.
        tvAttribute1Value.setText("--");
        tvAttribute2Value.setText("--");
        tvAttribute3Value.setText("--");

        refreshDateForBarChart(null);
    }

    /**
     * 刷新柱状图
     */
    private void refreshDateForBarChart(Object obj) {
        // obj is cast to List<WorkStatistics> without a check; null or an empty list empties the
        // chart through the helper and leaves the template lists untouched.
        List<WorkStatistics> workStatisticsList = new ArrayList<>();
        if (obj != null) {
            workStatisticsList = (List<WorkStatistics>) obj;
        }
        if (workStatisticsList.size() <= 0) {
            barChartHelper.updateBarChart(null, 0, "", 0, "");
            return;
        }
        // Each mode refills a template from StatisticsInitDataUtils and copies in the value of
        // each record whose time matches a slot; slots with no record keep the template value.
        switch (selectDateType) {
            case 1:
                // 按日
                daysHourList.clear();
                daysHourList.addAll(StatisticsInitDataUtils.getDayDataList(currentYear, currentMonth));
                for (WorkStatistics statistics : workStatisticsList) {
                    for (WorkStatistics dayHour : daysHourList) {
                        // Record times are one higher than template times, so a record with time 5
                        // fills the template entry whose time is 4; a record with no matching slot
                        // is dropped.
                        if (statistics.getTime() == dayHour.getTime() + 1) {
                            dayHour.setValue(statistics.getValue());
                        }
                    }
                }
                // The caption reads currentYear and currentMonth, so they must still describe the
                // period that was requested.
                barChartHelper.updateBarChart(daysHourList, 1, currentAction, 1, getSelectedFormatDate(1));
                break;
            case 2:
                // 按月
                monthsHourList.clear();
                monthsHourList.addAll(StatisticsInitDataUtils.getMonthDataList());
                for (WorkStatistics statistics : workStatisticsList) {
                    for (WorkStatistics monthHour : monthsHourList) {
                        if (statistics.getTime() == monthHour.getTime() + 1) {
                            monthHour.setValue(statistics.getValue());
                        }
                    }
                }
                barChartHelper.updateBarChart(monthsHourList, 2, currentAction, 1, getSelectedFormatDate(2));
                break;
            case 3:
                // 按年
                yearsHourList.clear();
                // These locals shadow the startYear and endYear fields. With three records and the
                // field endYear E, startYear is E-2, and since 3 is below yearSpan the range
                // widens to E-2 through E+2, so five bars show; with five or more records the
                // range ends at E.
                int startYear = endYear - workStatisticsList.size() + 1;
                int endYear = this.endYear;
                if (workStatisticsList.size() < yearSpan) {
                    endYear = startYear + yearSpan - 1;
                }
                yearsHourList.addAll(StatisticsInitDataUtils.getYearDataList(startYear, endYear));
                for (WorkStatistics statistics : workStatisticsList) {
                    for (WorkStatistics yearHour : yearsHourList) {
                        // A record matches when its time equals the template time plus startYear;
                        // with startYear E-2, a record whose time is E-1 fills the template entry
                        // whose time is 1.
                        if (statistics.getTime() == yearHour.getTime() + startYear) {
                            yearHour.setValue(statistics.getValue());
                        }
                    }
                }
                barChartHelper.updateBarChart(yearsHourList, 3, currentAction, startYear, "");

                break;
            default:
                break;
        }
    }
}

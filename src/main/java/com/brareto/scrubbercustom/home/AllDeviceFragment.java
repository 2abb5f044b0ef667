/*
 * Shows the home dashboard of device statistics as up to five donut charts, each with count
 * labels, and keeps them current. On creation it inflates the layout, binds views, sets up
 * pull-to-refresh and asks the presenter for the overall statistics and the device list. The
 * presenter answers through the DeviceView callbacks, and each callback either turns counts into
 * two-decimal shares for its chart or draws a grey placeholder ring when the total is not
 * positive. While resumed the fragment is registered with AuthManager, whose permission updates
 * show or hide the four optional sections and request their data. A pull refresh reloads data only
 * for the sections currently visible.
 */
package com.brareto.scrubbercustom.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.data.entity.AccountOverViewEntity;
import com.brareto.data.entity.DeviceClassifyStatistical;
import com.brareto.data.entity.DeviceHealthStatistical;
import com.brareto.data.entity.BraretoDevice;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.home.contract.DeviceContract;
import com.brareto.scrubbercustom.home.presenter.DevicePresenter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.auth.ObserverListener;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.common.base.BaseFragment;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.velrivik.lib.common.views.ptr.header.ArrowsProgressHeader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * des: 设备首页
 */

public class AllDeviceFragment extends BaseFragment<DevicePresenter> implements View.OnClickListener, DeviceContract.DeviceView, ObserverListener {
    /**
     * Overall status donut, split into work, standby, charging, fault and other shares of the
     * total.
     */
    private PieChart chart1;
    /**
     * Charts for the optional sections; each is filled only by its own presenter callback.
     */
    private PieChart chart_device_classify, chart_device_health, chart_device_work, chart_work_cleaner;
    /**
     * Section containers whose visibility refreshAuth sets from permission codes; onRefresh reads
     * that visibility back to decide which sections to reload.
     */
    private LinearLayout ll_device_classify, ll_device_health, ll_device_work, ll_work_cleaner;
    /**
     * Raw counts beside the overall chart, in the same order as its slices.
     */
    private TextView num_work, num_await, num_charging, num_error, num_other;
    private TextView num_device_buy, num_device_lease;
    private TextView num_device_health, num_device_error, num_device_know;
    private TextView num_device_health_work, num_device_planning, num_device_befree;
    private TextView num_cleaner_work, num_cleaner_planning, num_cleaner_befree;

    /**
     * Inflated layout; the local findViewById returns null until this is set.
     */
    private View rootView;

    /**
     * Pull-to-refresh container; its spinner is stopped in onRefreshComplete.
     */
    private PtrFrameLayout refresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout_* attributes are ignored. Views
        // must be bound before the listeners and data requests that use them.
        rootView = inflater.inflate(R.layout.custom_fragment_all_device, null);
        initView();
        setListener();
        setData();
        return rootView;
    }

    @Override
    protected void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        if (isVisible) {
            for (Fragment frg : getFragmentManager().getFragments()) {
                if (frg instanceof HomeFragment) {
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so permission updates reach refreshAuth only while the
        // views exist and the fragment is in front; onPause removes the registration.
        AuthManager.getInstance().add(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AuthManager.getInstance().remove(this);
    }

    private void initView() {
        // Uses the local findViewById, which searches rootView; running this before inflation
        // would leave every field null.
        chart1 = (PieChart) findViewById(R.id.chart);
        chart_device_classify = (PieChart) findViewById(R.id.chart_device_classify);
        chart_device_health = (PieChart) findViewById(R.id.chart_device_health);
        chart_device_work = (PieChart) this.findViewById(R.id.chart_device_work);
        chart_work_cleaner = (PieChart) findViewById(R.id.chart_work_cleaner);
        ll_device_classify = (LinearLayout) findViewById(R.id.ll_device_classify);
        ll_device_health = (LinearLayout) this.findViewById(R.id.ll_device_health);
        ll_device_work = (LinearLayout) findViewById(R.id.ll_device_work);
        ll_work_cleaner = (LinearLayout) findViewById(R.id.ll_work_cleaner);
        num_work = (TextView) findViewById(R.id.num_work);
        num_await = (TextView) findViewById(R.id.num_await);
        num_charging = (TextView) findViewById(R.id.num_charging);
        num_error = (TextView) findViewById(R.id.num_error);
        num_other = (TextView) findViewById(R.id.num_other);
        num_device_buy = (TextView) findViewById(R.id.num_device_buy);
        num_device_lease = (TextView) findViewById(R.id.num_device_lease);
        num_device_health = (TextView) findViewById(R.id.num_device_health);
        num_device_error = (TextView) findViewById(R.id.num_device_error);
        num_device_know = (TextView) findViewById(R.id.num_device_unkonw);
        num_device_health_work = (TextView) this.findViewById(R.id.num_device_health_work);
        num_device_planning = (TextView) findViewById(R.id.num_device_planning);
        num_device_befree = (TextView) findViewById(R.id.num_device_befree);
        num_cleaner_work = (TextView) findViewById(R.id.num_cleaner_work);
        num_cleaner_planning = (TextView) findViewById(R.id.num_cleaner_planning);
        num_cleaner_befree = (TextView) findViewById(R.id.num_cleaner_befree);
        refresh = (PtrFrameLayout) findViewById(R.id.refresh);
    }

    /**
     * 两数相除
     *
     * @return 商
     */
    public float divide(int divid, int except) {
        // Going through String gives exact decimal operands. The quotient keeps two decimals and
        // rounds half up: divide(2, 3) gives 0.67 and divide(1, 8) gives 0.13 because 0.125 rounds
        // up. A zero divisor throws ArithmeticException, so callers call this only after checking
        // that the total is positive.
        BigDecimal dBd = new BigDecimal(String.valueOf(divid));
        BigDecimal eBd = new BigDecimal(String.valueOf(except));
        return dBd.divide(eBd, 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Applies the shared donut styling and the given data, then redraws. The third argument
     * becomes the hole radius and the fourth the translucent ring radius, both as percentages of
     * the chart radius in MPAndroidChart. With 72.5 and 78.5 the solid ring is 21.5 percent thick
     * and the translucent band 6 percent.
     */
    private void initChartView(PieChart chartView, SpannableString spannableString, float transparentCircleRadius, float radius, PieData data) {
        chartView.setDragDecelerationFrictionCoef(0.95f);
        chartView.setCenterText(spannableString);
        chartView.setDrawHoleEnabled(true);
        chartView.setHoleColor(getResources().getColor(R.color.c_00000000));
        chartView.setTransparentCircleColor(Color.WHITE);
        chartView.setTransparentCircleAlpha(110);
        chartView.setHoleRadius(transparentCircleRadius);
        chartView.setTransparentCircleRadius(radius);
        chartView.setDrawCenterText(true);
        // 270 degrees puts the start of the first slice at the top, because MPAndroidChart
        // measures angles clockwise from the right.
        chartView.setRotationAngle(270);
        // disable rotation of the chart by touch
        chartView.setRotationEnabled(false);
        // With tap highlighting off and any existing highlight cleared below, slices never render
        // as selected.
        chartView.setHighlightPerTapEnabled(false);
        chartView.setData(data);
        chartView.highlightValues(null);

        chartView.invalidate();

        // Legend and description are hidden; the centre text and the TextViews outside the chart
        // carry the labels.
        chartView.getLegend().setEnabled(false);
        //设置字体是否显示
        Description description = new Description();
        description.setEnabled(false);
        chartView.setDescription(description);
    }

    private PieData getPieData(float[] datas, int[] colors) {
        //里面的数值用集合
        ArrayList<PieEntry> values = new ArrayList<>();
        // One entry per value, in array order, so slice order follows the order of the caller's
        // datas.
        for (int i = 0; i < datas.length; i++) {
            values.add(new PieEntry(datas[i]));
        }
        //一个PieDataSet是一部分，如果想要多个部分，可以有多个集合
        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setDrawIcons(false);
        ArrayList<Integer> colorsList = new ArrayList<>();
        // Values are not drawn on the slices, so only the colours and the centre text show the
        // numbers.
        dataSet.setDrawValues(false);
        // Colours are matched to entries by index; every caller passes two arrays of equal length.
        for (int i = 0; i < colors.length; i++) {
            colorsList.add(colors[i]);
        }
        dataSet.setColors(colorsList);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        return data;
    }

    private SpannableString generateCenterSpannableText(String num, String hintText, int numSize, int hintSize) {
        // Two lines: the number, then the hint. The first pair of spans covers only the number,
        // for example indices 0 to 2 for "12". The second pair runs from there to the end, newline
        // included, and gives the hint its own size and the translucent colour.
        String value = num + "\n" + hintText;
        SpannableString s = new SpannableString(value);
        // getDimension returns pixels, truncated here to int; false tells AbsoluteSizeSpan the
        // size is in pixels, not dips.
        s.setSpan(new AbsoluteSizeSpan((int) getContext().getResources().getDimension(numSize), false), 0, num.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, num.length(), 0);
        s.setSpan(new AbsoluteSizeSpan((int) getContext().getResources().getDimension(hintSize), false), num.length(), s.length(), 0);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_white40)), num.length(), s.length(), 0);
        return s;
    }

    private void setListener() {
        ArrowsProgressHeader header = new ArrowsProgressHeader(getContext());
        header.setLastUpdateTimeKey("device_last_time");
        refresh.setHeaderView(header);
        // The header is both the drawn view and a UI handler, so it also receives pull progress
        // callbacks to animate.
        refresh.addPtrUIHandler(header);
        // PtrDefaultHandler supplies the default check of whether the content can be pulled; only
        // the refresh action is overridden.
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
    }

    private void onRefresh(){
        if (mPresenter != null) {
            // Reloads the overall statistics and only the optional sections that are visible,
            // which are the ones refreshAuth last allowed. The flags are in the same order
            // refreshAuth passes them: device plan, cleaner plan, health, classify.
            mPresenter.getAllStatistics();
            mPresenter.getPerformance(ll_device_work.getVisibility() == View.VISIBLE
                    , ll_work_cleaner.getVisibility() == View.VISIBLE
                    , ll_device_health.getVisibility() == View.VISIBLE
                    , ll_device_classify.getVisibility() == View.VISIBLE);
        }
    }

    protected void setData() {
        // Initial load from onCreateView, covering the overall statistics and the device list;
        // both requests are skipped while mPresenter is null. Optional sections are not requested
        // here, because refreshAuth requests them when permission codes arrive.
        if (mPresenter != null) {
            mPresenter.getAllStatistics();
        }
        getDeviceList();
    }

    // 获取设备列表
    private void getDeviceList() {
        if (mPresenter != null) {
            mPresenter.loadAllDevices();
        }
    }

    private View findViewById(int viewId) {
        // Null-safe lookup within this fragment's own layout rather than the activity's.
        return rootView == null ? null : rootView.findViewById(viewId);
    }

    @Override
    protected DevicePresenter initPresenter() {
        return new DevicePresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_all_device || v.getId() == R.id.btn_device_location) {

        } else if (v.getId() == R.id.btn_task_statu) {

        }
    }

    @Override
    public void onDevicesStatistics(AccountOverViewEntity data) {
        // No context means the fragment is detached, so a late presenter answer is dropped; the
        // resource and string lookups below need a context.
        if (getContext() == null) {
            return;
        }
        // No data or a non-positive total draws a single full grey slice with 0 in the centre,
        // which also keeps divide from receiving zero.
        if (data == null || data.getTotalNum() <= 0) {
            float[] dataSets = {1.0f};
            int[] colors = new int[]{getContext().getResources().getColor(R.color.c_3fffffff)};
            initChartView(chart1, generateCenterSpannableText("0", getString(R.string.home_all_device_tip), R.dimen.sp25, R.dimen.sp11), 72.5f, 78.5f, getPieData(dataSets, colors));
        } else {
            // Each slice is one count's share of the total, in the order work, standby, charging,
            // fault, other, matching the colours below. Example: a total of 10 with counts 4, 3,
            // 2, 1, 0 gives 0.40, 0.30, 0.20, 0.10, 0.00.
            float[] dataSets = {divide(data.getWorkNum(), data.getTotalNum()), divide(data.getStandbyNum(), data.getTotalNum()), divide(data.getChargingNum(), data.getTotalNum()), divide(data.getHardwareFaultNum(), data.getTotalNum()), divide(data.getOtherNum(), data.getTotalNum())};
            int[] colors = new int[]{getContext().getResources().getColor(R.color.c_15afaf), getContext().getResources().getColor(R.color.c_26a5ff), getContext().getResources().getColor(R.color.c_ffa067), getContext().getResources().getColor(R.color.c_ff586c), getContext().getResources().getColor(R.color.c_969696)};
            initChartView(chart1, generateCenterSpannableText(String.valueOf(data.getTotalNum()), getString(R.string.home_all_device_tip), R.dimen.sp25, R.dimen.sp11), 72.5f, 78.5f, getPieData(dataSets, colors));
        }
        // Counts show 0 only when data is null; a non-null entity with a non-positive total still
        // shows its own counts.
        num_work.setText(String.valueOf(data == null ? 0 : data.getWorkNum()));
        num_await.setText(String.valueOf(data == null ? 0 : data.getStandbyNum()));
        num_charging.setText(String.valueOf(data == null ? 0 : data.getChargingNum()));
        num_error.setText(String.valueOf(data == null ? 0 : data.getHardwareFaultNum()));
        num_other.setText(String.valueOf(data == null ? 0 : data.getOtherNum()));
    }

    @Override
    public void onDevicesList(List<BraretoDevice> devices) {

    }

    @Override
    public void onDevicesClassifyStatus(DeviceClassifyStatistical data) {
        if (getContext() == null) {
            return;
        }
        // Same placeholder rule as the overall chart, but with the smaller size resources and
        // radii 80 and 84.7.
        if (data == null || data.getTotal() <= 0) {
            float[] dataSets = {1.0f};
            int[] colors = new int[]{getContext().getResources().getColor(R.color.c_3fffffff)};
            initChartView(chart_device_classify, generateCenterSpannableText("0", getString(R.string.home_all_device_tip), R.dimen.sp15, R.dimen.sp10), 80f, 84.7f, getPieData(dataSets, colors));
        } else {
            // Two slices, sold then rent, each a share of the total; for example a total of 8 with
            // 6 sold and 2 rented gives 0.75 and 0.25.
            float[] dataSets = {divide(data.getSold(), data.getTotal()), divide(data.getRent(), data.getTotal())};
            int[] colors = new int[]{getContext().getResources().getColor(R.color.c_15afaf), getContext().getResources().getColor(R.color.c_ffa067)};
            initChartView(chart_device_classify, generateCenterSpannableText(String.valueOf(data.getTotal()), getString(R.string.home_all_device_tip), R.dimen.sp15, R.dimen.sp10), 80f, 84.7f, getPieData(dataSets, colors));
        }
        // The count is formatted into a string resource; null data gives 0.
        num_device_buy.setText(String.format(getContext().getResources().getString(R.string.home_device_buy_num), data == null ? 0 : data.getSold()));
        num_device_lease.setText(String.format(getContext().getResources().getString(R.string.home_device_lease_num), data == null ? 0 : data.getRent()));
    }

    @Override
    public void onDevicesHealthStatus(DeviceHealthStatistical data) {
        if (getContext() == null) {
            return;
        }
        if (data == null || data.getTotalNum() <= 0) {
            float[] dataSets = {1.0f};
            int[] colors = new int[]{getContext().getResources().getColor(R.color.c_3fffffff)};
            initChartView(chart_device_health, generateCenterSpannableText("0", getString(R.string.home_all_device_tip), R.dimen.sp15, R.dimen.sp10), 80f, 84.7f, getPieData(dataSets, colors));
        } else {
            // Shares for healthy, faulty and unknown devices; for example a total of 3 with 1 of
            // each gives 0.33 three times, which sums to 0.99 because of rounding.
            float[] dataSets = {divide(data.getHealthNum(), data.getTotalNum()), divide(data.getFaultNum(), data.getTotalNum()), divide(data.getUnknowNum(), data.getTotalNum())};
            int[] colors = new int[]{getContext().getResources().getColor(R.color.c_15afaf), getContext().getResources().getColor(R.color.c_ff586c), getContext().getResources().getColor(R.color.c_626f86)};
            initChartView(chart_device_health, generateCenterSpannableText(String.valueOf(data.getTotalNum()), getString(R.string.home_all_device_tip), R.dimen.sp15, R.dimen.sp10), 80f, 84.7f, getPieData(dataSets, colors));
        }
        num_device_health.setText(String.format(getContext().getResources().getString(R.string.home_device_health_num), data == null ? 0 : data.getHealthNum()));
        num_device_error.setText(String.format(getContext().getResources().getString(R.string.home_device_error_num), data == null ? 0 : data.getFaultNum()));
        num_device_know.setText(String.format(getContext().getResources().getString(R.string.home_device_unknow_num), data == null ? 0 : data.getUnknowNum()));
    }

    @Override
    public void onRefreshComplete() {
        // Guarded so that a call while no pull refresh is running leaves the container untouched.
        if(refresh.isRefreshing()){
            refresh.refreshComplete();
        }
    }

    @Override
    public void onDeviceWorkPlan(int total, int planning, int work, int befree) {
        if (getContext() == null) {
            return;
        }
        // A non-positive total draws the grey placeholder; unlike the entity-based charts, the
        // centre shows the total argument itself, so a negative total would appear as it is.
        if (total <= 0) {
            float[] dataSets = {1};
            int[] colors = new int[]{getContext().getResources().getColor(R.color.c_3fffffff)};
            initChartView(chart_device_work, generateCenterSpannableText(String.valueOf(total), getString(R.string.home_all_device_tip), R.dimen.sp15, R.dimen.sp10), 80, 84.7f, getPieData(dataSets, colors));
        } else {
            // Parameters arrive as total, planning, work, befree, but the slices are ordered work,
            // planning, free to match the colours. Example: a total of 5 with 2 working, 2 planned
            // and 1 free gives 0.40, 0.40, 0.20.
            float[] dataSets = {divide(work, total), divide(planning, total), divide(befree, total)};
            int[] colors = new int[]{getContext().getResources().getColor(R.color.c_15afaf), getContext().getResources().getColor(R.color.c_0086e0), getContext().getResources().getColor(R.color.c_ffa067)};
            initChartView(chart_device_work, generateCenterSpannableText(String.valueOf(total), getString(R.string.home_all_device_tip), R.dimen.sp15, R.dimen.sp10), 80, 84.7f, getPieData(dataSets, colors));
        }
        // Labels are always set from the raw arguments, including in the placeholder case.
        num_device_health_work.setText(String.format(getContext().getResources().getString(R.string.home_device_work_num),work));
        num_device_planning.setText(String.format(getContext().getResources().getString(R.string.home_device_plan_num), planning));
        num_device_befree.setText(String.format(getContext().getResources().getString(R.string.home_device_befree_num),  befree));
    }

    @Override
    public void onCleanerWorkPlan(int total, int planning, int work, int befree) {
        if (getContext() == null) {
            return;
        }
        // Same handling as onDeviceWorkPlan, but with the cleaner hint text and the cleaner
        // labels.
        if (total <= 0) {
            float[] dataSets = {1};
            int[] colors = new int[]{getContext().getResources().getColor(R.color.c_3fffffff)};
            initChartView(chart_work_cleaner, generateCenterSpannableText(String.valueOf(total), getString(R.string.home_cleaner_tip), R.dimen.sp15, R.dimen.sp10), 80, 84.7f, getPieData(dataSets, colors));
        } else {
            float[] dataSets = {divide(work, total), divide(planning, total), divide(befree, total)};
            int[] colors = new int[]{getContext().getResources().getColor(R.color.c_15afaf), getContext().getResources().getColor(R.color.c_0086e0), getContext().getResources().getColor(R.color.c_ffa067)};
            initChartView(chart_work_cleaner, generateCenterSpannableText(String.valueOf(total), getString(R.string.home_cleaner_tip), R.dimen.sp15, R.dimen.sp10), 80, 84.7f, getPieData(dataSets, colors));
        }

        num_cleaner_work.setText(String.format(getContext().getResources().getString(R.string.home_cleaner_work_num), work));
        num_cleaner_planning.setText(String.format(getContext().getResources().getString(R.string.home_cleaner_plan_num), planning));
        num_cleaner_befree.setText(String.format(getContext().getResources().getString(R.string.home_cleaner_befree_num), befree));
    }

    public void refreshAuth(List<String> perCodes) {
        // All four sections are hidden first, so a code missing from a later update hides its
        // section again. perCodes must not be null.
        ll_device_classify.setVisibility(View.GONE);
        ll_device_health.setVisibility(View.GONE);
        ll_device_work.setVisibility(View.GONE);
        ll_work_cleaner.setVisibility(View.GONE);
        if (perCodes.contains(AppPermissionCode.INDEX_DEVICE_CLASS)) {
            ll_device_classify.setVisibility(View.VISIBLE);
        }
        if (perCodes.contains(AppPermissionCode.INDEX_DEVICE_HEALTH)) {
            ll_device_health.setVisibility(View.VISIBLE);
        }
        if (perCodes.contains(AppPermissionCode.INDEX_DEVICE_PLAN)) {
            ll_device_work.setVisibility(View.VISIBLE);
        }
        if (perCodes.contains(AppPermissionCode.INDEX_CLEAN_PLAN)) {
            ll_work_cleaner.setVisibility(View.VISIBLE);
        }
        if (mPresenter != null) {
            // Requests data only for the granted sections, with flags in the order device plan,
            // cleaner plan, health, classify, the same order onRefresh derives from visibility.
            // For example, codes holding only INDEX_DEVICE_HEALTH show only the health section and
            // pass false, false, true, false.
            mPresenter.getPerformance(perCodes.contains(AppPermissionCode.INDEX_DEVICE_PLAN)
                    , perCodes.contains(AppPermissionCode.INDEX_CLEAN_PLAN)
                    , perCodes.contains(AppPermissionCode.INDEX_DEVICE_HEALTH)
                    , perCodes.contains(AppPermissionCode.INDEX_DEVICE_CLASS));
        }
    }

    @Override
    public void observerUpdate(List<String> perCodes) {
        // AuthManager callback while registered; it delegates to refreshAuth.
        refreshAuth(perCodes);
    }
}

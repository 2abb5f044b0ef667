/*
 * Draws a device dashboard of four donut charts with count labels: sold versus rented devices,
 * device health, device work plan and cleaner work plan. onCreateView binds the views and the pull
 * header, draws empty placeholder charts, and asks the presenter for all devices. The presenter
 * reports back through the DeviceView callbacks, each of which rebuilds one chart. Which chart
 * sections are visible comes from the permission list: refreshAuth shows only the sections whose
 * permission code is present. It then asks the presenter for performance data, passing the
 * resulting visibility flags. Permission updates arrive through AuthManager only while the
 * fragment is resumed.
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
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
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

public class PropertyDeviceFragment extends BaseFragment<DevicePresenter> implements View.OnClickListener, DeviceContract.DeviceView, ObserverListener {
    private View rootView;
    private PieChart chart_device_classify;
    private PieChart chart_device_health;
    private PieChart chart_device_work;
    private PieChart chart_work_cleaner;
    private TextView num_device_buy;
    private TextView num_device_lease;
    private TextView num_device_health;
    private TextView num_device_error;
    private TextView num_device_know;
    private TextView num_device_health_work;
    private TextView num_device_planning;
    private TextView num_device_befree;
    private TextView num_cleaner_work;
    private TextView num_cleaner_planning;
    private TextView num_cleaner_befree;
    private PtrFrameLayout refresh;
    /**
     * Section containers whose visibility refreshAuth sets from permissions. onRefresh and
     * refreshAuth read that visibility back as the request flags for getPerformance.
     */
    private LinearLayout ll_device_classify;
    private LinearLayout ll_device_health;
    private LinearLayout ll_device_work;
    private LinearLayout ll_work_cleaner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_fragment_property_device, null);
        initView();
        setListener();
        setData();
        return rootView;
    }

    @Override
    protected void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        // When the fragment becomes visible and a HomeFragment is among this fragment manager's
        // fragments, the sections and data are refreshed from the SDK's current permissions. The
        // presenter check means nothing is requested before the presenter exists.
        if (isVisible) {
            List<Fragment> fragments = getFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof HomeFragment) {
                    if (mPresenter != null) {
                        refreshAuth(TBSdkManager.getTbCloudManager().getAppPermissions());
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered as a permission observer only between onResume and onPause.
        // Permission changes that arrive while it is paused do not reach observerUpdate.
        AuthManager.getInstance().add(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AuthManager.getInstance().remove(this);
    }

    private void initView() {
        chart_device_classify = (PieChart) findViewById(R.id.chart_device_classify);
        chart_device_health = (PieChart) findViewById(R.id.chart_device_health);
        chart_device_work = (PieChart) findViewById(R.id.chart_device_work);
        chart_work_cleaner = (PieChart) findViewById(R.id.chart_work_cleaner);
        ll_device_classify = (LinearLayout) findViewById(R.id.ll_device_classify);
        ll_device_health = (LinearLayout) findViewById(R.id.ll_device_health);
        ll_device_work = (LinearLayout) findViewById(R.id.ll_device_work);
        ll_work_cleaner = (LinearLayout) findViewById(R.id.ll_work_cleaner);


        num_device_buy = (TextView) findViewById(R.id.num_device_buy);
        num_device_lease = (TextView) findViewById(R.id.num_device_lease);
        num_device_health = (TextView) findViewById(R.id.num_device_health);
        num_device_error = (TextView) findViewById(R.id.num_device_error);
        num_device_know = (TextView) findViewById(R.id.num_device_unkonw);
        num_device_health_work = (TextView) findViewById(R.id.num_device_health_work);
        num_device_planning = (TextView) findViewById(R.id.num_device_planning);
        num_device_befree = (TextView) findViewById(R.id.num_device_befree);
        num_cleaner_work = (TextView) findViewById(R.id.num_cleaner_work);
        num_cleaner_planning = (TextView) findViewById(R.id.num_cleaner_planning);
        num_cleaner_befree = (TextView) findViewById(R.id.num_cleaner_befree);
        refresh = (PtrFrameLayout) findViewById(R.id.refresh);

    }


    /**
     * Returns v1/v2 as a fraction rounded to 2 decimals with rounding mode 4 (ROUND_HALF_UP). For
     * example, 1 and 3 give 0.33 and 2 and 3 give 0.67. A v2 of 0 would throw ArithmeticException,
     * so the chart callbacks only call this when the total is above 0.
     */
    public float divide(int v1, int v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.divide(b2, 2, 4).floatValue();
    }

    /**
     * Applies the shared donut style and the given data to one chart. holeR and transparentR are
     * the hole and translucent-ring radii as percentages of the chart radius; every caller passes
     * 80 and 84.7, giving a thin ring.
     */
    private void initChartView(PieChart chart, SpannableString ss, float holeR,
                               float transparentR, PieData data) {
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setCenterText(ss);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(getResources().getColor(R.color.c_00000000));
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleRadius(holeR);
        chart.setTransparentCircleRadius(transparentR);
        chart.setDrawCenterText(true);
        // Starts the first slice at the top of the circle. Rotation and tap highlighting are
        // disabled, so the chart is display-only.
        chart.setRotationAngle(270);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setData(data);
        // Clears any highlight left over from the previous data set before redrawing.
        chart.highlightValues(null);
        chart.invalidate();
        chart.getLegend().setEnabled(false);
//        SET DESCRIBE
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);

    }

    /**
     * Builds one unlabelled slice per entry in counts, and colours are assigned to slices by
     * index. The chart sizes slices by their share of the sum, so fractions that round to slightly
     * more or less than 1 still fill the ring.
     */
    private PieData getPieData(float[] counts, int[] colors) {
        ArrayList<PieEntry> type = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            type.add(new PieEntry(counts[i]));
        }
        PieDataSet dataset = new PieDataSet(type, "");
        dataset.setDrawIcons(false);
        ArrayList<Integer> data = new ArrayList<>();
        dataset.setDrawValues(false);
        for (int i = 0; i < colors.length; i++) {
            data.add(colors[i]);
        }
        dataset.setColors(data);
        PieData pieData = new PieData(dataset);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        return pieData;

    }


    /**
     * Builds the two-line centre text "num\ndes": the number is white at the numSize dimension,
     * and the description is c_white40 at desSize. Example: num "12" and des "Devices" gives
     * "12\nDevices", with the number span covering 0–2 and the description span 2–10.
     */
    private SpannableString generateCenterSpannableText(String num, String des, int numSize, int desSize) {

        String s = num + "\n" + des;
        SpannableString ss = new SpannableString(s);
        // getDimension resolves the dimen to pixels, which matches AbsoluteSizeSpan being built
        // with dip set to false.
        int numSize_px = (int) getContext().getResources().getDimension(numSize);
        int desSize_px = (int) getContext().getResources().getDimension(desSize);
        ss.setSpan(new AbsoluteSizeSpan(numSize_px, false), 0, num.length(), 0);
        ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, num.length(), 0);
        // Begins at num.length, so the newline belongs to the description span.
        ss.setSpan(new AbsoluteSizeSpan(desSize_px, false), num.length(), ss.length(), 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_white40)), num.length(), ss.length(), 0);
        return ss;
    }

    private void setListener() {
        ArrowsProgressHeader phoenixHeader = new ArrowsProgressHeader(getContext());
        phoenixHeader.setLastUpdateTimeKey("device_last_time");
        refresh.setHeaderView(phoenixHeader);
        refresh.addPtrUIHandler(phoenixHeader);
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
    }

    private void onRefresh() {
        if (mPresenter != null) {
            // Only sections currently visible, that is permitted, are requested. The flag order is
            // work plan, cleaner plan, health, classify.
            mPresenter.getPerformance(ll_device_work.getVisibility() == View.VISIBLE, ll_work_cleaner.getVisibility() == View.VISIBLE, ll_device_health.getVisibility() == View.VISIBLE, ll_device_classify.getVisibility() == View.VISIBLE);
        }
    }

    protected void setData() {
        // Draws every chart in its empty state before any data arrives: null statistics and zero
        // counts give a single placeholder slice and "0" centre text.
        onDevicesStatistics(null);
        onDevicesClassifyStatus(null);
        onDevicesHealthStatus(null);
        onDeviceWorkPlan(0, 0, 0, 0);
        onCleanerWorkPlan(0, 0, 0, 0);
        getDeviceList();
    }

    private void getDeviceList() {
        if (mPresenter != null) {
            mPresenter.loadAllDevices();
        }
    }

    /**
     * Looks up views inside the inflated root. It returns null if called before onCreateView has
     * assigned rootView.
     */
    private View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    protected DevicePresenter initPresenter() {
        return new DevicePresenter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_device:
            case R.id.btn_device_location:
                break;
            case R.id.btn_task_statu:
                break;
        }
    }

    @Override
    public void onDevicesList(List<BraretoDevice> list) {

    }

    @Override
    public void onDevicesStatistics(AccountOverViewEntity overViewEntity) {

    }

    @Override
    public void onDevicesClassifyStatus(DeviceClassifyStatistical status) {
        // Skipped when the fragment has no context, since colours, dimensions and strings all come
        // from resources.
        if (getContext() != null) {
            float[] values = null;
            int[] colors = null;
            // With no data or a non-positive total, a single slice of value 1 in c_3fffffff fills
            // the ring as an empty placeholder, and the centre reads "0".
            if (status == null || status.getTotal() <= 0) {
                values = new float[]{1};
                colors = new int[]{getContext().getResources().getColor(R.color.c_3fffffff)};
                initChartView(chart_device_classify, generateCenterSpannableText("0", getString(R.string.home_all_device_tip), R.dimen.sp15, R.dimen.sp10), 80f, 84.7f, getPieData(values, colors));
            } else {
                // Slices are sold and rented shares of the total. For example, sold 3, rent 1 and
                // total 4 give 0.75 and 0.25.
                values = new float[]{divide(status.getSold(), status.getTotal()), divide(status.getRent(), status.getTotal())};
                colors = new int[]{getContext().getResources().getColor(R.color.c_15afaf), getContext().getResources().getColor(R.color.c_ffa067)};
                initChartView(chart_device_classify, generateCenterSpannableText(String.valueOf(status.getTotal()), getString(R.string.home_all_device_tip), R.dimen.sp15, R.dimen.sp10), 80f, 84.7f, getPieData(values, colors));
            }


            // A null status shows 0 in the labels. A status with total 0 still shows its own sold
            // and rent values here, even though the chart is the placeholder.
            num_device_buy.setText(String.format(getContext().getResources().getString(R.string.home_device_buy_num), status == null ? 0 : status.getSold()));
            num_device_lease.setText(String.format(getContext().getResources().getString(R.string.home_device_lease_num), status == null ? 0 : status.getRent()));

        }
    }

    @Override
    public void onDevicesHealthStatus(DeviceHealthStatistical heath) {
        if (getContext() != null) {
            float[] values = null;
            int[] colors = null;
            // Same placeholder rule as the classify chart, keyed on getTotalNum.
            if (heath == null || heath.getTotalNum() <= 0) {
                values = new float[]{1};
                colors = new int[]{getContext().getResources().getColor(R.color.c_3fffffff)};
                initChartView(chart_device_health, generateCenterSpannableText("0", getString(R.string.home_all_device_tip), R.dimen.sp15, R.dimen.sp10), 80f, 84.7f, getPieData(values, colors));
            } else {
                // Three slices in order: healthy, fault and unknown, coloured c_15afaf, c_ff586c
                // and c_626f86. For example, 6 healthy, 3 fault and 1 unknown out of 10 give 0.6,
                // 0.3 and 0.1.
                values = new float[]{divide(heath.getHealthNum(), heath.getTotalNum()), divide(heath.getFaultNum(), heath.getTotalNum()), divide(heath.getUnknowNum(), heath.getTotalNum())};
                colors = new int[]{getContext().getResources().getColor(R.color.c_15afaf), getContext().getResources().getColor(R.color.c_ff586c), getContext().getResources().getColor(R.color.c_626f86)};
                initChartView(chart_device_health, generateCenterSpannableText(String.valueOf(heath.getTotalNum()), getString(R.string.home_all_device_tip), R.dimen.sp15, R.dimen.sp10), 80f, 84.7f, getPieData(values, colors));
            }
            num_device_health.setText(String.format(getContext().getResources().getString(R.string.home_device_health_num), heath == null ? 0 : heath.getHealthNum()));
            num_device_error.setText(String.format(getContext().getResources().getString(R.string.home_device_error_num), heath == null ? 0 : heath.getFaultNum()));
            num_device_know.setText(String.format(getContext().getResources().getString(R.string.home_device_unknow_num), heath == null ? 0 : heath.getUnknowNum()));
        }
    }

    @Override
    public void onRefreshComplete() {
        if (refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    @Override
    public void onDeviceWorkPlan(int allNum, int planNum, int workNum, int befreeNum) {
        if (getContext() != null) {
            float[] values = null;
            int[] colors = null;
            // Unlike the two charts above, the centre text here shows allNum as passed, rather
            // than a fixed "0".
            if (allNum <= 0) {
                values = new float[]{1};
                colors = new int[]{getContext().getResources().getColor(R.color.c_3fffffff)};
                initChartView(chart_device_work, generateCenterSpannableText(String.valueOf(allNum), getString(R.string.home_all_device_tip), R.dimen.sp15, R.dimen.sp10), 80f, 84.7f, getPieData(values, colors));
            } else {
                // Parameters arrive as (all, plan, work, befree), but slices are ordered work,
                // plan, befree with colours c_15afaf, c_0086e0 and c_ffa067. For example, all 10,
                // plan 2, work 5 and befree 3 give 0.5, 0.2 and 0.3.
                values = new float[]{divide(workNum, allNum), divide(planNum, allNum), divide(befreeNum, allNum)};
                colors = new int[]{getContext().getResources().getColor(R.color.c_15afaf), getContext().getResources().getColor(R.color.c_0086e0), getContext().getResources().getColor(R.color.c_ffa067)};
                initChartView(chart_device_work, generateCenterSpannableText(String.valueOf(allNum), getString(R.string.home_all_device_tip), R.dimen.sp15, R.dimen.sp10), 80f, 84.7f, getPieData(values, colors));
            }
            num_device_health_work.setText(String.format(getContext().getResources().getString(R.string.home_device_work_num), workNum));
            num_device_planning.setText(String.format(getContext().getResources().getString(R.string.home_device_plan_num), planNum));
            num_device_befree.setText(String.format(getContext().getResources().getString(R.string.home_device_befree_num), befreeNum));
        }
    }

    @Override
    public void onCleanerWorkPlan(int allNum, int planNum, int workNum, int befreeNum) {
        if (getContext() != null) {
            float[] values = null;
            int[] colors = null;
            // Same layout as onDeviceWorkPlan, drawn into the cleaner chart with the cleaner
            // centre label.
            if (allNum <= 0) {
                values = new float[]{1};
                colors = new int[]{getContext().getResources().getColor(R.color.c_3fffffff)};
                initChartView(chart_work_cleaner, generateCenterSpannableText(String.valueOf(allNum), getString(R.string.home_cleaner_tip), R.dimen.sp15, R.dimen.sp10), 80f, 84.7f, getPieData(values, colors));
            } else {
                // Slice order and colours match the device work-plan chart: work, plan, then
                // befree.
                values = new float[]{divide(workNum, allNum), divide(planNum, allNum), divide(befreeNum, allNum)};
                colors = new int[]{getContext().getResources().getColor(R.color.c_15afaf), getContext().getResources().getColor(R.color.c_0086e0), getContext().getResources().getColor(R.color.c_ffa067)};
                initChartView(chart_work_cleaner, generateCenterSpannableText(String.valueOf(allNum), getString(R.string.home_cleaner_tip), R.dimen.sp15, R.dimen.sp10), 80f, 84.7f, getPieData(values, colors));
            }
            num_cleaner_work.setText(String.format(getContext().getResources().getString(R.string.home_cleaner_work_num), workNum));
            num_cleaner_planning.setText(String.format(getContext().getResources().getString(R.string.home_cleaner_plan_num), planNum));
            num_cleaner_befree.setText(String.format(getContext().getResources().getString(R.string.home_cleaner_befree_num), befreeNum));
        }
    }

    /**
     * Rebuilds section visibility from a permission code list and then requests data for the
     * sections left visible. authList must not be null, because contains is called on it directly.
     */
    public void refreshAuth(List<String> authList) {
        // Everything is hidden first so that a permission removed since the last call leaves its
        // section hidden.
        ll_device_classify.setVisibility(View.GONE);
        ll_device_health.setVisibility(View.GONE);
        ll_device_work.setVisibility(View.GONE);
        ll_work_cleaner.setVisibility(View.GONE);
        if (authList.contains(AppPermissionCode.INDEX_DEVICE_CLASS))
            ll_device_classify.setVisibility(View.VISIBLE);
        if (authList.contains(AppPermissionCode.INDEX_DEVICE_HEALTH))
            ll_device_health.setVisibility(View.VISIBLE);
        if (authList.contains(AppPermissionCode.INDEX_DEVICE_PLAN))
            ll_device_work.setVisibility(View.VISIBLE);
        if (authList.contains(AppPermissionCode.INDEX_CLEAN_PLAN))
            ll_work_cleaner.setVisibility(View.VISIBLE);
        if (mPresenter != null) {
            // Passes the fresh visibility flags so the presenter only fetches data for permitted
            // sections.
            mPresenter.getPerformance(ll_device_work.getVisibility() == View.VISIBLE, ll_work_cleaner.getVisibility() == View.VISIBLE, ll_device_health.getVisibility() == View.VISIBLE, ll_device_classify.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void observerUpdate(List<String> authList) {
        // Called by AuthManager while the fragment is registered between onResume and onPause.
        refreshAuth(authList);
    }
}

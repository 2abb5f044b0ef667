/*
 * Shows one list row per statistic (work, task anomaly, repair) that the current authorities
 * allow, fills each row with a total fetched through the presenter, and opens the chart detail
 * screen for a tapped row. AuthManager calls observerUpdate while the fragment is resumed; that
 * rebuilds the three entry fields and statisticsTypeList, then starts a refresh. A refresh is a
 * chain: onRefresh asks for the first total whose entry exists, and each result callback stores
 * its value and asks for the next existing one. The last step calls refreshComplete on the
 * pull-to-refresh layout.
 */
package com.brareto.scrubbercustom.statistics.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.statistics.adapter.StatisticsTypeAdapter;
import com.brareto.scrubbercustom.statistics.contract.StatisticsFragmentContract;
import com.brareto.scrubbercustom.statistics.model.entity.StatisticsType;
import com.brareto.scrubbercustom.statistics.presenter.StatisticsFragmentPresenter;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.auth.ObserverListener;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.views.loadmore.LoadMoreListView;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.velrivik.lib.common.views.ptr.header.ArrowsProgressHeader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends BaseFragment<StatisticsFragmentPresenter> implements StatisticsFragmentContract.StatisticsFragmentView, SwipeRefreshLayout.OnRefreshListener, ObserverListener {
    private View rootView;
    private PtrFrameLayout pflRefresh;
    private LoadMoreListView lvStatisticsTypeList;
    private StatisticsTypeAdapter typeAdapter;
    /**
     * Given to typeAdapter in initSet; observerUpdate clears and refills this same list rather
     * than assigning a new one, so the adapter keeps reading the current rows.
     */
    private List<StatisticsType> statisticsTypeList = new ArrayList<>();

    /**
     * Each of these three is non-null only when its authority was in the last observerUpdate, and
     * the refresh chain uses that to skip totals the user may not see.
     */
    private StatisticsType workStatistics;
    private StatisticsType exceptionStatistics;
    private StatisticsType maintainStatistics;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first, because initSet and setListener use the views it looks up.
        rootView = inflater.inflate(R.layout.custom_fragment_statistics, null);
        initView();
        initSet();
        setListener();
        return rootView;
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        pflRefresh = (PtrFrameLayout) rootView.findViewById(R.id.refresh);
        lvStatisticsTypeList = (LoadMoreListView) rootView.findViewById(R.id.loadmore_list);
    }

    @Override
    protected StatisticsFragmentPresenter initPresenter() {
        return new StatisticsFragmentPresenter();
    }

    private void initSet() {
        //初始化下啦刷新
        final ArrowsProgressHeader header = new ArrowsProgressHeader(getContext());
        header.setLastUpdateTimeKey("device_last_time");
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        // Pulling the list down runs onRefresh, the same chain observerUpdate starts.
        pflRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        typeAdapter = new StatisticsTypeAdapter(getContext(), statisticsTypeList);
        lvStatisticsTypeList.setAdapter(typeAdapter);
    }

    private void setListener() {
        lvStatisticsTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The type was set to 1, 2 or 3 in observerUpdate, and each one chooses the action
                // string ChartStatisticsDetailActivity is started with; any other type does
                // nothing on tap.
                switch (statisticsTypeList.get(i).getType()) {
                    case 1:
                        //工作统计
                        Intent intent1 = new Intent(getActivity(), ChartStatisticsDetailActivity.class);
                        intent1.setAction("com.brareto.scrubbercustom.action.ACTION_FOR_WORK_STATISTICS");
                        startActivity(intent1);
                        break;
                    case 2:
                        //异常订单统计
                        Intent intent2 = new Intent(getActivity(), ChartStatisticsDetailActivity.class);
                        intent2.setAction("com.brareto.scrubbercustom.action.ACTION_FOR_EXCEPTION_STATISTICS");
                        startActivity(intent2);
                        break;
                    case 3:
                        //运维统计
                        Intent intent3 = new Intent(getActivity(), ChartStatisticsDetailActivity.class);
                        intent3.setAction("com.brareto.scrubbercustom.action.ACTION_FOR_MAINTAIN_STATISTICS");
                        startActivity(intent3);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed again in onPause, so observerUpdate never
        // rebuilds the list for a paused fragment.
        AuthManager.getInstance().add(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AuthManager.getInstance().remove(this);
    }

    /**
     * First step of the refresh chain; a null total shows "--". It then asks for the anomaly total
     * if that entry exists, or else the repair total, or else ends the refresh. Example with only
     * work and repair rows: onRefresh → workStatisticsSum → here → repairStatistiSum →
     * onRepairStatistiSum → refreshComplete.
     */
    @Override
    public void onWokStatisticsSum(BigDecimal vLong) {
        //工作统计总计
        if (workStatistics != null) {
            if (vLong != null) {
                workStatistics.setValue(vLong.toPlainString());
            } else {
                workStatistics.setValue("--");
            }
            typeAdapter.notifyDataSetChanged();
        }
        if (exceptionStatistics != null) {
            mPresenter.taskAnomalyStatisticsSum();
        } else if (maintainStatistics != null) {
            mPresenter.repairStatistiSum();
        } else {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * Second step of the chain; it passes on to the repair total when that row exists, or else
     * ends the refresh here.
     */
    @Override
    public void onTaskAnomalyStatisticsSum(BigDecimal vLong) {
        //异常统计总计
        if (exceptionStatistics != null) {
            if (vLong != null) {
                exceptionStatistics.setValue(vLong.toPlainString());
            } else {
                exceptionStatistics.setValue("--");
            }
            typeAdapter.notifyDataSetChanged();
        }
        if (maintainStatistics != null) {
            mPresenter.repairStatistiSum();
        } else {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * Last step of the chain, so it always ends the refresh, even when no repair row exists.
     */
    @Override
    public void onRepairStatistiSum(BigDecimal vLong) {
        //运维统计总计
        if (maintainStatistics != null) {
            if (vLong != null) {
                maintainStatistics.setValue(vLong.toPlainString());
            } else {
                maintainStatistics.setValue("--");
            }
            typeAdapter.notifyDataSetChanged();
        }
        pflRefresh.refreshComplete();
    }

    /**
     * Starts with the first row that exists. When none exist it calls refreshComplete straight
     * away; without that call the pull-to-refresh header would stay in its refreshing state.
     */
    @Override
    public void onRefresh() {
        if (workStatistics != null) {
            mPresenter.workStatisticsSum();
        } else if (exceptionStatistics != null) {
            mPresenter.taskAnomalyStatisticsSum();
        } else if (maintainStatistics != null) {
            mPresenter.repairStatistiSum();
        } else {
            pflRefresh.refreshComplete();
        }
    }

    @Override
    public void observerUpdate(List<String> authorities) {
        // Resetting all three fields and the list first keeps rows from an earlier authority set
        // from staying visible once that authority is gone.
        workStatistics = null;
        exceptionStatistics = null;
        maintainStatistics = null;
        statisticsTypeList.clear();
        //工作统计条目
        if (authorities.contains(AppPermissionCode.STAT_WORK)) {
            // Rows are added in the fixed order work, anomaly, repair, and each one starts at "--"
            // until its total arrives.
            workStatistics = new StatisticsType();
            workStatistics.setType(1);
            workStatistics.setValue("--");
            statisticsTypeList.add(workStatistics);
        }
        //异常统计条目
        if (authorities.contains(AppPermissionCode.STAT_ANOM)) {
            exceptionStatistics = new StatisticsType();
            exceptionStatistics.setType(2);
            exceptionStatistics.setValue("--");
            statisticsTypeList.add(exceptionStatistics);
        }
        //运维统计条目
        if (authorities.contains(AppPermissionCode.STAT_REPAIR)) {
            maintainStatistics = new StatisticsType();
            maintainStatistics.setType(3);
            maintainStatistics.setValue("--");
            statisticsTypeList.add(maintainStatistics);
        }
        // Fetches the totals for the rows just built.
        onRefresh();
    }
}

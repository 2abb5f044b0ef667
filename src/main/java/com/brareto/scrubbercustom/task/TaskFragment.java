/*
 * Shows tasks in four tabs, each a TaskListFragment for one work status, and keeps the tab titles
 * in step with per-status counts from the server. refreshCounts fetches the counts, and
 * updateCount stores them, rebuilds the titles and tells the lists which need to reload. A reload
 * is triggered by an EventBus RefreshTaskMessage, by a child list's pull-to-refresh through
 * onTabsRefresh, or by the empty-layout refresh. Lists only exist after getFragmentList has run,
 * and updateCount's refresh logic is skipped until then. While resumed, the fragment listens for
 * permission updates to show or hide the add button.
 */
package com.brareto.scrubbercustom.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.common.CommonTabFragment;
import com.brareto.scrubbercustom.eventbusentity.RefreshTaskMessage;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.auth.ObserverListener;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFragment extends CommonTabFragment implements TaskListFragment.RefreshDataListener,
        ObserverListener {
    // Tab order: in progress, waiting to receive, waiting to do, completed
    private final int[] workstatus = new int[]{2, 0, 1, 3};
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Last counts applied to the titles; updateCount compares new counts against these to decide
     * which lists to reload.
     */
    private int doingCount, waitReceiveCount, waitDoingCount, exceptionCount, completeCount;
    private String textDoing, textWaitReceive, textWaitDoing, textException, textComplete;
    /**
     * Work status of the list whose pull-to-refresh last fired; defaults to 2, the first tab.
     */
    private int currentRefreshStat = 2;
    /**
     * Set from a RefreshTaskMessage; the next updateCount reloads every list once and then clears
     * it.
     */
    private boolean forceRefresh;
    /**
     * Work status to list, filled in getFragmentList so updateCount can reach a list by status.
     */
    private Map<Integer, TaskListFragment> taskListFragmentMap = new HashMap<>();

    @Override
    protected void initView() {
        super.initView();
        // Loads real counts once the view exists; getTitleList only supplies zero-count titles.
        refreshCounts(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between resume and pause, so permission updates reach observerUpdate
        // only while visible.
        AuthManager.getInstance().add(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        AuthManager.getInstance().remove(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTaskMessage event) {
        forceRefresh = event.forceRefreshAll;
        // Position 1 is the second tab, work status 0 in workstatus.
        if (event.turnToWitchTab == 1)
            setViewPagerIndex(1);
        // Passes false because lists are reloaded by count changes or forceRefresh, not by
        // currentRefreshStat.
        refreshCounts(false);
    }

    private void refreshCounts(final boolean forceRefreshCurrentList) {
        // The response maps work status to count; status 100 is read as the exception count, which
        // is stored but not shown as a tab.
        BraretoManager.instance().taskCountByStatus(new HttpFormatCallback<Map<Integer, Integer>>() {
            @Override
            public void onSuccess(IHttpBaseTask httpBaseTask, Map<Integer, Integer> data) {
                emptyRefreshComplete();
                if (data != null) {
                    refreshTabs(updateCount(data.get(2), data.get(0),
                            data.get(1), data.get(100),
                            data.get(3), forceRefreshCurrentList));
                } else {
                    setEmptyLayoutVisible(View.VISIBLE);
                    // With no counts to compare, a pull-to-refresh still reloads the list that
                    // asked, so that list is not left without a reload.
                    if (forceRefreshCurrentList) taskListFragmentMap.get(currentRefreshStat).onRefresh();
                }
            }

            @Override
            public void onFailure(IHttpBaseTask httpBaseTask, int errorCode, String errorDes) {
                emptyRefreshComplete();
                setEmptyLayoutVisible(View.VISIBLE);
                if (forceRefreshCurrentList) taskListFragmentMap.get(currentRefreshStat).onRefresh();
            }
        });
    }

    @Override
    protected List<Fragment> getFragmentList() {
        // Builds one list per status, passing the status in the arguments that TaskListFragment
        // reads in its initView.
        for (int i = 0; i < workstatus.length; i++) {
            TaskListFragment taskListFragment = new TaskListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(TaskListFragment.EXTRA_WORKSTATUS, workstatus[i]);
            taskListFragment.setArguments(bundle);
            // Lets each list's pull-to-refresh call back into onTabsRefresh.
            taskListFragment.setRefreshDataListener(this);
            fragmentList.add(taskListFragment);
            taskListFragmentMap.put(workstatus[i], taskListFragment);
        }
        return fragmentList;
    }


    @Override
    protected List<String> getTitleList() {
        // Zero counts give the initial titles; no list is reloaded because the previous counts are
        // zero too.
        return updateCount(0, 0, 0, 0, 0, false);
    }

    private List<String> updateCount(int doingCount, int waitReceiveCount, int waitDoingCount, int exceptionCount, int completeCount,
                                     boolean forceRefreshCurrentList) {
        if (getContext() != null) {
            // The empty layout appears only when the four tabbed counts sum to zero; the exception
            // count is left out.
            if (doingCount + waitReceiveCount + waitDoingCount + completeCount > 0) setEmptyLayoutVisible(View.GONE);
            else setEmptyLayoutVisible(View.VISIBLE);
            if (taskListFragmentMap.keySet().size() != 0) {
                if (forceRefresh) {
                    for (TaskListFragment fragment : taskListFragmentMap.values()) {
                        fragment.onRefresh();
                    }
                    forceRefresh = false;
                } else {
                    // A list reloads when its count changed, or when it is the one that asked
                    // through a pull-to-refresh. E.g. stored doingCount 4, server sends 5: the
                    // status 2 list reloads even without force.
                    if (this.doingCount != doingCount ||
                            (forceRefreshCurrentList && currentRefreshStat == 2))
                        taskListFragmentMap.get(2).onRefresh();
                    if (this.waitReceiveCount != waitReceiveCount ||
                            (forceRefreshCurrentList && currentRefreshStat == 0))
                        taskListFragmentMap.get(0).onRefresh();
                    if (this.waitDoingCount != waitDoingCount ||
                            (forceRefreshCurrentList && currentRefreshStat == 1))
                        taskListFragmentMap.get(1).onRefresh();
                    if (this.completeCount != completeCount ||
                            (forceRefreshCurrentList && currentRefreshStat == 3))
                        taskListFragmentMap.get(3).onRefresh();
                }

            }

            // Stored only after the comparisons above, which need the old values.
            this.doingCount = doingCount;
            this.waitReceiveCount = waitReceiveCount;
            this.waitDoingCount = waitDoingCount;
            this.exceptionCount = exceptionCount;
            this.completeCount = completeCount;
            textDoing = getContext().getString(R.string.task_underway, doingCount);
            textWaitReceive = getContext().getString(R.string.task_unreceive, waitReceiveCount);
            textWaitDoing = getContext().getString(R.string.task_await, waitDoingCount);
            textException = getContext().getString(R.string.task_anomaly, exceptionCount);
            textComplete = getContext().getString(R.string.task_complete, completeCount);
            // Titles go in the same order as workstatus; the exception text is built but not
            // added.
            List<String> list = new ArrayList<>();
            list.add(textDoing);
            list.add(textWaitReceive);
            list.add(textWaitDoing);
            list.add(textComplete);
            return list;
        } else return new ArrayList<>();

    }

    @Override
    protected int getEmptyIconres() {
        return R.drawable.default_icon1;
    }

    @Override
    protected int getEmptyTextres() {
        return R.string.device_task_empty_tip;
    }

    @Override
    protected int getAddBtnTextres() {
        return R.string.task_add_task;
    }

    @Override
    protected void onAddBtnClick() {
        NewWorkTaskActivity.start(getContext(), null);
    }

    @Override
    protected void emptyRefresh() {
        // Zeroing the four tabbed counts makes any nonzero count from the server differ, so those
        // lists reload. exceptionCount is left as is.
        doingCount = 0;
        waitReceiveCount = 0;
        waitDoingCount = 0;
        completeCount = 0;
        refreshCounts(false);
    }

    @Override
    public void onTabsRefresh(int refreshStat) {
        // Remembered so updateCount reloads this list even if its count did not change.
        currentRefreshStat = refreshStat;
        refreshCounts(true);
    }

    @Override
    public void observerUpdate(List<String> list) {
        // Hidden first, so the button shows only while the current permission list contains
        // TASK_LIST_ADD.
        setAddBtnShow(View.GONE);
        if (list.contains(AppPermissionCode.TASK_LIST_ADD))
            setAddBtnShow(View.VISIBLE);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected boolean addBtnShow() {
        return true;
    }

    @Override
    protected boolean canRefresh() {
        return true;
    }
}

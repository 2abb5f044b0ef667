/*
 * Hosts four task-list tabs, one per work status, and keeps their titles and the shared empty
 * layout in step with per-status task counts fetched from the server. getFragmentList builds one
 * CleanerTaskListFragment per entry of workStatus and passes that status as an argument, while
 * getTitleList supplies titles with zero counts until data arrives. loadTaskStatusData runs from
 * initView, from the empty-layout refresh, and whenever a list posts the refresh-tab-titles event.
 * Its callback rewrites the titles, posts a refresh-list event for each status whose count changed
 * since the last load, and then stores the new map. EventBus registration lasts from onViewCreated
 * to onDestroyView, so both subscribers fire only while the view exists.
 */
package com.brareto.cleaner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brareto.cleaner.R;
import com.brareto.cleaner.event.CleanerEvent;
import com.brareto.data.cloud.impl.BraretoManager;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.evententity.PushEvent;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.SPHelper;
import com.velrivik.lib.common.utils.SingleToast;
import com.velrivik.lib.common.views.coordinatormenu.MenuListener;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/cleaner/MainFragment")
public class CleanerTaskFragment extends CleanerTaskTabFragment {

    //标签页对应的工作状态：进行中、待接收、待进行、已完成
    private final int[] workStatus = new int[]{2, 0, 1, 3};
    /**
     * getFragmentList appends to this list on each call and does not clear it first.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();//用于存放各标签页的fragment

    private MenuListener menuListener;
    private String textWorking, textCharging, textStanding, textComplete;
    /**
     * Stays null until the first successful count load, so dealTabTitleInfo skips both the change
     * comparison and the empty-layout decision on that first load.
     */
    private Map<Integer, Integer> lastTabTitleInfoMap;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts with the plain icon; onPushEvent and the click listener swap between the plain
        // and red-point versions from the SPHelper flag.
        tvTitleBarRightIcon.setBackgroundResource(R.drawable.selector_home_news);
        loadTaskStatusData();
        setViewListener();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTabTitle(CleanerEvent cleanerEvent) {
        // List fragments post this action after loading their first page, so the counts are
        // refetched whenever any tab reloads from the start.
        if ("com.brareto.cleaner.tag.TAG_FOR_REFRESH_TAB_TITLES".equals(cleanerEvent.getAction())) {
            loadTaskStatusData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(PushEvent pushEvent) {
        //在首页顶部显示消息提醒
        if (SPHelper.isShowRedPoint()) {
            tvTitleBarRightIcon.setBackgroundResource(R.drawable.selector_home_news_with_redpoint);
        } else {
            tvTitleBarRightIcon.setBackgroundResource(R.drawable.selector_home_news);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置监听器
     */
    private void setViewListener() {
        //菜单按钮点击事件
        tvTitleBarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != menuListener) {
                    menuListener.openMenu();
                }
            }
        });
        // Clearing the flag before opening the message screen means later push events show the
        // plain icon until SPHelper is set again.
        tvTitleBarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPHelper.isShowRedPoint()) {
                    tvTitleBarRightIcon.setBackgroundResource(R.drawable.selector_home_news);
                    SPHelper.setShowRedPoint(false);
                }
                Intent intent = new Intent(getActivity(), CleanerMessageActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected List<Fragment> getFragmentList() {
        // One list fragment per status; the status travels in the arguments bundle, where
        // CleanerTaskListFragment reads it.
        for (int index = 0; index < workStatus.length; index++) {
            Fragment fragment;
            fragment = new CleanerTaskListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(CleanerTaskListFragment.EXTRA_WORK_STATUS, workStatus[index]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        return fragmentList;
    }

    @Override
    protected List<String> getTitleList() {
        // A null map makes updateTitles format every count as 0, giving placeholder titles before
        // the server replies.
        return updateTitles(null);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.default_icon1;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.device_task_empty_tip;
    }

    @Override
    protected void emptyRefresh() {
        loadTaskStatusData();
    }

    @Override
    public void showLoading() {
        DialogUtil.showLoading(getActivity(), "");
    }

    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showErrorMsg(String s) {
        SingleToast.show(getContext(), s);
    }

    /**
     * Reads the count for each status key and formats it into that tab's string resource. For
     * example, the map {2:3, 0:1, 1:0, 3:5} gives the titles for counts 3, 1, 0 and 5 in tab
     * order.
     */
    private List<String> updateTitles(Map<Integer, Integer> taskStatusMap) {
        int workingCount = 0;
        int chargingCount = 0;
        int standingCount = 0;
        int completeCount = 0;
        if (taskStatusMap != null) {
            workingCount = taskStatusMap.get(2);
            chargingCount = taskStatusMap.get(0);
            standingCount = taskStatusMap.get(1);
            completeCount = taskStatusMap.get(3);
        }
        textWorking = getContext().getString(R.string.cleaner_task_is_doing_top, workingCount);
        textCharging = getContext().getString(R.string.cleaner_task_wait_to_receive_top, chargingCount);
        textStanding = getContext().getString(R.string.cleaner_task_wait_doing_top, standingCount);
        textComplete = getContext().getString(R.string.cleaner_task_complete_top, completeCount);
        List<String> titles = new ArrayList<>();
        titles.add(textWorking);
        titles.add(textCharging);
        titles.add(textStanding);
        titles.add(textComplete);
        return titles;
    }

    private void dealTabTitleInfo(Map<Integer, Integer> taskStatusMap) {
        if (lastTabTitleInfoMap != null) {
            //当上次的任务数量和这次不一致时，更新该项任务列表；或者任务数量为0时，设置空提示
            for (Integer workStatus : lastTabTitleInfoMap.keySet()) {
                // equals compares the Integer values; if a status from the last map is missing
                // from the new one, the null never matches, so that list is still told to refresh.
                if (!lastTabTitleInfoMap.get(workStatus).equals(taskStatusMap.get(workStatus))) {
                    //更新某项任务列表
                    CleanerEvent cleanerEvent = new CleanerEvent();
                    cleanerEvent.setAction("com.brareto.cleaner.tag.TAG_FOR_REFRESH_TASK_LIST");
                    cleanerEvent.setArgInt(workStatus);
                    EventBus.getDefault().post(cleanerEvent);
                }
            }
            //当所有任务数量都为0时，显示空提示（100为全部工单，不计入）
            boolean isAllZero = true;
            // For example, {100:4, 0:0, 1:0, 2:0, 3:0} counts as all zero, so the empty layout is
            // shown even though the 100 entry is nonzero.
            for (Integer workStatus : taskStatusMap.keySet()) {
                if (100 != workStatus) {
                    if (0 != taskStatusMap.get(workStatus)) {
                        isAllZero = false;
                        break;
                    }
                }
            }
            if (isAllZero) {
                setEmptyLayoutVisible(View.VISIBLE);
            } else {
                setEmptyLayoutVisible(View.GONE);
            }
        }
    }

    private void loadTaskStatusData() {
        BraretoManager.instance().taskCountByStatus(new HttpFormatCallback<Map<Integer, Integer>>() {
            @Override
            public void onSuccess(IHttpBaseTask mTask, Map<Integer, Integer> taskStatusMap) {
                // The reply can arrive after the fragment is detached, and updateTitles needs a
                // Context to format strings, so the result is dropped.
                if (getContext() == null) {
                    return;
                }
                //更新标题文字
                refreshTabs(updateTitles(taskStatusMap));
                //当某项任务数量不一致时，更新该项任务列表,当所有任务数量都为0时，显示空提示
                dealTabTitleInfo(taskStatusMap);
                // Must follow dealTabTitleInfo; assigning it first would compare the new map with
                // itself and never post a list refresh.
                lastTabTitleInfoMap = taskStatusMap;
                emptyRefreshComplete();//更新界面，隐藏加载对话框
            }

            @Override
            public void onFailure(IHttpBaseTask mTask, int errorCode, String message) {
                // The server's message is ignored; only the error code is turned into the text
                // shown.
                showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(errorCode, ""));
                emptyRefreshComplete();
            }
        });
    }
}

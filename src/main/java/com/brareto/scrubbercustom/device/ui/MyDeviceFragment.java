/*
 * Shows a project's devices in four tabs, one per work status, with counts in the tab titles.
 * onCreate reads the project id and registers with EventBus; each tab is a DeviceListFragment
 * given its work status, rentstatu 0 and the project id. onDataRefresh asks MyDevicePresenter to
 * reload, and results come back through the MyDeviceView callbacks: onDataPointUpdate refreshes
 * every tab and its title counts, and refreshComplete ends the pull state. needRefresh decides
 * whether onResume reloads; it is cleared on completion and set again by a list refresh message.
 */
package com.brareto.scrubbercustom.device.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.common.CommonTabFragment;
import com.brareto.scrubbercustom.device.presenter.MyDevicePresenter;
import com.brareto.scrubbercustom.device.view.MyDeviceView;
import com.brareto.scrubbercustom.eventbusentity.DeviceListRefreshMessage;
import com.velrivik.lib.cloud.entity.TBDevice;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDeviceFragment extends CommonTabFragment<MyDevicePresenter> implements MyDeviceView, DeviceListFragment.RefreshDataListener {
    List<Fragment> fragments;
    // 工作、充电、待机、离线
    private final int workstatus[] = {1, 3, 2, 0};
    private String textWorking;
    private String textCharging;
    private String textStandingby;
    private String textOffline;
    /**
     * Starts true so the first resume loads the list.
     */
    private boolean needRefresh = true;
    private String projectId;

    public MyDeviceFragment() {
    }


    @Override
    protected List<Fragment> getFragmentList() {
        fragments = new ArrayList<>();
        for (int index = 0; index < workstatus.length; index++) {
            DeviceListFragment fragment = new DeviceListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("workstatu", workstatus[index]);
            bundle.putInt("rentstatu", 0);
            // projectId is set in onCreate, so tabs receive it only if this list is built after
            // onCreate.
            bundle.putString("projectId", projectId);
            fragment.setArguments(bundle);
            fragment.setRefreshDataListener(this);
            fragments.add(fragment);
        }

        return fragments;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a change was flagged, so returning to this screen doesn't refetch
        // every time.
        if(needRefresh)
            onDataRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            projectId = getArguments().getString("projectId");
        }
        // Registered here and removed in onDestroy, so events stop once the fragment is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; it only marks the list stale, and the reload waits for the
     * next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceListRefreshMessage event){
        needRefresh = true;
    }

    @Override
    protected List<String> getTitleList() {
        return updateCount(0, 0, 0, 0);
    }

    @Override
    protected int getEmptyIconres() {
        return R.drawable.default_icon2;
    }

    @Override
    protected int getEmptyTextres() {
        return R.string.device_my_device_empty_tip;
    }

    @Override
    protected int getAddBtnTextres() {
        return R.string.device_add_device;
    }

    @Override
    protected boolean addBtnShow() {
        return false;
    }

    @Override
    protected void onAddBtnClick() {
        startActivity(new Intent(getContext(), AddDeviceActivity.class));
    }

    @Override
    protected void emptyRefresh() {
        onDataRefresh();
    }

    @Override
    protected boolean canRefresh() {
        return true;
    }

    /**
     * Builds the four titles in tab order; needs an attached fragment for getContext.
     */
    private List<String> updateCount(int working, int charging, int standingby, int offline) {
        textWorking = getContext().getString(R.string.device_my_device_working, working);
        textCharging = getContext().getString(R.string.device_my_device_charging, charging);
        textStandingby = getContext().getString(R.string.device_my_device_standingby, standingby);
        textOffline = getContext().getString(R.string.device_my_device_offline, offline);
        List<String> list = new ArrayList<String>();
        list.add(textWorking);
        list.add(textCharging);
        list.add(textStandingby);
        list.add(textOffline);
        return list;
    }

    @Override
    protected MyDevicePresenter initPresenter() {
        return new MyDevicePresenter();
    }

    @Override
    public void onDataPointUpdate(int working, int charging, int standingby, int offline) {
        // fragments is still null if this arrives before the tabs are built, and the loop is then
        // skipped.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DeviceListFragment) {
                    ((DeviceListFragment) fragment).refreshData();
                }
            }
        }
        refreshTabs(updateCount(working, charging, standingby, offline));
        // The empty layout shows only when all four counts are zero.
        if (working + charging + standingby + offline == 0) {
            setEmptyLayoutVisible(View.VISIBLE);
        } else {
            setEmptyLayoutVisible(View.GONE);
        }
    }

    @Override
    public void onGetDevice(List<TBDevice> listDevices) {

    }

    @Override
    public void refreshComplete() {
        // Clearing the flag means later resumes skip the reload until another refresh message
        // arrives.
        needRefresh = false;
        emptyRefreshComplete();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DeviceListFragment) {
                    ((DeviceListFragment) fragment).refreshComplete();
                }
            }
        }
    }

    @Override
    public void onDataRefresh() {
        // Without a presenter nothing is requested.
        if (mPresenter != null)
            mPresenter.refreshDeviceList(0, projectId);
    }
}

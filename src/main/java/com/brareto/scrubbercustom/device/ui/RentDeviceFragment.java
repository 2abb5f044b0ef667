/*
 * Hosts tabs of rented devices, one DeviceListFragment for each work status, each created with
 * rentstatu 1 and the project id. MyDevicePresenter.refreshDeviceList fetches the counts, and
 * onDataPointUpdate then reloads every tab, retitles the tabs with the four counts and toggles the
 * empty layout. A DeviceListRefreshMessage from EventBus sets needRefresh, which onResume checks
 * before refreshing. A pull-to-refresh in any tab calls back into onDataRefresh.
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

public class RentDeviceFragment extends CommonTabFragment<MyDevicePresenter> implements MyDeviceView, DeviceListFragment.RefreshDataListener {
    /**
     * Tab i shows workstatus[i], so this order must match the title order that updateCount builds.
     */
    private final int[] workstatus = new int[]{1, 3, 2, 0};//工作中、充电中、待机、离线
    List<Fragment> fragments;
    private String textWorking;
    private String textCharging;
    private String textStandingby;
    private String textOffline;
    /**
     * Starts true, so the first onResume loads data; DeviceListRefreshMessage sets it again.
     */
    private boolean needRefresh = true;
    private String projectId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Null when no arguments were given; it is passed as-is to each tab and to the
            // presenter.
            projectId = getArguments().getString("projectId");
        }
        // Registering in onCreate and unregistering in onDestroy keeps the subscription alive
        // while the fragment is paused, so an event posted from another screen is seen before the
        // next onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            onDataRefresh();
        }
    }

    /**
     * Runs on the main thread and only sets the flag; the reload itself waits for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceListRefreshMessage message) {
        needRefresh = true;
    }

    @Override
    protected boolean addBtnShow() {
        return false;
    }

    @Override
    protected boolean canRefresh() {
        return true;
    }

    @Override
    protected int getAddBtnTextres() {
        return 0;
    }

    @Override
    protected List<Fragment> getFragmentList() {
        // A new list is built on every call, and later tab updates go through this field.
        fragments = new ArrayList<>();
        for (int i = 0; i < workstatus.length; i++) {
            DeviceListFragment fragment = new DeviceListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("workstatu", workstatus[i]);
            // The rent status is always 1 here; the key strings are literals that must match what
            // DeviceListFragment reads.
            bundle.putInt("rentstatu", 1);
            bundle.putString("projectId", projectId);
            fragment.setArguments(bundle);
            // A pull-to-refresh in any tab reloads the counts for all tabs through onDataRefresh.
            fragment.setRefreshDataListener(this);
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    protected List<String> getTitleList() {
        // The tabs are first titled with zero counts until the presenter reports real ones.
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
    protected void onAddBtnClick() {
        startActivity(new Intent(getContext(), AddDeviceActivity.class));
    }

    @Override
    protected void emptyRefresh() {
        onDataRefresh();
    }

    private List<String> updateCount(int working, int charging, int standingby, int offline) {
        // Each title is a formatted string resource with the count filled in; the empty-string
        // prefix only forces String concatenation.
        textWorking = "" + getContext().getString(R.string.device_my_device_working, working);
        textCharging = "" + getContext().getString(R.string.device_my_device_charging, charging);
        textStandingby = "" + getContext().getString(R.string.device_my_device_standingby, standingby);
        textOffline = "" + getContext().getString(R.string.device_my_device_offline, offline);
        List<String> list = new ArrayList<>();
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
    public void onGetDevice(List<TBDevice> resp) {

    }

    @Override
    public void onDataPointUpdate(int working, int charging, int standingby, int offline) {
        // fragments stays null until getFragmentList has run, so updates that arrive earlier only
        // refresh the titles and the empty layout.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DeviceListFragment) {
                    ((DeviceListFragment) fragment).refreshData();
                }
            }
        }
        emptyRefreshComplete();
        // The empty layout is shown only when all four counts are zero; with counts 0, 0, 2, 0 it
        // is hidden.
        if (working + charging + standingby + offline == 0) {
            setEmptyLayoutVisible(View.VISIBLE);
        } else {
            setEmptyLayoutVisible(View.GONE);
        }
        // Replaces the tab titles with ones that carry the new counts, in the same order as
        // workstatus.
        refreshTabs(updateCount(working, charging, standingby, offline));
    }

    @Override
    public void refreshComplete() {
        // Forwards the end of a refresh to every tab so each can close its own pull header.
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
        if (mPresenter != null) {
            // Always asks for page 1 of the device list for the current project.
            mPresenter.refreshDeviceList(1, projectId);
        }
    }
}

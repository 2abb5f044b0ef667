/*
 * Hosts the maintenance record list as a single tab with the tab bar hidden. The tab is a
 * RecordListFragment given rentstatu 0, with this fragment set as its refresh listener.
 * onDataRefresh asks for device counts grouped by rent value; the reply resets the tab title and,
 * when any count is above zero, tells each list to reload, otherwise the empty layout is shown. It
 * runs when the view is created, on pull from the empty layout and through the listener set on the
 * list tab.
 */
package com.brareto.scrubbercustom.device.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.CountByRent;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.common.CommonTabFragment;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceRecordFragment extends CommonTabFragment implements RecordListFragment.RefreshDataListener {
    private List<Fragment> fragments;
    /**
     * Each entry yields one tab, and its value is passed as that tab's rentstatu.
     */
    private final int rentStatus[] = {0};
    private String textWorking;
    private String textCharging;

    public MaintenanceRecordFragment() {
    }


    @Override
    protected List<Fragment> getFragmentList() {
        fragments = new ArrayList<>();
        for (int index = 0; index < rentStatus.length; index++) {
            RecordListFragment fragment = new RecordListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("rentstatu", rentStatus[index]);
            fragment.setArguments(bundle);
            fragment.setRefreshDataListener(this);
            fragments.add(fragment);
        }

        return fragments;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTabSpaceEqual(true);
        setTabVisibility(View.GONE);

        // Loads the counts as soon as the view exists, so the title and empty state don't wait for
        // a manual pull.
        onDataRefresh();
    }

    @Override
    protected List<String> getTitleList() {
        // The title shows a zero count until the first reply arrives.
        return updateCount(0, 0);
    }

    /**
     * Needs an attached fragment for getContext; only the working text goes into the returned
     * list, one title for the single tab.
     */
    private List<String> updateCount(int working, int charging) {
        textWorking = getContext().getString(R.string.device_my_device_count, working);
        textCharging = getContext().getString(R.string.device_rent_device_count, charging);
        List<String> list = new ArrayList<String>();
        list.add(textWorking);
        return list;
    }

    @Override
    protected int getEmptyIconres() {
        return R.drawable.default_icon1;
    }

    @Override
    protected int getEmptyTextres() {
        return R.string.device_maintenance_record_empty_tip;
    }

    @Override
    protected void emptyRefresh() {
        onDataRefresh();
    }

    @Override
    protected boolean addBtnShow() {
        return false;
    }

    @Override
    protected int getAddBtnTextres() {
        return 0;
    }

    @Override
    protected void onAddBtnClick() {

    }

    @Override
    protected boolean canRefresh() {
        return true;
    }

    @Override
    public void onDataRefresh() {

        BraretoManager.instance().countByRent(new HttpFormatCallback<List<CountByRent>>() {
            @Override
            public void onSuccess(IHttpBaseTask task, List<CountByRent> countByUserBeans) {
                emptyRefreshComplete();
                int working = 0;
                int charging = 0;
                if (countByUserBeans != null) {
                    for (CountByRent countByUserBean : countByUserBeans) {
                        // Rent 0 fills working and rent 1 fills charging; other values are
                        // ignored, and a repeated rent value overwrites the earlier count.
                        if (countByUserBean.getRent() == 0)
                            working = countByUserBean.getCount();
                        else if (countByUserBean.getRent() == 1)
                            charging = countByUserBean.getCount();
                    }
                }
                refreshTabs(updateCount(working, charging));
                // Both counts decide the empty state, though only the working count appears in the
                // title.
                if (working + charging == 0) {
                    setEmptyLayoutVisible(View.VISIBLE);
                } else {
                    // fragments is filled by getFragmentList, which must have run before a reply
                    // comes back.
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof RecordListFragment) {
                            ((RecordListFragment) fragment).refreshData();
                        }
                    }
                    setEmptyLayoutVisible(View.GONE);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int statusCode, String info) {
                emptyRefreshComplete();
                // A failed request shows the empty layout, from which the user can pull to retry.
                setEmptyLayoutVisible(View.VISIBLE);
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}

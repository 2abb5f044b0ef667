/*
 * Shows the devices matching a rent status, work status and project id, read from the fragment
 * arguments. Each onResume asks the presenter for devices, and the presenter answers through
 * onGetDevice, which switches between the empty tip and the list and hands the rows to the
 * adapter. A pull-to-refresh does not reload anything itself: it calls the RefreshDataListener set
 * by the host, and refreshComplete ends the pull animation afterwards. Tapping a row opens
 * DeviceDetailsActivity only when the user holds the view permission that matches rentStatu.
 */
package com.brareto.scrubbercustom.device.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.adapter.DeviceAdapter;
import com.brareto.scrubbercustom.device.presenter.MyDevicePresenter;
import com.brareto.scrubbercustom.device.view.MyDeviceView;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.views.loadmore.LoadMoreListView;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.velrivik.lib.common.views.ptr.header.ArrowsProgressHeader;

import java.util.List;

/**
 * <p>describe：设备列表页面</p>
 **/

public class DeviceListFragment extends BaseFragment<MyDevicePresenter> implements AdapterView.OnItemClickListener, MyDeviceView {
    private LoadMoreListView listView;
    private PtrFrameLayout refresh;
    private View rootView;
    private TextView empty_tip;
    private RefreshDataListener refreshDataListener;
    private DeviceAdapter deviceAdapter;
    /**
     * Filters sent to the presenter. When there is no arguments bundle they stay 0 and projectId
     * stays null.
     */
    private int workStatu;
    private int rentStatu;
    private String projectId;

    public static final String EXTRA_WORKSTATU = "workstatu";
    public static final String EXTRA_RENTSTATU = "rentstatu";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the private findViewById below searches only this root.
        rootView = inflater.inflate(R.layout.custom_fragment_device_list, null);
        if (getArguments() != null) {
            // A missing key defaults to 1. For rentStatu, 1 means the rent-view permission is
            // checked on item clicks.
            workStatu = getArguments().getInt(EXTRA_WORKSTATU, 1);
            rentStatu = getArguments().getInt(EXTRA_RENTSTATU, 1);
            projectId = getArguments().getString("projectId");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because setListener uses the refresh and listView fields it
        // fills.
        initView();// 初始化View
        setListener();// 设置监听
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is current again after returning from the details
        // screen.
        refreshData();
    }

    // 刷新列表
    public void refreshData() {
        // Without a presenter no request is made and the list keeps its old rows.
        if (mPresenter != null) {
            mPresenter.getDevice(rentStatu, workStatu, projectId);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        empty_tip = (TextView) findViewById(R.id.empty_tip);
        refresh = (PtrFrameLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.loadmore_list);
    }

    // 设置刷新数据的接口
    public void setRefreshDataListener(RefreshDataListener refreshDataListener) {
        this.refreshDataListener = refreshDataListener;
    }

    // 设置监听
    private void setListener() {
        // 设置下拉刷新
        ArrowsProgressHeader header = new ArrowsProgressHeader(getContext());
        // Key under which the header stores the time of the last pull, so it can show when the
        // list was last updated.
        header.setLastUpdateTimeKey("device_last_time");//保存上次更新时间
        refresh.setHeaderView(header);
        refresh.addPtrUIHandler(header);
        // The pull gesture is routed to onRefresh, which only notifies the host listener.
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        deviceAdapter = new DeviceAdapter(getContext(), false);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(this);
        // The load-more footer stays hidden because the list loads all rows in one call.
        listView.hideFooterView();
    }

    private View findViewById(int id) {
        // Returns null until onCreateView has set rootView.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    protected MyDevicePresenter initPresenter() {
        return new MyDevicePresenter();
    }


    // 添加fragment
    private void addFragment(Fragment fragment) {
        // Adds the fragment into the R.id.fragment_bottom container. commit() only schedules the
        // transaction, so it runs later.
        getFragmentManager().beginTransaction().add(R.id.fragment_bottom, fragment).commit();
    }

    // 下拉刷新
    public void onRefresh() {
        // With no listener set, a pull does nothing. The header then stays in the refreshing state
        // until refreshComplete is called.
        if (refreshDataListener != null) {
            refreshDataListener.onDataRefresh();
        }
    }

    // 数据刷新成功
    @Override
    public void refreshComplete() {
        // The null check covers calls made before initView. The isRefreshing check turns the call
        // into a no-op when no pull is active.
        if (refresh != null && refresh.isRefreshing()) {
            refresh.refreshComplete();
        }
    }

    // item点击响应
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // rentStatu 0 needs DEVICE_LIST_MY_VIEW and rentStatu 1 needs DEVICE_LIST_RENT_VIEW. Any
        // other rentStatu always shows the 403 message.
        if ((rentStatu == 0 && AuthManager.getInstance().getAuthList().contains(AppPermissionCode.DEVICE_LIST_MY_VIEW)) //查看我的设备
                || (rentStatu == 1 && AuthManager.getInstance().getAuthList().contains(AppPermissionCode.DEVICE_LIST_RENT_VIEW)))//查看租借设备
        {
            Intent intent = new Intent(getContext(), DeviceDetailsActivity.class);
            // The detail screen receives the device id under the "data" key.
            intent.putExtra("data", deviceAdapter.getItem(position).getTBDevice().getId());
            startActivity(intent);
        } else {
            showErrorMsg(getString(R.string.error_403));
        }
    }

    // 刷新数据
    public interface RefreshDataListener {
        void onDataRefresh();
    }

    @Override
    public void onGetDevice(List<TBDevice> devices) {
        // A null list and an empty list both show the empty tip.
        if (devices == null || devices.size() == 0) {
            empty_tip.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            empty_tip.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // The list is passed to the adapter even when it is null or empty.
        deviceAdapter.refreshData(devices);
    }

    /**
     * Data point updates leave this list unchanged.
     */
    @Override
    public void onDataPointUpdate(int tag, int dp_id, int dp_mask, int status) {

    }

}

/*
 * Shows the account's devices as markers on a map inside one home tab. loadData checks the network
 * first. When offline it shows an empty layout with a retry button. When online it asks the
 * presenter for all devices, and the result comes back through onDevicesList into initView, which
 * turns each device into a marker. The map fragment is created once and then only updated. Tapping
 * a marker opens that device's details if the user holds the matching view permission, and a
 * callback with several markers shows them in a popup list.
 */
package com.brareto.scrubbercustom.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brareto.data.entity.AbstractBraretoDevice;
import com.brareto.data.entity.AccountOverViewEntity;
import com.brareto.data.entity.DeviceClassifyStatistical;
import com.brareto.data.entity.DeviceHealthStatistical;
import com.brareto.data.entity.BraretoDevice;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.ui.DeviceDetailsActivity;
import com.brareto.scrubbercustom.home.contract.DeviceContract;
import com.brareto.scrubbercustom.home.presenter.DevicePresenter;
import com.brareto.scrubbercustom.utils.BraretoDeviceUtil;
import com.brareto.scrubbercustom.views.HomeDeviceListPop;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.base.LocationMapFragment;
import com.velrivik.lib.common.entity.LocationLatLngEntity;
import com.velrivik.lib.common.entity.MarkerPointEntity;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the map's marker listener, as the device view for the presenter, and as the click
 * listener for the offline retry button.
 */
public class DeviceLocationragment extends BaseFragment<DevicePresenter> implements LocationMapFragment.MarkerOnclickListener, DeviceContract.DeviceView, View.OnClickListener {

    private View rootView;
    /**
     * Stays null until the first non-null device list arrives, then is kept so later lists update
     * the same map instead of adding another.
     */
    private LocationMapFragment locationMapFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogHelper.e("fragment", "onCreateView");
        // rootView is kept so the private findViewById below can look up views in this fragment's
        // own layout.
        rootView = inflater.inflate(R.layout.custom_fragment_device_location, null);
        return rootView;
    }

    @Override
    protected DevicePresenter initPresenter() {
        return new DevicePresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists because the offline branch of loadData changes views
        // in rootView.
        loadData();
    }

    /**
     * Not private because HomeFragment calls it again each time this tab is shown again. The
     * offline branch does not call the presenter, and the empty layout is only swapped back for
     * the map when a device list reaches initView.
     */
    protected void loadData() {
        if (!NetWorkUtil.isNetworkAvailable(BaseApplication.getApp())) {
            findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.device_map).setVisibility(View.GONE);
            findViewById(R.id.layout_lable).setVisibility(View.GONE);
            // btn_add works as a retry: onClick calls loadData again, which checks the network
            // once more.
            findViewById(R.id.btn_add).setOnClickListener(this);
        } else {
            mPresenter.loadAllDevices();
        }
    }

    /**
     * Returns null until onCreateView has set rootView.
     */
    private View findViewById(int l) {
        if (rootView == null) {
            return null;
        } else {
            return rootView.findViewById(l);
        }
    }

    private void initView(List<BraretoDevice> devices) {
        // Only a null list shows the empty state. An empty non-null list still shows the map, with
        // no markers.
        if (devices == null) {
            findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.device_map).setVisibility(View.GONE);
            findViewById(R.id.layout_lable).setVisibility(View.GONE);
        } else {
            findViewById(R.id.empty_layout).setVisibility(View.GONE);
            findViewById(R.id.device_map).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_lable).setVisibility(View.VISIBLE);
            LocationLatLngEntity devicesLatLngEntity = new LocationLatLngEntity();
            List<MarkerPointEntity> list = new ArrayList<>();
            if (devices != null) {
                for (BraretoDevice device : devices) {
                    MarkerPointEntity markerPointEntity = new MarkerPointEntity();
                    // The marker id is the TB device id, and onMarker later matches it against the
                    // SDK's devices to find the tapped one.
                    markerPointEntity.pointId = device.getTBDevice().getId();
                    LogHelper.i("LocationMapFragment", "列表ids------>" + markerPointEntity.pointId);
                    markerPointEntity.latitude = device.getTBDevice().getLatitude();
                    markerPointEntity.longitude = device.getTBDevice().getLongitude();
                    // marker style for healthy / unhealthy devices
                    if (device.isHealthy()) {
                        markerPointEntity.markStyle = 65537;
                    } else {
                        markerPointEntity.markStyle = 65538;
                    }
                    markerPointEntity.csysType = 1;
                    list.add(markerPointEntity);
                    LogHelper.e("initView()", "经纬度-->" + markerPointEntity.latitude + " " + markerPointEntity.longitude);
                }
            }
            devicesLatLngEntity.markPoints = list;
            // The first call builds the map through the router, passing the path and the points,
            // and attaches it to the device_map container. commitAllowingStateLoss lets this
            // commit even after the fragment's state was saved, instead of throwing.
            if (locationMapFragment == null) {
                locationMapFragment = (LocationMapFragment) RouterRuler.getInstance().getLocationMapFragment("/home/LocationMapFragment", devicesLatLngEntity);
                locationMapFragment.setMarkerOnclickListener(this);
                getFragmentManager().beginTransaction().add(R.id.device_map, locationMapFragment).commitAllowingStateLoss();
            } else {
                locationMapFragment.updateLocationLatLng(devicesLatLngEntity);
            }
        }
    }

    @Override
    public void onMarker(MarkerPointEntity markerPointEntity) {
        // Each SDK device whose id equals the marker's pointId is handled. If there is no match,
        // the tap does nothing.
        List<TBDevice> tbDeviceList = TBSdkManager.getTBDeviceManager().getDevices(false);
        for (TBDevice tbDevice : tbDeviceList) {
            if (markerPointEntity.pointId.equals(tbDevice.getId())) {
                AbstractBraretoDevice device = BraretoDeviceUtil.getIBraretoDevice(tbDevice);
                // Owned devices need DEVICE_LIST_MY_VIEW and rented devices need
                // DEVICE_LIST_RENT_VIEW. For example, a rented device with only MY_VIEW granted
                // shows the 403 error message.
                if (!device.isRent() && AuthManager.getInstance().getAuthList().contains(AppPermissionCode.DEVICE_LIST_MY_VIEW)
                        || (device.isRent() && AuthManager.getInstance().getAuthList().contains(AppPermissionCode.DEVICE_LIST_RENT_VIEW))) {
                    LogHelper.i("LocationMapFragment", "点击id------>" + markerPointEntity.pointId);
                    Intent intent = new Intent(getContext(), DeviceDetailsActivity.class);
                    // Only the device id is passed, under the key "data".
                    intent.putExtra("data", tbDevice.getId());
                    startActivity(intent);
                } else {
                    showErrorMsg(getString(R.string.error_403));
                }
            }
        }
    }

    @Override
    public void onMarkers(List<MarkerPointEntity> markPoints) {
        // A new popup is built for each callback, listing the markers it received.
        HomeDeviceListPop homePop = new HomeDeviceListPop(getContext(), markPoints);
        homePop.showPop();
    }

    @Override
    public void onDevicesList(List<BraretoDevice> devicesList) {
        initView(devicesList);
    }

    /**
     * The remaining contract callbacks are left empty because this tab only uses the device list.
     */
    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onCleanerWorkPlan(int clean_plan_err_count, int clean_task_total, int clean_plan_total, int runStatus) {

    }

    @Override
    public void onDevicesStatistics(AccountOverViewEntity accountOverViewEntity) {

    }

    @Override
    public void onDeviceWorkPlan(int device_plan_total, int device_plan_run_total, int running_total, int device_plan_err_count) {

    }

    @Override
    public void onDevicesClassifyStatus(DeviceClassifyStatistical statistical) {

    }

    @Override
    public void onDevicesHealthStatus(DeviceHealthStatistical statistical) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            loadData();
        }
    }
}

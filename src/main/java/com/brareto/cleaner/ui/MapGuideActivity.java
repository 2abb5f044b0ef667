/*
 * Map screen that shows the location entity passed in the "locationlatlng" intent extra, with a
 * title that depends on its navigation type. For type 1048577, it also zooms to 19 and registers
 * as the cloud manager's location callback. Each update for the matching device then moves the
 * first marker and pushes the whole entity to the map fragment. The map fragment is either taken
 * back from the fragment manager or created through the router with the entity. onDestroy clears
 * the callback registration.
 */
package com.brareto.cleaner.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brareto.cleaner.R;
import com.velrivik.lib.cloud.api.DeviceLocationUpdateCallabck;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.base.LocationMapFragment;
import com.velrivik.lib.common.entity.LocationLatLngEntity;
import com.velrivik.lib.common.entity.MarkerPointEntity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/cleaner/MapGuideActivity")
public class MapGuideActivity extends BaseActivity implements DeviceLocationUpdateCallabck {
    /**
     * Shared by initData, which builds it from the intent, and onLocationUpdate, which rewrites
     * its first marker.
     */
    private LocationLatLngEntity locationLatLngEntity;
    private LocationMapFragment locationMapFragment;

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The extra is required: without it the entity is null and the switch below throws.
        locationLatLngEntity = (LocationLatLngEntity) getIntent().getSerializableExtra("locationlatlng");
        switch (locationLatLngEntity.navigationType) {
            case 1048577:
                tvTitle.setText(getResources().getString(R.string.cleaner_device_map_title));
                TBSdkManager.getTbCloudManager().setLocationUpdateCallback(this);//开启定位更新callback
                // Set before the entity is handed to the router, so a newly created map fragment
                // gets this zoom.
                locationLatLngEntity.zoom = 19;
                break;
            case 1048578:
                tvTitle.setText(getResources().getString(R.string.cleaner_service_map_title));
                break;
            default:
                break;
        }
        // A recreated screen keeps the map its manager restored.
        locationMapFragment = (LocationMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        if (locationMapFragment != null) {
            // Returning here keeps a second map fragment from being added to the same container.
            return;
        }
        locationMapFragment = (LocationMapFragment) RouterRuler.getInstance().getLocationMapFragment("/home/LocationMapFragment", locationLatLngEntity);
        // Committed synchronously, so locationMapFragment is attached before initData returns.
        getSupportFragmentManager().beginTransaction().add(R.id.map_fragment, locationMapFragment).commitNowAllowingStateLoss();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.cleaner_activity_for_map_guide;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the registration made in initData so the cloud manager stops calling into this
        // destroyed activity.
        TBSdkManager.getTbCloudManager().setLocationUpdateCallback(null);
    }

    @Override
    public void onLocationUpdate(TBDevice device) {
        // Updates for any other device uid are ignored.
        if (device.getDeviceUid().equals(locationLatLngEntity.deviceUid)) {//如果定位更新的设备是当前设备就更新
            Log.i("devlog", "新的经纬度为：" + device.getLongitude() + "," + device.getLatitude());
            // An empty marker list gets one blank marker so that index 0 exists; only that first
            // marker is ever moved.
            if (locationLatLngEntity.markPoints.isEmpty()) {
                List<MarkerPointEntity> markPoints = new ArrayList<>();
                markPoints.add(new MarkerPointEntity());
                locationLatLngEntity.markPoints = markPoints;
            }
            locationLatLngEntity.markPoints.get(0).latitude = device.getLatitude();
            locationLatLngEntity.markPoints.get(0).longitude = device.getLongitude();
            locationMapFragment.updateLocationLatLng(locationLatLngEntity);
        }
    }
}

/*
 * Cluster item whose marker icon is built from a view rather than a drawable. Each
 * getBitmapDescriptor call inflates the device-location layout with the application context. It
 * sets the layout_icon background from markStyle and renders the whole view into a bitmap
 * descriptor. The position is fixed at construction.
 */
package com.velrivik.lib.common.entity;

import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.R;

public class DeviceLocationNavigationItem implements ClusterItem {
    private final LatLng mPosition;

    private MarkerPointEntity locationLatLngEntity;

    public DeviceLocationNavigationItem(LatLng latLng, MarkerPointEntity locationLatLngEntity) {
        mPosition = latLng;
        this.locationLatLngEntity = locationLatLngEntity;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        // A fresh view is inflated on every call, so no view state carries over from one marker to
        // the next.
        View customView = View.inflate(BaseApplication.getApp(), R.layout.layout_device_location, null);
        LinearLayout layoutIcon = (LinearLayout) customView.findViewById(R.id.layout_icon);
        switch (locationLatLngEntity.markStyle) {
            case MarkerPointEntity.MARKSTYLE_GREEN:
                layoutIcon.setBackgroundResource(R.drawable.equipment_map_go_green);
                break;
            case MarkerPointEntity.MARKSTYLE_RED:
                layoutIcon.setBackgroundResource(R.drawable.equipment_map_go_red);
                break;
            // Styles other than green and red keep the layout's own background.
            default:
                break;
        }
        return BitmapDescriptorFactory.fromView(customView);
    }

    @Override
    public MarkerPointEntity getMarkerPointEntity() {
        return locationLatLngEntity;
    }
}

/*
 * Wraps a fixed map position and its marker data as a Baidu clustering item, so the cluster layer
 * can place the item and draw its icon. The position is set once at construction. The icon is
 * picked again on each getBitmapDescriptor call from the marker's markStyle: MARKSTYLE_RED gives
 * the red icon and every other value gives the green one.
 */
package com.velrivik.lib.common.entity;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.velrivik.lib.common.R;

public class DeviceLocationItem implements ClusterItem {
    private final LatLng mPosition;

    private MarkerPointEntity locationLatLngEntity;

    public DeviceLocationItem(LatLng latLng, MarkerPointEntity locationLatLngEntity) {
        mPosition = latLng;
        this.locationLatLngEntity = locationLatLngEntity;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        switch (locationLatLngEntity.markStyle) {
            case MarkerPointEntity.MARKSTYLE_GREEN:
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.home_map_icon_green1_normal);
            case MarkerPointEntity.MARKSTYLE_RED:
                return BitmapDescriptorFactory.fromResource(R.drawable.home_map_icon_red1_normal);
            // Any style other than the two constants falls back to the green icon, including the 0
            // of a markStyle that was never set.
            default:
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.home_map_icon_green1_normal);
        }
    }

    @Override
    public MarkerPointEntity getMarkerPointEntity() {
        return locationLatLngEntity;
    }
}

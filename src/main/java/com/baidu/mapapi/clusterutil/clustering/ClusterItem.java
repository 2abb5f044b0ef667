package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;
import com.velrivik.lib.common.entity.MarkerPointEntity;

/**
 * One point that the ClusterManager puts on the map, alone or in a cluster.
 */
public interface ClusterItem {

    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();

    /**
     * The device point the item stands for, or null.
     */
    MarkerPointEntity getMarkerPointEntity();
}

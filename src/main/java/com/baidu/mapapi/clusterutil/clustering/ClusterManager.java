/*
 * Keeps a list of map items and turns it into markers on a BaiduMap. cluster() reads the current
 * zoom, removes every marker it placed before, groups the items by projected pixel distance, and
 * adds either one count marker per large group or one marker per item. Two maps remember which
 * cluster or item each added marker stands for, and onMarkerClick looks the clicked marker up
 * there to pick a listener. onMapStatusChangeFinish regroups only when the zoom differs from the
 * zoom of the last grouping, so panning alone keeps the markers.
 */
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts its items on a BaiduMap, grouping those that lie close together on screen at the current
 * zoom into one cluster marker showing their count. It regroups when the zoom changes (set it as
 * the map's status listener) and forwards marker clicks (set it as the marker click listener).
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    /**
     * Fewer items than this stay separate markers, so an item and its navigation item at the same
     * spot can still be tapped one by one.
     */
    private static final int MIN_CLUSTER_SIZE = 4;
    /**
     * Scaled by screen density in group(); at density 3, two items group when their projected
     * points lie at most 180 pixels apart.
     */
    private static final int CLUSTER_DISTANCE_DP = 60;

    private final Context context;
    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    /**
     * Keyed by the Marker that addOverlay returned, so a click can be traced back to its item;
     * cleared and refilled on each cluster().
     */
    private final Map<Marker, T> itemMarkers = new HashMap<>();
    private final Map<Marker, Cluster<T>> clusterMarkers = new HashMap<>();
    /**
     * NaN until the first cluster(); NaN never equals a zoom, so the first finished map change
     * always groups.
     */
    private float clusteredZoom = Float.NaN;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    /**
     * The items show after the next cluster() or zoom change.
     */
    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public void clearItems() {
        items.clear();
    }

    public void cluster() {
        // Recorded first, so later zoom changes are compared against the zoom these markers were
        // built for.
        float zoom = map.getMapStatus().zoom;
        clusteredZoom = zoom;
        // Old markers must go before new ones are added, or each regrouping would leave the
        // previous set on the map.
        for (Marker marker : itemMarkers.keySet()) {
            marker.remove();
        }
        for (Marker marker : clusterMarkers.keySet()) {
            marker.remove();
        }
        itemMarkers.clear();
        clusterMarkers.clear();
        for (StaticCluster<T> cluster : group(zoom)) {
            // Groups of 1 to 3 items are split back into single markers at each item's own
            // position; 4 or more become one marker at the group's mean position.
            if (cluster.getSize() >= MIN_CLUSTER_SIZE) {
                Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(cluster.getPosition())
                        .icon(clusterIcon(cluster.getSize())));
                clusterMarkers.put(marker, cluster);
            } else {
                for (T item : cluster.items) {
                    Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(item.getPosition())
                            .icon(item.getBitmapDescriptor()));
                    itemMarkers.put(marker, item);
                }
            }
        }
    }

    /**
     * Greedy grouping: each item not yet taken gathers the free items within the cluster distance
     * (Web Mercator pixels at this zoom); the group sits at their mean position.
     */
    private List<StaticCluster<T>> group(float zoom) {
        double limit = CLUSTER_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        List<StaticCluster<T>> clusters = new ArrayList<>();
        boolean[] taken = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            if (taken[i]) {
                continue;
            }
            StaticCluster<T> cluster = new StaticCluster<>();
            LatLng a = items.get(i).getPosition();
            // j starts at i, so the seed item always joins its own group at distance 0 and no
            // group is empty. Distance is measured from the seed, not the group's centre, so two
            // members can lie up to twice the limit apart.
            for (int j = i; j < items.size(); j++) {
                LatLng b = items.get(j).getPosition();
                if (!taken[j] && Math.hypot(worldX(a, zoom) - worldX(b, zoom), worldY(a, zoom) - worldY(b, zoom)) <= limit) {
                    taken[j] = true;
                    cluster.items.add(items.get(j));
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private static double worldX(LatLng p, float zoom) {
        // Maps longitude -180..180 onto 0..256·2^zoom; longitude 0 at zoom 0 gives 128.
        return (p.longitude + 180.0) / 360.0 * 256.0 * Math.pow(2, zoom);
    }

    private static double worldY(LatLng p, float zoom) {
        // Mercator y from the sine of latitude, 0 at the top; latitude 0 gives s = 0, log(1) = 0
        // and y = 0.5·256·2^zoom, the middle of the world.
        double s = Math.sin(Math.toRadians(p.latitude));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256.0 * Math.pow(2, zoom);
    }

    private BitmapDescriptor clusterIcon(int size) {
        TextView view = new TextView(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(38, 165, 255));
        // A 40 dp circle; the minimum width and height keep short counts from shrinking the view
        // below the circle.
        int d = (int) (40 * context.getResources().getDisplayMetrics().density);
        circle.setSize(d, d);
        view.setBackground(circle);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setText(String.valueOf(size));
        view.setMinWidth(d);
        view.setMinHeight(d);
        return BitmapDescriptorFactory.fromView(view);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Exact float comparison: a change that ends at the same zoom keeps the current markers.
        if (status.zoom != clusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Clusters are checked first; a marker in neither map, such as one added elsewhere on the
        // same map, gives false.
        Cluster<T> cluster = clusterMarkers.get(marker);
        if (cluster != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        T item = itemMarkers.get(marker);
        if (item != null) {
            return clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(item);
        }
        return false;
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            // Plain arithmetic mean, recomputed on each call; items at (30, 120) and (32, 122)
            // give (31, 121).
            double lat = 0, lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}

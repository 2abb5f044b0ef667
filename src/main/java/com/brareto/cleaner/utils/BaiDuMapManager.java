/*
 * Callbacks for task loading: a loaded page with its total page count, or an error message.
 */
package com.brareto.cleaner.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.brareto.cleaner.R;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.entity.MapNavigationMenu;
import com.velrivik.lib.common.entity.MarkerPointEntity;
import com.velrivik.lib.common.libInterface.ListItemClickListener;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.utils.PackageUtil;
import com.velrivik.lib.common.utils.SingleToast;
import com.velrivik.lib.common.views.dialog.BottomDialogIos;
import com.velrivik.lib.common.views.dialog.DialogMenuData;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the map-loaded callback, the cluster-item click listener and the navigation
 * dialog's item listener.
 */
public class BaiDuMapManager implements BaiduMap.OnMapLoadedCallback, ClusterManager.OnClusterItemClickListener, ListItemClickListener {

    private Context context;

    private LocationClient mLocClient;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Created eagerly but only registered with a client in initializeLocation.
     */
    private MyLocationListener myListener = new MyLocationListener();

    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

    /**
     * Only the first fix recenters the map; later fixes just move the location dot.
     */
    private boolean isFirstLocation = true;
    /**
     * Null until initializeMap runs with a map; both setCustomMaker and onMapLoaded skip their
     * work while it is null.
     */
    private MapStatus centerMapStatus;
    /**
     * Defaults used until a setter or a location fix replaces them.
     */
    private float showLevel = 16;
    private double longitude = 113.920854;
    private double latitude = 22.673567;

    private ClusterManager<ClusterItem> mClusterManager;
    private BottomDialogIos dialogIos;

    /**
     * Cleared by the first CenterCluster.getBitmapDescriptor call, not by a click, and shared by
     * every CenterCluster instance.
     */
    private boolean isFirstClick = true;
    private String destination = "";
    private GeoCoder geoCoder;
    /**
     * Optional; receives each fix in longitude, latitude order.
     */
    private HasLocationListener locationListener;

    public interface HasLocationListener {
        void getLocation(double lon, double lat);
    }


    /**
     * The BaiduMap is taken once here; without it every map-related method skips its map work.
     */
    public BaiDuMapManager(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        baiduMap = this.mapView.getMap();
    }

    /**
     * Leaves mapView and baiduMap null, so only location fixes, the listener and the static
     * helpers do anything.
     */
    public BaiDuMapManager(Context context) {
        this.context = context;
    }

    /**
     * Setters take effect on the next initializeMap; a location fix overwrites longitude and
     * latitude.
     */
    public void setShowLevel(float showLevel) {
        this.showLevel = showLevel;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Builds a flat (overlook 0) status centered on the current coordinates at showLevel, animates
     * to it and keeps it for setCustomMaker.
     */
    public void initializeMap() {
        if (baiduMap != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(latitude, longitude)).zoom(showLevel).overlook(0);
            this.centerMapStatus = builder.build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(this.centerMapStatus));
        }
    }

    /**
     * Replaces the location-dot icon with the given drawable, keeping NORMAL mode.
     */
    public void setLocationMarker(int res){
        if (baiduMap !=null) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(res);
            MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, bitmapDescriptor);
            baiduMap.setMyLocationConfiguration(config);
        }
    }

    /**
     * Snaps the map to the stored center without animation, then builds a fresh ClusterManager
     * holding one marker and routes map status changes and marker clicks through it, so taps reach
     * onClusterItemClick.
     */
    public void setCustomMaker(int res) {
        if (this.centerMapStatus != null) {
            if (baiduMap != null) {
                baiduMap.setOnMapLoadedCallback(this);
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(this.centerMapStatus));
                // Each call replaces the previous manager, and the listeners below are re-pointed
                // at the new one.
                mClusterManager = new ClusterManager<>(context, baiduMap);
                addMarkers(res);
                baiduMap.setOnMapStatusChangeListener(mClusterManager);
                baiduMap.setOnMarkerClickListener(mClusterManager);
                mClusterManager.setOnClusterItemClickListener(this);
            }
        }
    }

    /**
     * Exactly one item, placed at the current coordinates, whose first icon is markerRes.
     */
    private void addMarkers(int markerRes) {
        List<ClusterItem> items = new ArrayList<>();
        //添加数据
        items.add(new CenterCluster(markerRes));

        mClusterManager.addItems(items);
    }

    /**
     * With a map, location display is turned on; a LocationClient is created either way, so fixes
     * still reach the listener.
     */
    public void initializeLocation() {
        if (baiduMap != null){
            baiduMap = mapView.getMap();
            baiduMap.setMyLocationEnabled(true);
        }
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setCoorType("bd09ll");
        // bd09ll matches the map's own coordinate system; the scan span requests a repeat fix
        // every 1680 ms.
        option.setScanSpan(1680);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Swaps the stored status for one that sets only the zoom, so once the map has loaded it
     * animates to showLevel.
     */
    @Override
    public void onMapLoaded() {
        if (this.centerMapStatus != null && baiduMap != null) {
            this.centerMapStatus = new MapStatus.Builder()
                    .zoom(showLevel)
                    .build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(this.centerMapStatus));
        }
    }

    /**
     * Always returns true so the click is consumed.
     */
    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem) {
        // Above level 10 it wipes all overlays and items and re-adds a single marker without a
        // resource; that marker gets the inflated icon only because isFirstClick was cleared when
        // the first marker was drawn. It then zooms to 20.
        if (mapView.getMapLevel() > 10){
            baiduMap.clear();
            mClusterManager.clearItems();
            List<ClusterItem> items = new ArrayList<>();
            items.add(new CenterCluster());
            mClusterManager.addItems(items);
            float f = 20.0f;
            MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(f);
            baiduMap.animateMapStatus(u);
        }else {
            // An empty list only shows a toast; otherwise a bottom dialog lists the apps and
            // reports the choice to onItemClick.
            List<DialogMenuData> installedMaps = PackageUtil.getInstallMapList();
            if (installedMaps.size() == 0) {
                SingleToast.show(context, context.getString(R.string.device_map_empty));
            } else {
                dialogIos = new BottomDialogIos(context, installedMaps);
                dialogIos.setItemClickListener(this);
                dialogIos.setTitle(context.getString(com.velrivik.lib.common.R.string.device_select_map));
                dialogIos.show();
            }
        }
        return true;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        if (dialogIos != null) {
            dialogIos.dismiss();
        }
        // The cast requires the dialog entries to be MapNavigationMenu objects; type 1 opens
        // Baidu, 2 opens Gaode, any other type does nothing.
        MapNavigationMenu menuData = (MapNavigationMenu) dialogIos.getItem(position);
        switch (menuData.type) {
            case 1:
                navigationByBaidu();
                break;
            case 2:
                navigationByGaode();
                break;
        }
    }


    /**
     * Inner class, so its position always reads the manager's latest coordinates.
     */
    private class CenterCluster implements ClusterItem{

        /**
         * -1 means no resource; the no-argument constructor leaves it so.
         */
        private int resId = -1;

        public CenterCluster() {
        }

        public CenterCluster(int resId) {
            this.resId = resId;
        }

        @Override
        public LatLng getPosition() {
            return new LatLng(latitude, longitude);
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            if (isFirstClick) {
                isFirstClick = false;
                return BitmapDescriptorFactory.fromResource(resId);
            }
            // Later icons inflate a layout with the application context, recolor its background
            // and render it as a bitmap.
            View view = View.inflate(BaseApplication.getApp(), R.layout.cleaner_to_location_icon,null);
            LinearLayout layout = view.findViewById(R.id.layout_icon);
            layout.setBackgroundResource(R.drawable.equipment_map_go_green);
            return BitmapDescriptorFactory.fromView(view);
        }

        @Override
        public MarkerPointEntity getMarkerPointEntity() {
            return null;
        }

    }

    public void setLocationListener(HasLocationListener listener) {
        this.locationListener = listener;
    }

    /**
     * For each fix, a null location is ignored; otherwise the stored coordinates are updated
     * before anything reads them.
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            if (baiduMap != null)
                baiduMap.setMyLocationData(locData);
            // Runs after the coordinates are updated, so the first centering uses the real fix
            // rather than the defaults.
            if (isFirstLocation) {
                isFirstLocation = false;
                initializeMap();
            }
            if (locationListener != null) {
                LogHelper.d("mapdev","定位的经纬度，经度：" + longitude + "\n" + "维度：" + latitude);
                locationListener.getLocation(longitude, latitude);
            }
        }
    }


    /**
     * Forwarders for the host's lifecycle; after onDestroy mapView is null and they do nothing.
     */
    public void onPause() {
        if (mapView !=null) {
            mapView.onPause();
        }
    }
    public void onResume() {
        if (mapView !=null) {
            mapView.onResume();
        }
    }
    /**
     * Stops fixes, disables the location layer and destroys the view, nulling each field so
     * repeated calls are harmless.
     */
    public void onDestroy() {
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
            baiduMap = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    /**
     * Opens a driving-directions URI with the current coordinates as origin; no package is set, so
     * any app handling that scheme may answer.
     */
    private void navigationByBaidu() {
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("baidumap://map/direction?origin="+latitude+","+longitude+"&destination="+destination+"&mode=driving"));
        context.startActivity(intent);
    }

    /**
     * Here the current coordinates go in as the route's destination, and the intent is limited to
     * one named package.
     */
    private void navigationByGaode(){
        String uri = "amapuri://route/plan/?dlat="+latitude+"&dlon="+longitude+"&dname="+destination+"&dev=1&t=0";
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * 求两点间距离
     *
     * @param lon_a 经度A
     * @param lat_a 纬度A
     * @param lon_b 经度B
     * @param lat_b 纬度B
     * @return 单位：米
     */
    public static double getDistance(double lon_a, double lat_a, double lon_b, double lat_b) {
        // Spherical law of cosines on a 6371 km sphere. Example: two equator points 1° of
        // longitude apart give cos 1° = 0.99985, acos = 0.017453 rad, times 6,371,000 ≈ 111,195 m.
        double radLat1 = lat_a * (Math.PI / 180.0);
        double radLat2 = lat_b * (Math.PI / 180.0);

        // The clamp keeps rounding above 1 (as with identical points) from making acos return NaN.
        return Math.acos(Math.max(-1.0, Math.min(1.0, Math.sin(radLat1) * Math.sin(radLat2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(lon_b * (Math.PI / 180.0) - lon_a * (Math.PI / 180.0))))) * 6371.0 * 1000.0;
    }

    /**
     * 高德地图转百度地图
     * @param gg_lon 高德地图经度
     * @param gg_lat 高德地图纬度
     * @return double[0] = 百度地图经度，double[1] = 百度地图纬度
     */
    public static double[] gaoDeToBaidu(double gg_lon, double gg_lat) {
        // Despite its name, the array holds longitude at index 0 and latitude at index 1.
        double[] bd_lat_lon = new double[2];
        // A scaled constant, not π itself.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gg_lon, y = gg_lat;
        // Works in polar form: the radius and angle of (lon, lat) are nudged by small sine and
        // cosine terms, then fixed offsets are added. Example: (0, 0) gives z = 0, so the result
        // is exactly [0.0065, 0.006].
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }
    /**
     * 百度地图转高德地图
     * @param bd_lon 百度地图经度
     * @param bd_lat 百度地图纬度
     * @return double[0] = 高德地图经度，double[1] = 高德地图纬度
     */
    public static double[] bdToGaoDe(double bd_lon, double bd_lat) {
        double[] gg_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        // Inverse of gaoDeToBaidu: the offsets come off first and then the nudges are subtracted,
        // so [0.0065, 0.006] maps back to [0, 0]. Other round trips only come back approximately.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gg_lat_lon [0] = z * Math.cos(theta);
        gg_lat_lon [1] = z * Math.sin(theta);
        return gg_lat_lon;
    }
}

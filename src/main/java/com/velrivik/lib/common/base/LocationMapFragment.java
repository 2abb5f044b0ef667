/*
 * Shows a Baidu map in a child map fragment and places clustered markers for the points passed in
 * the "locationlatlng" argument. When no points are given, it centres on the device's own location
 * instead. initMap converts point coordinates, builds the starting map status and schedules run()
 * after 500 ms. run() then fetches the map, creates the cluster manager, adds markers and
 * registers this fragment as cluster and click listener. Marker clicks either report points to a
 * MarkerOnclickListener or, when navigation is requested, go through a two-click flow that ends in
 * a bottom menu of installed map apps and a navigation intent.
 */
package com.velrivik.lib.common.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.LocationListener;
import com.baidu.mapapi.map.LocationManager;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.MapsUtil;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.velrivik.lib.common.R;
import com.velrivik.lib.common.entity.DeviceLocationItem;
import com.velrivik.lib.common.entity.DeviceLocationNavigationItem;
import com.velrivik.lib.common.entity.LocationLatLngEntity;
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

public class LocationMapFragment extends BasePermissonFragment
        implements Runnable, BaiduMap.OnMapLoadedCallback, ClusterManager.OnClusterItemClickListener<ClusterItem>, ListItemClickListener, ClusterManager.OnClusterClickListener<ClusterItem>, OnGetGeoCoderResultListener {


    /**
     * mBaiduMap and mClusterManager are assigned only inside run(), so every callback that uses
     * them depends on that delayed call having already executed.
     */
    private BaiduMap mBaiduMap;
    private ClusterManager<ClusterItem> mClusterManager;
    private MapStatus mapStatus;
    private SupportMapFragment map;
    private View rootView;
    private MarkerOnclickListener markerOnclickListener;
    private MapView mMapView;
    private LocationLatLngEntity locationLatLngEntity;
    /**
     * Created once in initMap with this fragment as its listener; results arrive in
     * onGetReverseGeoCodeResult, and it is released in onDestroy.
     */
    GeoCoder mSearch = null;
    /**
     * Map centre read by initMapParams and run(); it is set only from the first marker point, so
     * without points it keeps its previous value, 0 at first.
     */
    private double latitude;
    private double longitude;

    /**
     * Runs this fragment's run() 500 ms after each initMapParams call instead of calling it
     * directly, since the map fragment transaction in initMap is committed asynchronously.
     */
    private Handler delayHandler = new Handler();
    /**
     * Default zoom level 14; replaced by the entity's zoom whenever that is non-zero, and the
     * replaced value is kept across later initMap calls.
     */
    private int zoom = 14;
    private BottomDialogIos dialogIos;

    /**
     * Coordinates of the navigation marker clicked second; navigationByBaidu and navigationByGaode
     * pass them as the route destination.
     */
    private double originLongitude;
    private double originLatitude;
    /**
     * Address from the last successful reverse geocode; empty until one succeeds and only logged
     * when a map app is picked.
     */
    private String destination = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them locationLatLngEntity stays null and initMap falls
        // back to the device location.
        Bundle bundle = getArguments();
        if (null != bundle) {
            LogHelper.e("LocationMapFragment", "onCreate");
            locationLatLngEntity = (LocationLatLngEntity) bundle.getSerializable("locationlatlng");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogHelper.e("LocationMapFragment", "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_device_location, null);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initMap();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initMap() {
        MapStatus.Builder builder = new MapStatus.Builder();
        // With no entity or no points, the map is centred on the current latitude/longitude fields
        // and location permission is requested; onGranted then moves the camera to the device
        // position.
        if (null == locationLatLngEntity || null == locationLatLngEntity.markPoints || locationLatLngEntity.markPoints.size() == 0) {
            initMapParams(builder);
            requestLocationPermission();
        } else {
            for (MarkerPointEntity point : locationLatLngEntity.markPoints) {
                LogHelper.i("LocationMapFragment", "经度------>" + point.longitude);
                LogHelper.i("LocationMapFragment", "纬度------>" + point.latitude);
                LatLng latLng = new LatLng(point.latitude, point.longitude);
                // csysType 1 is converted with gpsFormat, 2 with mapFormat, and any other value is
                // used unchanged; the result is written back into the entity, so addMarkers and
                // the click handlers later see converted coordinates.
                if (point.csysType == 1) {
                    latLng = MapsUtil.gpsFormat(new LatLng(point.latitude, point.longitude));
                } else if (point.csysType == 2) {
                    latLng = MapsUtil.mapFormat(new LatLng(point.latitude, point.longitude));
                }
                point.latitude = latLng.latitude;
                point.longitude = latLng.longitude;

            }

            // The first point decides the centre; run() centres the map on the latitude/longitude
            // kept here.
            MarkerPointEntity defaultPoint = locationLatLngEntity.markPoints.get(0);
            LogHelper.i("LocationMapFragment", "描点id------>" + locationLatLngEntity.markPoints.get(0).pointId);
            longitude = defaultPoint.longitude;
            latitude = defaultPoint.latitude;

            initMapParams(builder);

        }

        // 添加地图Fragment
        if (null == this.map) {
            // The map fragment is added only once; later initMap calls reuse it and only reset the
            // map status through initMapParams and run().
            this.map = SupportMapFragment.newInstance(new BaiduMapOptions().mapStatus(builder.build()).compassEnabled(false).zoomControlsEnabled(false));
            getFragmentManager().beginTransaction().replace(R.id.fragment_map, this.map, "map_fragment").commitAllowingStateLoss();
            mMapView = map.getMapView();
        }
        if (mSearch == null) {
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
        }
    }

    /* 初始化地图参数 */
    private void initMapParams(MapStatus.Builder builder) {
        // Clearing removes existing overlays before the scheduled run() adds markers again for the
        // current entity.
        if (null != mBaiduMap) {
            mBaiduMap.clear();
        }
        builder.target(new LatLng(this.latitude, this.longitude));
        // With an entity zoom of 17 the builder gets zoom 17; with 0 the previous zoom, 14 at
        // first, is kept.
        if (null != locationLatLngEntity && locationLatLngEntity.zoom != 0) {
            zoom = locationLatLngEntity.zoom;
        }
        builder.overlook(-20).zoom(zoom);
        // Each call schedules another run(), which builds a new cluster manager and re-adds the
        // markers.
        delayHandler.postDelayed(this, 500);
    }

    /**
     * 经纬度 -> 地址
     */
    private void latlngToAddress(LatLng point) {
        // The address comes back asynchronously in onGetReverseGeoCodeResult and is stored in
        // destination there.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point).newVersion(0));
    }


    @Override
    public void run() {
        // Rebuilds the status from the current fields so the camera matches the centre chosen in
        // initMap.
        mapStatus = new MapStatus.Builder()
                .target(new LatLng(latitude, longitude))
                .zoom(zoom)
                .build();

        mBaiduMap = map.getBaiduMap();
        mMapView = map.getMapView();
        mBaiduMap.setOnMapLoadedCallback(this);
        // A fresh cluster manager replaces any earlier one. The map's status-change and
        // marker-click listeners are pointed at it below, so clustering follows camera changes and
        // marker taps reach this fragment's cluster callbacks.
        mClusterManager = new ClusterManager<>(getContext(), mBaiduMap);

        addMarkers();

        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);

        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

    }


    /**
     * @Description: 像地图中添加覆盖物的方法
     */
    public void addMarkers() {
        List<ClusterItem> items = new ArrayList<>();
        if (null == locationLatLngEntity || null == locationLatLngEntity.markPoints) {
            return;
        }
        // Each point is wrapped as DeviceLocationItem, the type that onClusterItemClick treats as
        // a first click.
        for (MarkerPointEntity item : locationLatLngEntity.markPoints) {
            LatLng latLng = new LatLng(item.latitude, item.longitude);
            items.add(new DeviceLocationItem(latLng, item));
        }
        mClusterManager.addItems(items);
    }


    @Override
    public void onMapLoaded() {
        // Only zoom is set here, so the load animation re-applies the zoom level without naming a
        // target.
        mapStatus = new MapStatus.Builder()
                .zoom(zoom)
                .build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * 地图图标单击事件回调
     */
    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem) {
        // 即具有需要导航，也有导航点击跳转操作
        if (locationLatLngEntity.needNavigation) {
            // On the first click the marker is replaced by a navigation marker at the
            // clicked marker's position, and the map zooms in slightly, e.g. 14 * 1.01 = 14.14.
            // The reverse geocode then fills destination.
            if (clusterItem instanceof DeviceLocationItem) {// 第一次点击 跳转到地图位置，放大地图
                mBaiduMap.clear();
                LatLng latLng = clusterItem.getPosition();
                List<ClusterItem> items = new ArrayList<>();
                items.add(new DeviceLocationNavigationItem(latLng, clusterItem.getMarkerPointEntity()));
                mClusterManager.addItems(items);
                //设置中心点以及地图缩放级别
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(clusterItem.getPosition(), zoom * 1.01f);
                //动画的方式到中间
                mBaiduMap.animateMapStatus(status);
                mClusterManager.cluster();
                latlngToAddress(clusterItem.getPosition());
            } else if (clusterItem instanceof DeviceLocationNavigationItem) {// 第二次点击 读取安装的地图软件 并显示到底部菜单列表中 准备跳转
                List<DialogMenuData> mapDialogs = PackageUtil.getInstallMapList();
                if (mapDialogs.size() == 0) {
                    SingleToast.show(getContext(), getString(R.string.device_map_empty));
                } else {
                    // The clicked marker's converted coordinates are kept for the navigation
                    // methods, which run only after an entry in the bottom dialog is picked and
                    // this fragment receives it in onItemClick.
                    originLongitude = clusterItem.getMarkerPointEntity().longitude;
                    originLatitude = clusterItem.getMarkerPointEntity().latitude;
                    dialogIos = new BottomDialogIos(getContext(), mapDialogs);
                    dialogIos.setItemClickListener(this);
                    dialogIos.setTitle(getString(R.string.device_select_map));
                    dialogIos.show();
                }
            }
        } else {// 仅仅显示目标点 点击返回目标点的信息
            // Without navigation only DeviceLocationItem clicks are reported, and nothing happens
            // when no listener is set.
            if (null != markerOnclickListener) {
                if (clusterItem instanceof DeviceLocationItem) {
                    markerOnclickListener.onMarker(clusterItem.getMarkerPointEntity());
                }

            }
        }
        return false;
    }

    /**
     * The listener receives single-marker clicks through onMarker and cluster clicks through
     * onMarkers; passing null stops both reports.
     */
    public void setMarkerOnclickListener(MarkerOnclickListener markerOnclickListener) {
        this.markerOnclickListener = markerOnclickListener;
    }

    @Override
    public void onPause() {
        // mMapView is null until initMap has added the map fragment, so lifecycle forwarding is
        // skipped before the map exists.
        if (null != mMapView) {// 生命周期管理
            LogHelper.i("map", "onPause");
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (null != mMapView) {
            LogHelper.i("map", "onResume");
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (null != mMapView) { // 生命周期管理
            LogHelper.i("map", "onDestroy");
            mMapView.onDestroy();
        }
        // Releases the geocoder created in initMap.
        if (null != mSearch) {
            mSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        if (null != this.dialogIos) {
            this.dialogIos.dismiss();
        }
        LogHelper.i("map", "导航目的地----->" + destination);
        // dialogIos is still read after dismiss to fetch the picked menu entry; menu types other
        // than 1 and 2 fall through the switch and do nothing.
        MapNavigationMenu menu = (MapNavigationMenu) dialogIos.getItem(position);
        // 1: 百度地图, 2: 高德地图
        switch (menu.type) {
            case 1:
                navigationByBaidu();
                break;
            case 2:
                navigationByGaode();
                break;
        }
    }

    /**
     * 百度地图导航
     */
    private void navigationByBaidu() {
        // With originLatitude 31.2 and originLongitude 121.5 the URI ends in
        // destination=31.2,121.5&mode=driving, giving a driving route to the marker.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=" + originLatitude + "," + originLongitude + "&mode=driving"));
        startActivity(intent);
    }

    /**
     * 高德地图导航
     */
    private void navigationByGaode() {
        // 先把百度的经纬度转化成高德
        LatLng latLng = MapsUtil.bdToGaoDe(new LatLng(originLatitude, originLongitude));
        // Only a destination is given, in coordinates converted by bdToGaoDe from the map's own
        // system; the intent below is limited to that app's package, so no other handler opens the
        // URI.
        String uri = "amapuri://route/plan/?dlat=" + latLng.latitude + "&dlon=" + latLng.longitude + "&dev=0" + "&t=0"; // 无起点
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    @Override
    public boolean onClusterClick(Cluster<ClusterItem> cluster) {
        if (null != markerOnclickListener) {
            // Items without a MarkerPointEntity are skipped, so the listener may get a list
            // shorter than the cluster, or an empty one.
            List<ClusterItem> items = (List<ClusterItem>) cluster.getItems();
            List<MarkerPointEntity> points = new ArrayList<>();
            for (ClusterItem clusterItem: items){

                if (null != clusterItem.getMarkerPointEntity()){
                    points.add(clusterItem.getMarkerPointEntity());
                }
            }
            markerOnclickListener.onMarkers(points);
        }
        return false;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        LogHelper.i("map", "onGetGeoCodeResult");
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a null or failed result destination keeps its previous value.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            LogHelper.i("map", "onGetReverseGeoCodeResult");
        } else {
            destination = result.getAddress();
        }
    }

    /**
     * Implemented by the host to receive clicked points: onMarker for a single marker, onMarkers
     * for all points in a clicked cluster.
     */
    public interface MarkerOnclickListener {
        void onMarker(MarkerPointEntity markerPoint);
        void onMarkers(List<MarkerPointEntity> markerPointEntities);
    }

    /**
     * Before a view exists the entity is only stored and later picked up by onViewCreated;
     * afterwards initMap runs at once, converting the new points and scheduling run().
     */
    public void updateLocationLatLng(LocationLatLngEntity entity){
        this.locationLatLngEntity = entity;
        if (null != rootView){
            this.initMap();
        }
    }


    /**
     * The loading and error hooks from the base class do nothing in this fragment, and
     * initPresenter supplies no presenter.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showErrorMsg(String errorMsg) {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onGranted(int requestCode) {
        // The listener uses mBaiduMap and mClusterManager from run(); each fix moves the camera to
        // the device at the current zoom and re-clusters the markers.
        LocationManager.getInstance().init(getContext(), new LocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                //设置中心点以及地图缩放级别
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), zoom);
                //动画的方式到中间
                mBaiduMap.animateMapStatus(status);
                mClusterManager.cluster();
            }
        });
        LocationManager.getInstance().startLocation();
    }

    /**
     * Denial is ignored, leaving the map at its initial centre.
     */
    @Override
    public void onDenied(int requestCode) {

    }
}

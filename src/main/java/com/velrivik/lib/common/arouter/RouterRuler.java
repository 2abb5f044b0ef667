/*
 * Routing helper built on ARouter. init must run once per application before any navigation, since
 * ARouter has to be initialized before it builds routes. Each start method on the singleton picks
 * a route path and packs a Bundle of extras, then hands both to startActivity. startActivity
 * navigates and can finish the calling Activity once the target is reached. The map guide helpers
 * wrap one marker point with its coordinate system into a serializable location entity before
 * opening the guide screen.
 */
package com.velrivik.lib.common.arouter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.base.LocationMapFragment;
import com.velrivik.lib.common.entity.LocationLatLngEntity;
import com.velrivik.lib.common.entity.MarkerPointEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由规则
 */
public class RouterRuler {

    /**
     * Route paths given to ARouter build; navigation resolves them against the routes registered
     * with ARouter.
     */
    public static final String ROUTERPATH_HOMEFRAGMENT = "/home/MainFragment";
    public static final String ROUTERPATH_HOMEACTIVITY = "/main/HomeActivity";

    public static final String ROUTERPATH_LOCATIONMAPFRAGMENT = "/home/LocationMapFragment";

    public static final String ROUTERPATH_USER_PERSONALACTIVITY="/user/PersonalActivity";
    public static final String ROUTERPATH_SETTING_SETTINGACTIVITY="/setting/SettingActivity";
    public static final String ROUTERPATH_SOLARPOWERSTATION_SOLARPOWERSTATIONACTIVITY = "/SolarPowerStation/SolarPowerStationActivity";
    public static final String ROUTERPATH_USER_LOGINACTIVITY = "/user/LoginActivity";
    public static final String ROUTERPATH_USER_AuthenticationActivity = "/user/AuthenticationActivity";

    public static final String ROUTERPATH_SETTING_MINEFRAGMENT = "/setting/MineFragment";

    public static final String ROUTERPATH_CLEANERTASKDETAILSACTIVITY = "/cleaner/TaskDetailsActivity";
    public static final String ROUTERPATH_CLEANERHOMEFRAGMENT = "/cleaner/MainFragment";
    public static final String ROUTERPATH_MAPGUIDEACTIVITY = "/cleaner/MapGuideActivity";//导航

    public static final String ROUTERPATH_COMMON_WEBACTIVITY="/common/CommonWebActivity";

    /**
     * Bundle keys for the cleaner task details screen; the receiving screen has to read these same
     * strings.
     */
    public static final String KEY_FOR_CLEANER_TASK_ID = "com.brareto.cleaner.key.KEY_FOR_CLEANER_TASK_ID";
    public static final String KEY_FOR_CLEANER_SUB_TASK_ID = "com.brareto.cleaner.key.KEY_FOR_CLEANER_SUB_TASK_ID";

    /**
     * volatile, so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile RouterRuler sRouterRuler;

    /**
     * The debug and log switches are set before ARouter.init, so they already apply while ARouter
     * initializes.
     */
    public static void init(Application application, boolean isDebug){
        if (isDebug) {
            ARouter.openDebug();
            ARouter.openLog();
        }
        ARouter.init(application);
    }

    private RouterRuler() {
    }

    public static RouterRuler getInstance() {
        // The outer check skips the lock once the instance exists. The inner check keeps two
        // threads that both saw null from creating two instances.
        if (sRouterRuler == null) {
            synchronized (RouterRuler.class) {
                if (sRouterRuler == null) {
                    sRouterRuler = new RouterRuler();
                }
            }
        }
        return sRouterRuler;
    }

    public Fragment getFragmentByUrl(String url){
        // The cast throws ClassCastException if the route resolves to something other than a
        // support Fragment.
        return (Fragment) ARouter.getInstance().build(url).navigation();
    }

    /**
     * Builds the fragment directly instead of going through a route, passing the entity under the
     * same "locationlatlng" key that startMapGuideActivity uses.
     */
    public Fragment getLocationMapFragment(String markeTitle ,LocationLatLngEntity locationLatLngEntity){
        Fragment fragment = new LocationMapFragment();
        Bundle args = new Bundle();
        args.putSerializable("locationlatlng",locationLatLngEntity);
        fragment.setArguments(args);
        return fragment;
    }

    public void startPersonalActivity(Context context){
        startActivity(context, ROUTERPATH_USER_PERSONALACTIVITY, null,false);
    }
    public void startSettingActivity(Context context){
        startActivity(context, ROUTERPATH_SETTING_SETTINGACTIVITY, null,false);
    }
    public void startLockActivity(Context context){
        startActivity(context, ROUTERPATH_SOLARPOWERSTATION_SOLARPOWERSTATIONACTIVITY, null,false);
    }
    public void startLoginActivity(Context context, Bundle bundle){
        startActivity(context, ROUTERPATH_USER_LOGINACTIVITY, bundle,false);
    }
    public void startAuthenticationActivity(Context context, Bundle bundle){
        startActivity(context, ROUTERPATH_USER_AuthenticationActivity, bundle,false);
    }
    public void startHomeActivity(Context context){
        // Only the home route passes isFinish true, so the calling Activity closes once the home
        // screen is reached.
        startActivity(context, ROUTERPATH_HOMEACTIVITY, null,true);
    }

    /**
     * The title and URL go in as string extras under EXTRA_TITLE and EXTRA_URL, which the web
     * screen has to read.
     */
    public void startCommonWebActivity(Context context,String title,String url){
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TITLE",title);
        bundle.putString("EXTRA_URL",url);
        startActivity(context, ROUTERPATH_COMMON_WEBACTIVITY, bundle,false);
    }

    /**
     * navigationType 1048577 makes startMapGuideActivity set csysType 1 (WGS84 in the comment
     * there). isBrandDeviceFlag picks the marker style.
     */
    public void startDeviceNavigationActivity(Context context,boolean isBrandDeviceFlag,double lon,double lat){
        startMapGuideActivity(context,isBrandDeviceFlag,lon,lat, 1048577);
    }

    /**
     * This always uses the brand marker style (65537). Its navigationType 1048578 maps to csysType
     * 2 (BD09LL in the comment in startMapGuideActivity).
     */
    public void startServiceNavigationActivity(Context context,double lon,double lat){
        startMapGuideActivity(context,true,lon,lat, 1048578);
    }

    /**
     * Overload for callers that only have coordinates; it passes an empty deviceUid.
     */
    private void startMapGuideActivity(Context context,boolean isBrandDeviceFlag,double lon,double lat,int navigationType){
        startMapGuideActivity(context,"",isBrandDeviceFlag,lon,lat,navigationType);
    }

    public void startMapGuideActivity(Context context,String deviceUid, boolean isBrandDeviceFlag,double lon,double lat,int navigationType){
        /**
         *  CSYSTYPE_WGS84 = 1, // 原始坐标系（即GPS坐标）
         *  CSYSTYPE_BD09LL = 2, // 百度坐标系
         *  CSYSTYPE_GCJ02 = 3, // 国测局坐标系
         */
        Bundle bundle = new Bundle();
        List<MarkerPointEntity> markerPointEntityList = new ArrayList<>();
        MarkerPointEntity markerPointEntity = new MarkerPointEntity();
        markerPointEntity.latitude  = lat;
        markerPointEntity.longitude = lon;
        // Any navigationType other than these two leaves csysType unassigned here.
        if(navigationType==1048577) markerPointEntity.csysType = 1;
        else if(navigationType==1048578) markerPointEntity.csysType = 2;
        // Example: startServiceNavigationActivity always passes true, so its marker gets 65537; a
        // non-brand device call gets 65538.
        if(isBrandDeviceFlag) markerPointEntity.markStyle = 65537;
        else  markerPointEntity.markStyle = 65538;
        markerPointEntityList.add(markerPointEntity);

        LocationLatLngEntity locationLatLngEntity = new LocationLatLngEntity();
        locationLatLngEntity.deviceUid = deviceUid;
        // markPoints always holds exactly one point here, the target location built above.
        locationLatLngEntity.needNavigation = true;
        locationLatLngEntity.markPoints = markerPointEntityList;
        locationLatLngEntity.navigationType = navigationType;
        // The entity is serialized under "locationlatlng", the same key that
        // getLocationMapFragment uses for its arguments.
        bundle.putSerializable("locationlatlng",locationLatLngEntity);
        startActivity(context,ROUTERPATH_MAPGUIDEACTIVITY,bundle,false);
    }

    public void startCleanerTaskDetailsActivity(Context context,String taskId){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FOR_CLEANER_TASK_ID,taskId);
        // The sub-task extra is filled with the current user id taken from the TBSdkManager user
        // manager.
        bundle.putString(KEY_FOR_CLEANER_SUB_TASK_ID, TBSdkManager.getTBUserManager().getUserId());
        startActivity(context,ROUTERPATH_CLEANERTASKDETAILSACTIVITY,bundle,false);
    }

    /**
     * 路由跳转
     *
     * @param path
     * @param bundle
     */
    public void startActivity(final Context context, String path, Bundle bundle, final boolean isFinish) {
        // Several callers pass a null bundle here, because their screens need no extras.
        ARouter.getInstance().build(path)
                .with(bundle)
                .navigation(context, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {
                    }

                    // onFound, onLost and onInterrupt do nothing, so isFinish takes effect only
                    // when the target is actually reached.
                    @Override
                    public void onLost(Postcard postcard) {

                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        // The caller is finished only after arrival, and only when the context is
                        // an Activity; any other Context is left alone.
                        if(isFinish&&context!=null&&context instanceof Activity){
                           ((Activity)context).finish();
                        }
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                    }
                });
    }



}

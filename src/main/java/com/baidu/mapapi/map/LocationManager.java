/*
 * Wraps one process-wide Baidu LocationClient for one-shot location fixes. getInstance returns the
 * single instance, init builds a new client, registers a listener and applies high-accuracy bd09ll
 * options with address lookup, and startLocation then starts it. Each result is passed to the
 * optional listener and the client is stopped right after, so the 1000 ms scan span does not keep
 * requests running once a fix arrives. init must run before startLocation, which uses the client
 * without a null check.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationManager {

    final String TAG = getClass().getSimpleName();

    public LocationClient mLocationClient = null;

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        // The holder class is initialized on first access, so the instance is created lazily and
        // once, with the JVM's class-initialization guarantee covering concurrent callers.
        return Build.Instance;
    }

    private static class Build {
        private static LocationManager Instance = new LocationManager();
    }

    /**
     *
     * @param context
     * @param myListener 定位结果回调，可以为null；收到一次定位结果后会停止定位
     */
    public  void init(Context context, LocationListener myListener){
        // Each call replaces the previous client without stopping it here.
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (myListener!=null) {
                    myListener.onReceiveLocation(bdLocation);
                }
                stopLocation();
            }
        } );

        LocationClientOption option = new LocationClientOption();

        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置返回定位结果是百度经纬度坐标系 ：bd09ll
        option.setCoorType("bd09ll");

        //每1000ms发起一次定位请求
        option.setScanSpan(1000);

        //打开Gps辅助定位
        option.setOpenGps(true);

        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);

        //可选，设置是否在stop的时候杀死定位服务进程
        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        //可选，设置扫描有效WiFi（连接状态）列表的有效期
        option.setWifiCacheTimeOut(300000);

        //可选，设置是否需要地址信息
        option.setIsNeedAddress(true);

        //可选，设置是否允许模拟GPS结果
        option.setEnableSimulateGps(false);

        mLocationClient.setLocOption(option);
    }


    public void startLocation(){
        Log.i(TAG, "开始定位");
        mLocationClient.start();
    }



    public void stopLocation(){
        if (mLocationClient!=null) {
            mLocationClient.stop();
        }
    }

}

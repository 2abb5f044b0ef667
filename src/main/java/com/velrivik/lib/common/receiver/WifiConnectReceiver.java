/*
 * Receives network state broadcasts and calls the listener once each time Wi-Fi connects to a
 * network whose name contains ssid. onReceive reads the NetworkInfo extra. On CONNECTED it asks
 * wifiConnected, which reads the SSID from WifiManager and checks it together with the IP address.
 * isConnected blocks repeat calls until a disconnected or non-matching broadcast clears it.
 */
package com.velrivik.lib.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.velrivik.lib.common.utils.LogHelper;

import java.util.List;

/**
 * @Description: wifi连接广播监听类
 */
public class WifiConnectReceiver extends BroadcastReceiver {

    private ConnecteListener connecteListener;
    /**
     * Matched as a substring of the connected name, not as the full name; setSsid can replace it.
     */
    private String ssid = "iSample_";


    /**
     * @param connecteListener 网络连接回调
     */
    public void setConnecteListener(ConnecteListener connecteListener) {
        this.connecteListener = connecteListener;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    private boolean isConnected = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
            LogHelper.i("test","onReceive");
            //判断网络是否已经连接
            boolean stateConnected = networkInfo.getState().equals(NetworkInfo.State.CONNECTED);
            if (stateConnected) {
                // With no listener set, a matching connection is also treated as not connected, so
                // the flag stays false and a listener added later still gets the next connection.
                if (wifiConnected(context) && connecteListener != null) {
                    if (!isConnected) {
                        isConnected = true;
                        connecteListener.onConnected();
                    }
                } else {
                    isConnected = false;
                }
            } else {
                isConnected = false;
            }
        }
    }

    /**
     * @param context
     * @Description:检查WiFi是否已经连接某一Wifi
     */
    public boolean wifiConnected(Context context) {
        WifiManager manager = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        WifiInfo wifiInfo = manager.getConnectionInfo();
        //获取wifi名称
        String wifiSSID = wifiInfo.getSSID();
        // Above Android O the name is looked up in the saved configuration with the same network
        // id. If no configuration matches, the WifiInfo value stays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            int networkId = wifiInfo.getNetworkId();
            List<WifiConfiguration> configuredNetworks = manager.getConfiguredNetworks();
            for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                if (wifiConfiguration.networkId == networkId) {
                    wifiSSID = wifiConfiguration.SSID;
                }
            }
        }

        Log.i("WifiConnectReceiver", "连接到网络 " + wifiSSID + "ip-->" + wifiInfo.getIpAddress());
        // A match needs a non-empty name that contains ssid and a non-zero IP. A quoted name such
        // as "iSample_01" inside quotes still matches, because contains ignores the surrounding
        // quotes.
        return !TextUtils.isEmpty(wifiSSID) && wifiSSID.contains(ssid) && wifiInfo.getIpAddress() != 0;
    }

    /**
     * 网络连接回调
     */
    public interface ConnecteListener {
        void onConnected();
    }

}

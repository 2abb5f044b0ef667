/*
 * Listens process-wide for connectivity-change broadcasts and publishes the result in the static
 * networkConnected flag and to one optional callback. getInstance creates the single instance on
 * first use. registerReceiver attaches the inner receiver to the application context and
 * unregisterReceiver detaches it, so the registration does not depend on the lifetime of any
 * activity.
 */
package com.velrivik.lib.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrivik.lib.common.libInterface.NetStatuesChangeCallback;

public class NetworkBroadcastReceiver {
    private static NetworkBroadcastReceiver networkBroadcastReceiver;
    private NetStatuesChangeCallback netStatuesChangeCallback;
    /**
     * Static, so it can be read without the instance. It stays false until registerReceiver runs,
     * and it is then updated by each qualifying broadcast.
     */
    public static boolean networkConnected;
    /**
     * Guards unregisterReceiver, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean hasRegister = false;

    private NetworkBroadcastReceiver() {
    }

    public static NetworkBroadcastReceiver getInstance() {
        if (networkBroadcastReceiver == null) {
            networkBroadcastReceiver = new NetworkBroadcastReceiver();
        }
        return networkBroadcastReceiver;
    }

    public void registerReceiver(Context context) {
        hasRegister = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(receiver, intentFilter);
        // The initial value reflects Wi-Fi only; later broadcasts set it from the state of
        // the active network.
        networkConnected = NetWorkUtil.IsWiFiConnected(context);
    }

    public void unregisterReceiver(Context context) {
        if (hasRegister) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
        hasRegister = false;
    }

    /**
     * Holds only one callback: a new one replaces the old, and null stops the notifications.
     */
    public void setNetStatuesChangeCallback(NetStatuesChangeCallback netStatuesChangeCallback) {
        this.netStatuesChangeCallback = netStatuesChangeCallback;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the network-info extra is ignored. When the extra is present it
            // only triggers the check, and the published value comes from the currently active
            // network. For example, if a mobile network drops while Wi-Fi stays up, the result is
            // true.
            NetworkInfo networkInfo = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeInfo = connectivityManager == null ? null
                        : connectivityManager.getActiveNetworkInfo();
                networkConnected = activeInfo != null && activeInfo.isConnected();
                if (null != netStatuesChangeCallback) {
                    netStatuesChangeCallback.netStatuesChange(networkConnected);
                }
            }
        }
    };
}

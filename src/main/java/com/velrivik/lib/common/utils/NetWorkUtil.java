/*
 * Answers questions about the device's network by querying ConnectivityManager and WifiManager on
 * each call, without keeping any state: whether an active network exists, whether it is Wi-Fi or
 * mobile, the Wi-Fi name, and an address derived from DHCP. A private helper runs the shell ping
 * command and collects its output line by line into an optional StringBuffer. startWiFiSetting
 * opens a system settings screen chosen by API level.
 */
package com.velrivik.lib.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NetWorkUtil {

    /**
     * 获取手机热点ip
     */
    public static String getHostIP(Context mContext) {
        // Takes the device's own DHCP-assigned IPv4 address and replaces its last octet with 1, so
        // a.b.c.d becomes a.b.c.1. With no WifiManager the result is an empty string.
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            DhcpInfo info = wifiManager.getDhcpInfo();
            String ip = Formatter.formatIpAddress(info.ipAddress);
            return ip.substring(0, ip.lastIndexOf(".")) + ".1";
        }
        return "";
    }

    /**
     * Runs "ping -c N host" as a child process. It returns true only when the process exits with
     * code 0. Each output line and a final status line are appended to result, which may be null.
     * An IOException or an interrupt returns false and leaves result partly filled.
     */
    private static boolean ping(String ipAddress, int pingTimes, StringBuffer result) {
        boolean status = false;
        String pingCommand = "ping -c " + pingTimes + " " + ipAddress;
        Runtime runtime;
        Process process = null;
        BufferedReader in = null;
        try {

            runtime = Runtime.getRuntime();
            process = runtime.exec(pingCommand);
            if (process == null) {
                append(result, "ping fail:process is null.");
                return false;
            }
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String lineString = null;
            // Standard output is drained to its end before waitFor, so the child cannot stall on a
            // full pipe while this thread waits for it.
            while ((lineString = in.readLine()) != null) {
                append(result, lineString);
                Log.e("ping", "readLine");
            }
            int exitValue = process.waitFor();
            if (exitValue == 0) {
                Log.i("ping", "exec cmd success:" + pingCommand);
                append(result, "exec cmd success:" + pingCommand);
                status = true;
            } else {
                Log.e("ping", "exec cmd fail.");
                append(result, "exec cmd fail.");
            }
            append(result, "exec finished.");
        } catch (IOException e) {
            Log.e("ping", e.getLocalizedMessage());
        } catch (InterruptedException e) {
            Log.e("ping", e.getLocalizedMessage());
        } finally {
            // Always destroys the child process and closes the reader, including on the
            // early-return and exception paths.
            Log.i("ping", "ping exit.");
            if (process != null) {
                process.destroy();
            }
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                Log.e("ping", e.getLocalizedMessage());
            }
        }
        return status;
    }

    /**
     * A null buffer makes this a no-op. Each record is followed by a newline.
     */
    private static void append(StringBuffer result, String record) {
        if (result != null)
            result.append(record + "\n");
    }

    /**
     * Returns false when the service or the active network is missing. Otherwise it returns the
     * active network's availability flag, which is not the same as its connected state.
     */
    public static boolean isNetworkAvailable(Context activity) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetworkInfo() == null) {
            return false;
        }
        return cm.getActiveNetworkInfo().isAvailable();
    }

    public static boolean isWifiEnabled(Context activity) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when the active network is Wi-Fi and connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI
                && cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Checks only the type of the active network, not whether it is connected.
     */
    public static boolean is3rd(Context activity) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Returns false for a null context. Unlike isWifiEnabled, this checks only that the active
     * network is of Wi-Fi type, without looking at its state.
     */
    public static boolean IsWiFiConnected(Context mContext) {
        if (mContext == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return null != netInfo && netInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取连接WiFi的SSID
     */
    public static String getSSID(Context activity) {
        // The system reports the name wrapped in double quotes, so every quote character is
        // removed. A hidden network yields the fixed text "Unkonw WiFi", and a missing manager or
        // missing connection info yields an empty string.
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager) {
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            if (wifiinfo != null) {
                if (!wifiinfo.getHiddenSSID()) {
                    String Str = wifiinfo.getSSID().replaceAll("\"", "");
                    LogHelper.i("test", "===========" + Str + "===" + wifiinfo.getSSID());
                    return Str;
                } else {
                    return "Unkonw WiFi";
                }
            }
        }
        return "";
    }

    public static void startWiFiSetting(Context mActivity) {
        // Above API level 10 this opens the general settings screen; at 10 and below it opens the
        // Wi-Fi settings screen.
        if (Build.VERSION.SDK_INT > 10) {
            mActivity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } else {
            mActivity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        }
    }

    /**
     * Callback shape that delivers a success flag together with the collected text output.
     */
    public interface PingResult {
        void onPingResult(boolean isSuccess, String result);
    }

}

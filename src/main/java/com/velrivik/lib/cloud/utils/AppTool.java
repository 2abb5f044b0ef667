/*
 * Gathers phone and app facts from Android. These are a per-install id kept in private
 * SharedPreferences, the app's version code, a blocking host lookup, and the Build strings for
 * maker, model, name and OS release.
 */
package com.velrivik.lib.cloud.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.InetAddress;
import java.util.UUID;

/**
 * 手机与应用信息
 */
public class AppTool {
    private static final String SP_NAME = "tb_app_tool";
    private static final String KEY_UUID = "device_uuid";

    /**
     * 本次安装的手机标识，首次调用时生成并保存
     */
    public static synchronized String buildDeviceUUID(Context context) {
        // The id survives restarts but not clearing app data or uninstalling, since both remove
        // the preference file. synchronized stops two first calls from creating two different ids.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            // Removing the dashes leaves 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // value for the next call.
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives 0 if the package can't be found.
            return 0;
        }
    }

    /**
     * 域名解析（阻塞），失败返回 ""
     */
    public static String getIpByHost(String host) {
        try {
            // Blocks on DNS, so call it off the main thread. Any failure, including an unknown
            // host, yields "".
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneCompany() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneName() {
        // Joins brand and model with one space.
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getPhoneSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}

/*
 * Wraps one private SharedPreferences file, opened from the application context under the name in
 * configName. It offers typed getters, a generic put, and named accessors for a few fixed keys.
 * Each write goes through apply(), which updates memory at once and writes to disk in the
 * background. Every call fetches the preferences object again instead of caching it.
 */
package com.velrivik.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrivik.lib.common.BaseApplication;

import java.util.Map;

/**
 * Description: SharePrefrence帮助类
 *
 */
public class SPHelper {

    /**
     * Public and mutable: changing it makes later calls use a different file, while data stored
     * under the old name stays in that old file.
     */
    public static String configName = "shared_data";

    public static SharedPreferences getSp() {
        return BaseApplication.getApp().getSharedPreferences(configName,
                Context.MODE_PRIVATE);
    }

    /**
     * String, Integer, Boolean, Float and Long values are stored with their own types. Any other
     * value is stored as its toString() text, so a Double 1.5 becomes the string "1.5" and must be
     * read back with getString. A null value throws NullPointerException at toString().
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Reading a key that was stored with a different type, such as getInt on a string, throws
     * ClassCastException in SharedPreferences.
     */
    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    /**
     * The int default is widened to long before the lookup.
     */
    public static long getLong(String key, int defValue) {
        return getSp().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getSp().getFloat(key, defValue);
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }

    /**
     * Removes every key, including the fixed ones below, so isFirstIn returns true again
     * afterwards.
     */
    public static void clear() {
        getSp().edit().clear().apply();
    }

    public static boolean contains(String key) {
        return getSp().contains(key);
    }

    public static Map<String, ?> getAll() {
        return getSp().getAll();
    }

    private static final String SP_IS_FIRST_IN = "sp_is_first_in";

    public static boolean isFirstIn() {
        // Defaults to true until false has been stored through setFirstIn.
        return getSp().getBoolean(SP_IS_FIRST_IN, true);
    }

    public static void setFirstIn(boolean isFirstIn) {
        getSp().edit().putBoolean(SP_IS_FIRST_IN, isFirstIn).apply();
    }

    private static final String SP_ACCOUNT = "sp_account";

    public static String getAccount() {
        return getSp().getString(SP_ACCOUNT, "");
    }

    public static void setAccount(String account) {
        getSp().edit().putString(SP_ACCOUNT, account).apply();
    }

    /**
     * Uses the account string itself as the key, in the same file as the fixed keys. It returns an
     * empty string when nothing is stored.
     */
    public static String getSmartLinkPwd(String account) {
        return getSp().getString(account, "");
    }

    public static void setSmartLinkPwd(String account, String pwd) {
        getSp().edit().putString(account, pwd).apply();
    }

    private static final String SP_DROWSSAP = "sp_mmmmmmm";

    public static String getDrowssap() {
        return getSp().getString(SP_DROWSSAP, "");
    }

    public static void setDrowssap(String drowssap) {
        getSp().edit().putString(SP_DROWSSAP, drowssap).apply();
    }

    private static final String SP_IMG_CACHE_TIME = "sp_never_show_notification";

    public static long getShowNotificationDialog() {
        // Returns 0 when nothing has been stored under this key.
        return getSp().getLong(SP_IMG_CACHE_TIME, 0);
    }

    public static void setShowNotificationDialog(long time) {
        getSp().edit().putLong(SP_IMG_CACHE_TIME, time).apply();
    }


    private static final String SP_REDPOINT = "sp_show_redpoint";

    public static boolean isShowRedPoint() {
        // Defaults to false when nothing has been stored.
        return getSp().getBoolean(SP_REDPOINT, false);
    }

    public static void setShowRedPoint(boolean showRedPoint) {
        getSp().edit().putBoolean(SP_REDPOINT, showRedPoint).apply();
    }
}

/*
 * Returns a per-install device identifier that is cached in private SharedPreferences under the
 * key "sign". On the first call it tries four sources in order: the first line of the wlan0
 * interface address file, the telephony device id, the SIM serial number, and finally a random
 * UUID. Whichever value it gets is committed, so later calls return it straight from preferences.
 */
package com.brareto.data.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

public class PhoneSignUtil {
    public static String getPhoneSign(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
        String sign = sharedPreferences.getString("sign", "");
        // An empty stored value means nothing has been saved yet, so only then does the lookup
        // chain run.
        if (TextUtils.isEmpty(sign)) {
            try {
                Process start = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
                InputStreamReader inputStreamReader = new InputStreamReader(start.getInputStream());
                LineNumberReader lineNumberReader = new LineNumberReader(inputStreamReader);
                try {
                    // If the command prints nothing, readLine returns null and trim throws, which
                    // the catch turns into a random UUID; the inner finally still destroys the
                    // process and closes the reader.
                    sign = lineNumberReader.readLine().trim();
                } finally {
                    start.destroy();
                    lineNumberReader.close();
                }
                // The telephony lookups run only when the address line was empty, and any
                // exception they throw also falls into the catch.
                if (TextUtils.isEmpty(sign)) {
                    TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                    sign = tm.getDeviceId();
                    if (TextUtils.isEmpty(sign))
                        sign = tm.getSimSerialNumber();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (TextUtils.isEmpty(sign)) {
                    sign = UUID.randomUUID().toString();
                }
            } finally {
                // Fall back to a random id so a sign is always stored
                if (TextUtils.isEmpty(sign)) {
                    sign = UUID.randomUUID().toString();
                }
                // The finally block runs on success and on failure, and commit writes
                // synchronously, so a non-empty sign is persisted before the method returns.
                sharedPreferences.edit().putString("sign", sign).commit();
            }
        }
        return sign;
    }
}

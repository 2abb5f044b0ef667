/*
 * Hands out random serial numbers while avoiding recently used ones, keeping each used serial with
 * a millisecond timestamp in uselessSerials. init reloads serials persisted in the "serials"
 * preferences that are under 70 s old, then empties that store. release writes back the entries
 * still within range. getSerial draws a number, records it and prunes expired entries on every
 * call.
 */
package com.velrivik.lib.cloud.command;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velrivik.lib.cloud.command.other.ISerialManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 序列号管理类，已用序列号保留70秒
 */

public class SerialManager implements ISerialManager {

    private static volatile SerialManager manager;
    private Context context;
    private final int time = 70000;
    @SuppressLint("UseSparseArrays")
    private Map<String, String> uselessSerials;

    private SerialManager() {
        uselessSerials = new HashMap<>();
    }

    static SerialManager getInstance() {
        if (manager == null) {
            synchronized (CommandManager.class) {
                if (manager == null) {
                    manager = new SerialManager();
                }
            }
        }
        return manager;
    }

    void init(Context context) {
        this.context = context;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("serials", Context.MODE_PRIVATE);
            Map<String, ?> map = sp.getAll();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // Keeps entries younger than 70 s; persisted values are read as Strings, as
                // release writes them.
                if ((System.currentTimeMillis() - Long.valueOf((String) entry.getValue())) < time) {
                    uselessSerials.put(String.valueOf(entry.getKey()), entry.getValue() + "");
                }
            }
            sp.edit().clear().apply();
            Log.i("test", "read uselessSerials:" + uselessSerials.size());
        }
    }

    void release() {
        if (context != null) {
            Log.i("test", "save uselessSerials:" + uselessSerials.size());
            SharedPreferences sp = context.getSharedPreferences("serials", Context.MODE_PRIVATE);
            for (Map.Entry<String, String> entry : uselessSerials.entrySet()) {
                // Future stamps from getSerial give a negative age, so they always pass this check
                // and are saved.
                if ((System.currentTimeMillis() - Long.valueOf(entry.getValue())) < time) {
                    sp.edit().putString(entry.getKey(), entry.getValue()).apply();
                }
            }
        }
    }

    @Override
    public String getSerial() {
        String str = "0";
        // Up to 30 draws in 1..2147483647, sleeping 3 ms after each collision; if all 30 collide,
        // the last draw is returned anyway.
        for (int i = 0; i < 30; i++) {
            int value = (int) (1 + Math.random() * (2147483647));
            str = value + "";
            if (!uselessSerials.containsKey(str)) {
                break;
            } else {
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // The stamp is set 350000 ms ahead and pruning drops entries older than 70000 ms, so a
        // serial issued at t=0 stays reserved until after t=420000.
        uselessSerials.put(str, String.valueOf((System.currentTimeMillis() + time*5)));
        clearTimeoutSerials();
        return str;
    }

    @Override
    public void updateSerial(String serials) {
        // Stamped with the current time, so an updated serial stays reserved for only 70 s.
        uselessSerials.put(serials, System.currentTimeMillis() + "");
    }

    private void clearTimeoutSerials() {
        Iterator<Map.Entry<String, String>> it = uselessSerials.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (System.currentTimeMillis() - Long.valueOf(entry.getValue()) > time) {
                Log.i("test", "clearTimeoutSerials:");
                it.remove();
            }
        }
    }

}

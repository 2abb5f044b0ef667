package com.velrivik.lib.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the app's live activities, newest last.
 */
public class ActivityManager {

    private static final ActivityManager manager = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getManager() {
        return manager;
    }

    public synchronized void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest activity, or null when none is open.
     */
    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every open activity of the given class.
     */
    public synchronized void CloseActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity except those of the given class.
     */
    public synchronized void closeAllActivity(Class<?> except) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != except) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}

/*
 * Wraps a Context to register two notification channels and build notifications on them. From API
 * 26, the constructor creates both channels. getNotification1 builds on the default-importance
 * channel and can attach an activity intent; getNotification2 builds on the high-importance
 * channel. notify posts a builder through a NotificationManager fetched once and cached. Below API
 * 26, both builders return null.
 */
package com.brareto.scrubbercustom.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.brareto.scrubbercustom.R;

/**
 * 自定义通知类
 */
public class NotificationHelper extends ContextWrapper {

    /**
     * These ids are passed to Notification.Builder too, so changing one registers a new channel
     * instead of altering the existing one.
     */
    public static final String PRIMARY_CHANNEL = "default";
    public static final String SECONDARY_CHANNEL = "second";

    private NotificationManager mManager;

    public NotificationHelper(Context base) {
        super(base);
        // Channels exist only from API 26. Creating a channel whose id is already registered does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1 = new NotificationChannel(PRIMARY_CHANNEL, getString(R.string.base_app_name),
                NotificationManager.IMPORTANCE_DEFAULT);
            channel1.setLightColor(Color.GREEN);
            channel1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(channel1);

            NotificationChannel channel2 = new NotificationChannel(SECONDARY_CHANNEL, getString(R.string.base_app_name),
                NotificationManager.IMPORTANCE_HIGH);
            channel2.setLightColor(Color.BLUE);
            channel2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager().createNotificationChannel(channel2);
        }
    }

    public Notification.Builder getNotification1(Context context, Class cls, boolean isIntent, int extra_type, String extra_data,  String title, String body) {
        Notification.Builder notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(getSmallIcon())
                .setAutoCancel(true);
            if (isIntent) {
                Intent intent = new Intent(context, cls);
                intent.putExtra("extra_data", extra_data);
                intent.putExtra("extra_type", extra_type);
                // With request code 0 and FLAG_UPDATE_CURRENT, notifications targeting the same
                // activity class share one PendingIntent, and its extras are replaced on each
                // call.
                PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setContentIntent(pi);
            }
        }
        return notification;
    }

    public Notification.Builder getNotification2( String title, String body) {
        Notification.Builder notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(getApplicationContext(), SECONDARY_CHANNEL)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(getSmallIcon())
                .setAutoCancel(true);
        }
        return notification;


    }

    /**
     * The builder must be non-null, so a null result from either getter cannot be passed here.
     * Reusing an id replaces the notification already shown under it.
     */
    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    private int getSmallIcon() {
        return R.mipmap.logo_192;
    }

    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }
}

/*
 * Click listener base that drops clicks arriving within one second of the last accepted click and
 * passes the rest to onNoDoubleClick.
 */
package com.velrivik.lib.common.views;

import android.view.View;

import java.util.Calendar;

/**
 * 防止多次点击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Only accepted clicks reset the timer: clicks at 0, 800 and 1200 ms pass the first and
        // third.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}

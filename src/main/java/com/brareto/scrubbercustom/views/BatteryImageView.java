/*
 * Battery icon built by stacking a coloured background frame, a clipped fill image and a charging
 * overlay in a RelativeLayout. setProgress reads isOnline to choose between the level colours and
 * the offline look, so setDeviceIsonline must be called before it to take effect. setProgress then
 * clips the fill to the progress value. Only the constructor that takes attributes creates the
 * child views that setCharging and setProgress use.
 */
package com.brareto.scrubbercustom.views;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brareto.scrubbercustom.R;
import com.velrivik.lib.common.utils.DensityUtil;

public class BatteryImageView extends RelativeLayout {

    private ImageView imageView;

    private ImageView chargingImageView;
    private boolean isOnline = true;

    public BatteryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryImageView(Context context) {
        super(context);
    }

    public void initView(Context context) {
        imageView = new ImageView(context);
        // The 2dp left padding insets the fill within the frame.
        imageView.setPadding(DensityUtil.dip2px(context, 2), 0, 0, 0);
        chargingImageView = new ImageView(context);
        addView(imageView);
        // The overlay is added after the fill so it draws on top, and it stays hidden until
        // setCharging(true).
        chargingImageView.setImageResource(R.drawable.home_battery_ing);
        chargingImageView.setVisibility(GONE);
        addView(chargingImageView);
    }

    public void setCharging(boolean isCharging) {
        chargingImageView.setVisibility(isCharging ? VISIBLE : GONE);
    }

    public void setDeviceIsonline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setProgress(int progress) {
        // Bands are 50 and up green, 20 to 49 yellow, below 0 the offline look, and 0 to 19 red.
        // An offline device gets the offline look whatever the progress.
        if (isOnline) {
            if (progress >= 50) {//绿色
                setBackgroundResource(R.drawable.home_battery_green1);
                imageView.setImageResource(R.drawable.custom_clip_battery_green2);
            } else if (progress >= 20) {//黄色
                setBackgroundResource(R.drawable.home_battery_yellow1);
                imageView.setImageResource(R.drawable.custom_clip_battery_yellow2);
            } else if (progress < 0) {//未知
                setBackgroundResource(R.drawable.home_battery_offline1);
                imageView.setImageResource(R.drawable.custom_clip_battery_offline2);
            } else {
                setBackgroundResource(R.drawable.home_battery_red1);
                imageView.setImageResource(R.drawable.custom_clip_battery_red2);
            }
        } else {
            setBackgroundResource(R.drawable.home_battery_offline1);
            imageView.setImageResource(R.drawable.custom_clip_battery_offline2);
        }
        // The cast needs every fill drawable chosen above to be a ClipDrawable. ClipDrawable
        // levels run from 0 to 10000, so progress acts as a percentage: 45 gives level 4500 and
        // shows 45% of the fill.
        ClipDrawable drawable = (ClipDrawable) imageView.getDrawable();
        drawable.setLevel(progress * 100);
    }
}

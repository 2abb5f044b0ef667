/*
 * Loops one picture scrolling vertically inside a FrameLayout by stacking two ImageViews that show
 * the same resource and run identical endless TranslateAnimations, the second started later than
 * the first. The delay is a fraction of one pass, so while one copy leaves its spot the other is
 * already entering. startAnim calls stopAnim first, which cancels both animations and the pending
 * start of the second, so repeated starts never leave two loops running.
 */
package com.velrivik.lib.common.views.degreeprogress;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class VerticalAnimImageView extends FrameLayout {

    /**
     * Length of one pass in milliseconds; both copies use it, and the second copy's delay is
     * derived from it.
     */
    private long ANIM_TIME = 1000;   //动画时间

    /**
     * Fraction of a pass by which the second copy lags; setRepeatInterval only accepts values in
     * (0, 1].
     */
    private float interval = 0.5f; //时间间隔

    protected ImageView imageView;    //前面的图片

    /**
     * 后面的图片
     */
    protected ImageView imageView1;

    /**
     * animation drives imageView and animation1 drives imageView1; both are rebuilt on every start
     * so the direction can change.
     */
    private TranslateAnimation animation;
    private TranslateAnimation animation1;
    /**
     * Kept as a field so stopAnim can remove it from the queue if the second copy has not started
     * yet.
     */
    private Runnable startBack;

    public VerticalAnimImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VerticalAnimImageView(@NonNull Context context) {
        this(context, null);
    }

    public VerticalAnimImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        //前面的View
        imageView = new ImageView(context);
        addView(imageView);

        //后面的View
        imageView1 = new ImageView(context);
        // Stays invisible until its delayed start, so it does not sit unmoved on top of the first
        // copy during the lag.
        imageView1.setVisibility(INVISIBLE);
        addView(imageView1);
    }

    /**
     * 设置两张图片的间隔
     *
     * @param interval 间隔
     */
    public void setRepeatInterval(float interval) {
        // Values outside (0, 1] are ignored and the previous interval stays; for example 1.5 or 0
        // leave the default 0.5 in place.
        if ((interval <= 1) && (interval > 0)) {
            this.interval = interval;
        }
    }

    /**
     * 设置图片
     *
     * @param res 图片资源
     */
    public void setImageResource(int res) {

        // Both copies get the same picture and CENTER_INSIDE, so the two halves of the loop look
        // alike.
        imageView.setImageResource(res);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        imageView1.setImageResource(res);
        imageView1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    }

    /**
     * 开始动画
     */
    public void startAnim(boolean invert) {

        //先停止动画
        stopAnim();

        //开始动画
        repeatAnim(invert);

    }

    /**
     * 停止动画
     */
    public void stopAnim() {

        // Both animations and the pending start of the second are cancelled, so startAnim can
        // replace them without two loops running at once.
        removeCallbacks(startBack);
        if (null != animation) {
            animation.cancel();
        }

        if (null != animation1) {
            animation1.cancel();
        }
    }

    /**
     * 重复动画
     *
     * @param invert 是否反转
     */
    private void repeatAnim(boolean invert) {

        imageView.setVisibility(VISIBLE);

        if (!invert) {

            //向下滚动
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF, -1.3f,
                    Animation.RELATIVE_TO_SELF, 1.3f);

            // Each animation moves its view from 1.3 of its own height above its resting place to
            // 1.3 below, with no horizontal movement, so every pass starts and ends fully clear of
            // the spot the picture sits in.
            animation1 = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF, -1.3f,
                    Animation.RELATIVE_TO_SELF, 1.3f);
        } else {
            //向上滚动
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF, 1.3f,
                    Animation.RELATIVE_TO_SELF, -1.3f);

            // The same travel reversed: from 1.3 heights below to 1.3 heights above.
            animation1 = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF, 1.3f,
                    Animation.RELATIVE_TO_SELF, -1.3f);

        }

        //动画时间
        animation.setDuration(ANIM_TIME);
        animation1.setDuration(ANIM_TIME);

        //动画结束后保持最终状态
        animation.setFillAfter(true);
        animation1.setFillAfter(true);

        //无限循环
        animation.setRepeatCount(Animation.INFINITE);
        // With an infinite repeat count each copy restarts from its start offset after every pass,
        // so the lag between the two stays constant.
        animation1.setRepeatCount(Animation.INFINITE);

        //开始动画
        imageView.startAnimation(animation);

        //延迟开始后面图片的动画
        long delayTime = (long) (ANIM_TIME * interval);
        // With the defaults the lag is (long) (1000 * 0.5) = 500 ms, half a pass behind the first
        // copy; an interval of 0.25 gives 250 ms.
        startBack = new Runnable() {
            @Override
            public void run() {
                imageView1.setVisibility(VISIBLE);
                imageView1.startAnimation(animation1);
            }
        };
        // Posted on this view's queue, so the second copy is started on the UI thread.
        postDelayed(startBack, delayTime);
    }
}

/*
 * Builds a round gauge by stacking a DegreeProgress drawing as the first child of a RelativeLayout
 * and a swappable center view, supplied by a CenterViewInterface, centred on top of it. Each
 * public styling and animation call is forwarded to the current CenterViewInterface and is ignored
 * while that interface is null. Range and progress go to the DegreeProgress, which is invalidated
 * after each change so it redraws. setDegreeProgress updates both layers, so the center readout
 * and the drawn gauge get the same value.
 */
package com.velrivik.lib.common.views.degreeprogress;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 圆形仪表
 **/
public class DegreeView extends RelativeLayout {

    /**
     * Created once in initView and never replaced; it gets the same attrs and defStyleAttr as this
     * view.
     */
    private DegreeProgress degreeProgress;
    private CenterViewInterface centerViewInterface;
    /**
     * The view currently added for the center, kept so addCenterView can remove it before adding
     * the next one.
     */
    private View centerView;

    public DegreeView(Context context) {
        this(context, null);
    }

    public DegreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DegreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initView, because addCenterView passes mContext to getCenterView.
        mContext = context;
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        // Added first, so any center view added later is drawn above it.
        degreeProgress = new DegreeProgress(context, attrs, defStyleAttr);
        addView(degreeProgress);

        //默认的中心view
        setCenterViewInterface(new DefaultCenterView());

        //添加UI视图
        addCenterView();
    }

    /**
     * 设置图片的特效
     *
     * @param resImg 资源
     * @param width  长度
     * @param height 宽度
     */
    public void setImageStyle(@DrawableRes int resImg, int width, int height) {
        if (centerViewInterface != null) {
            centerViewInterface.setImageStyle(resImg, width, height);
        }
    }

    /**
     * 设置度数符号距离度数内容的距离
     *
     * @param padding 距离
     */
    public void setDegreeSymbolPadding(int padding) {
        if (centerViewInterface != null) {
            centerViewInterface.setDegreeSymbolPadding(padding);
        }
    }

    /**
     * 设置温度距离提示语的距离
     *
     * @param padding 距离
     */
    public void setTipDegreePadding(int padding) {
        if (centerViewInterface != null) {
            centerViewInterface.setTipDegreePadding(padding);
        }
    }

    /**
     * 设置温度TextView的参数
     *
     * @param textSize  大小
     * @param textColor 颜色
     */
    public void setDegreeTextStyle(float textSize, int textColor) {
        if (centerViewInterface != null) {
            centerViewInterface.setDegreeText(textSize, textColor);
        }
    }

    /**
     * 设置度数的符号
     *
     * @param symbolText  文字
     * @param textSize    大小
     * @param symbolColor 颜色
     */
    public void setSymbolText(String symbolText, float textSize, int symbolColor) {
        if (centerViewInterface != null) {
            centerViewInterface.setSymbolText(symbolText, textSize, symbolColor);
        }
    }

    /**
     * 设置提示语
     *
     * @param tipText  提示语
     * @param textSize 大小
     * @param tipColor 颜色
     */
    public void setTipText(String tipText, float textSize, int tipColor) {
        if (centerViewInterface != null) {
            centerViewInterface.setTipText(tipText, textSize, tipColor);
        }
    }

    /**
     * 开始动画
     *
     * @param invertAnim 动画方向是否相反
     */
    public void startImageAnim(boolean invertAnim) {
        if (centerViewInterface != null) {
            centerViewInterface.startImageAnim(invertAnim);
        }
    }

    /**
     * 停止动画
     */
    public void stopImageAnim() {
        if (centerViewInterface != null) {
            centerViewInterface.stopImageAnim();
        }
    }

    /**
     * 添加中心View
     */
    private void addCenterView() {
        // Removing the old center view first keeps at most one center view in the layout when the
        // interface is swapped or this method runs again.
        if (centerView != null) {
            removeView(centerView);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Centers the view over the gauge whatever its own size.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        centerView = centerViewInterface.getCenterView(mContext);
        // A null center view is allowed; the gauge is then shown alone.
        if (centerView != null) {
            addView(centerView, layoutParams);
        }
    }

    /**
     * Assigned in the constructor before initView, so it is set before any method here reads it.
     */
    private Context mContext;

    /**
     * 设置中心View
     *
     * @param centerViewInterface 中心View
     */
    public void setCenterViewInterface(CenterViewInterface centerViewInterface) {
        // The new interface is stored before addCenterView runs, since addCenterView reads it to
        // build the replacement view.
        this.centerViewInterface = centerViewInterface;
        addCenterView();
    }

    /**
     * 设置度数范围
     *
     * @param minDegree 最小度数
     * @param maxDegree 最大度数
     */
    public void setDegreeRange(int minDegree, int maxDegree) {
        // The new range takes effect on the next draw, and invalidate requests that draw so the
        // gauge does not keep the old scale.
        degreeProgress.setMinDegree(minDegree);
        degreeProgress.setMaxDegree(maxDegree);
        degreeProgress.invalidate();
    }

    /**
     * 设置进度
     *
     * @param degree 度数
     */
    public void setDegreeProgress(int degree) {
        // The center readout is told first, then the gauge; a null interface only skips the
        // readout.
        if (centerViewInterface != null) {
            centerViewInterface.changeDegree(degree);
        }
        degreeProgress.setProgress(degree);
        degreeProgress.invalidate();
    }

}

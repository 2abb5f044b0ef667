/*
 * Contract for a center content view: getCenterView builds it, the setters style its degree,
 * symbol and tip texts, their paddings and the image, and changeDegree updates the shown number.
 */
package com.velrivik.lib.common.views.degreeprogress;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;

/**
 * A selected center view interface.
 *
 */
public interface CenterViewInterface {
    View getCenterView(Context context);

    void setDegreeText(float textSize, int textColor);

    void setSymbolText(String text, float textSize, int textColor);

    void setTipText(String tipText, float textSize, int tipColor);

    void startImageAnim(boolean top);

    void stopImageAnim();

    void setDegreeSymbolPadding(int padding);

    void setTipDegreePadding(int padding);

    void setImageStyle(@DrawableRes int resId, int w, int h);

    void changeDegree(int degree);
}

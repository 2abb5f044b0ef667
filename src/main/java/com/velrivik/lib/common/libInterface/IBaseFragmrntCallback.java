/*
 * Contract for title-bar images, a plain or animated spannable title, toasts, and background
 * resources for the base, title and center areas.
 */
package com.velrivik.lib.common.libInterface;

import android.text.Spannable;

public interface IBaseFragmrntCallback {
    void setLeftImage(String url, int reqID);
    void setRightImage(String url,int reqID);
    void setRightImage(int res,int backGroudRes);
    void setLeftImage(int res,int backGroudRes);
    void setTitleName(Spannable msg);
    void setTitleNameAnimation(Spannable msg);
    void playToast(String msg);
    void setBaseBg(int res);
    void setTitleBg(int res);
    void setCenterBg(int res);
}

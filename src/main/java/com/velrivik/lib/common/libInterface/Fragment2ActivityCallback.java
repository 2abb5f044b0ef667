/*
 * Host title-bar contract: left and right images by URL with a request id, by resource, or with a
 * background; side texts and their colors; the title; and a search box's visibility, hint and
 * input.
 */
package com.velrivik.lib.common.libInterface;

public interface Fragment2ActivityCallback {
    public void setLeftImage(String url,int reqID);
    public void setRightImage(String url,int reqID);
    public void setLeftImage(int resID);
    public void setRightImage(int resID);
    public void setRightImage(int resID,int backGround);
    public void setLeftImage(int resID,int backGround);
    public void setLeftText(String msg);
    public void setRightText(String msg);
    public void setSearcheHint(String msg);
    public void setTitleName(String msg);
    public void showSearchView(boolean isShow);
    public String getSearchInput();
    public void setRightTextColor(int color);
    public void setLeftTextColor(int color);
}

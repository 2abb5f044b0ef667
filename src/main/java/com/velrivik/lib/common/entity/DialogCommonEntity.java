/*
 * Options read by CommonTipDialog, which hides the icon, title, message or a button when the
 * matching field is left at zero, null or empty.
 */
package com.velrivik.lib.common.entity;

import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.View;

public class DialogCommonEntity {

    public String title;
    public String msg;
    public String leftBtnText;
    public String rightBtnText;
    public View.OnClickListener leftClick;
    public View.OnClickListener rightClick;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public DialogInterface.OnDismissListener dismissListener;

    public int msgGravity;

    /**
     * -1 keeps the layout's title color; titleSize is used only when above zero.
     */
    public int titleColor = -1;
    public int titleSize = -1;
    public int centerPadding;

    /**
     * Zero in any of these resource fields keeps the layout's default, or hides the icon.
     */
    @DrawableRes public int iconRes;
    @DrawableRes public int leftIconRes;
    @DrawableRes public int rightIconRes;
    @ColorRes public int leftTextColorRes;
    @ColorRes public int rightTextColorRes;
    public boolean clearIconTopMargin;
}

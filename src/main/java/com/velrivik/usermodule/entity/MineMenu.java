/*
 * Plain data holder for one menu row: a title, a description and a drawable resource id for its
 * icon.
 */
package com.velrivik.usermodule.entity;

import android.support.annotation.DrawableRes;

public class MineMenu {
    public String title;
    public String des;
    @DrawableRes
    public int iconRes;

    public MineMenu() {
    }

    public MineMenu(String title, String des, int iconRes) {
        this.title = title;
        this.des = des;
        this.iconRes = iconRes;
    }
}

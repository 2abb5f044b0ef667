/*
 * Holds one avatar choice: a drawable reference and whether it is the selected one, both set and
 * read through plain accessors.
 */
package com.velrivik.usermodule.module;

public class AvatarBean {
    private int avatarDraw;
    private boolean isSelect;

    public int getAvatarDraw() {
        return avatarDraw;
    }

    public void setAvatarDraw(int avatarDraw) {
        this.avatarDraw = avatarDraw;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

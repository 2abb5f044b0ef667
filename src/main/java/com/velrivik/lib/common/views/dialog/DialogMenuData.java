package com.velrivik.lib.common.views.dialog;

/**
 * One entry of a bottom menu dialog.
 */
public class DialogMenuData {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

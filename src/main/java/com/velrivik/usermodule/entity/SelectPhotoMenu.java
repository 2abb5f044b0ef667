/*
 * Dialog menu entry that adds a type field, meant to hold one of the two TYPE_ constants below.
 */
package com.velrivik.usermodule.entity;

import com.velrivik.lib.common.views.dialog.DialogMenuData;

public class SelectPhotoMenu extends DialogMenuData {
    public int type;

    public static final int TYPE_TOKE_PHOTO = 1;
    public static final int TYPE_SELECT_FROM_ALBUM = 2;
}

package com.velrivik.lib.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new text replaces the one showing.
 */
public class SingleToast {

    private static Toast mToast;

    public static void show(Context context, String text) {
        if (context == null)
            return;
        if (mToast != null)
            mToast.cancel();
        mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}

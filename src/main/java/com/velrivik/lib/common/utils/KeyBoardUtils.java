/*
 * Shows or hides the soft keyboard for one EditText through the system InputMethodManager. Both
 * methods return false for a null argument or a missing service; otherwise they return the
 * manager's own result.
 */
package com.velrivik.lib.common.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {
    public static boolean openSoftKeybord(Context mContext, EditText mEditText) {
        if (mContext == null || mEditText == null) {
            return false;
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            // Flag 0 requests an explicit show. The manager usually acts only when this EditText
            // has input focus, and it reports false otherwise.
            return mInputMethodManager.showSoftInput(mEditText, 0);
        }
        return false;
    }

    public static boolean closeSoftKeybord(Context mContext, EditText mEditText) {
        if (mContext == null || mEditText == null) {
            return false;
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            // Hiding goes by the EditText's window token, so a view that is not attached to a
            // window has no token and cannot close the keyboard.
            return mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        return false;
    }
}

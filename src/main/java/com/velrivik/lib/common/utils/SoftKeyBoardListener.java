/*
 * Registers a global layout listener on the activity's decor view and compares each visible frame
 * height with the last recorded one. A drop of more than 200 px is reported as the keyboard
 * showing and a rise of more than 200 px as it hiding, with the difference passed as the height.
 * The first layout only records the height. setListener creates an instance and attaches the
 * callback, and the shown code never removes the layout listener.
 */
package com.velrivik.lib.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard showing and hiding by watching the visible height of the decor view.
 */
public class SoftKeyBoardListener {

    private View rootView;
    /**
     * 0 means no layout has been seen yet; after that it holds the height recorded at the last
     * reported change.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight)
                    return;
                // A change of more than 200 px is taken as the keyboard.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    // Example: with 1920 recorded and 1100 visible the drop is 820, so
                    // keyBoardShow(820) runs and 1100 becomes the recorded height.
                    if (onSoftKeyBoardChangeListener != null)
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    // Changes of 200 px or less leave the recorded height as it was, so small
                    // steps add up until their total passes 200. For example, 1000 then 900 is
                    // ignored, but a following 750 reports 250.
                    if (onSoftKeyBoardChangeListener != null)
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.onSoftKeyBoardChangeListener = listener;
    }

    /**
     * The new instance is not returned; it stays reachable through the layout listener it
     * registered.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}

/*
 * Small window and screen helpers for the statistics screens: dimming a window, converting dp to
 * pixels, and reading the usable height and the screen width.
 */
package com.brareto.scrubbercustom.statistics.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

/**
 * 描述:统计模块通用工具
 */
public class CommonUtils {

    /**
     * 弹窗显示时调暗窗口背景, 1 恢复
     */
    public static void changeAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // The change only takes effect once the attributes are set back on the window; editing
        // params alone does nothing.
        activity.getWindow().setAttributes(params);
    }

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, which gives 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 可用的布局高度: 窗口可见区域的高度, 未布局时取屏幕高度
     */
    public static int getMaxLayoutHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (rect.height() > 0) {
            return rect.height();
        }
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

/*
 * Styles a clickable link span with no underline, in a colour the caller gives, and replaces the
 * URL-opening click with an optional callback.
 */
package com.velrivik.lib.common.views;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class NoUnderLineSpan extends URLSpan {
    String colorStr;
    private  onClickCallback mOnClickCallback;

    public NoUnderLineSpan(String url,String colorStr) {
        super(url);
        this.colorStr = colorStr;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // colorStr must be a format Color.parseColor accepts, or drawing throws
        // IllegalArgumentException.
        ds.setColor(Color.parseColor(colorStr));    // 设置文字颜色
    }

    @Override
    public void onClick(View widget) {
        // With no callback set, a click does nothing, since URLSpan's own click handler is not
        // called.
        if (mOnClickCallback != null) {
            mOnClickCallback.onClick();
        }
    }

    public interface onClickCallback {
        void onClick();
    }

    public void setmOnClickCallback(onClickCallback mOnClickCallback) {
        this.mOnClickCallback = mOnClickCallback;
    }
}

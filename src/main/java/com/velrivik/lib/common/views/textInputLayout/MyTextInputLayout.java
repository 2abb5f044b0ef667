/*
 * Subclasses the design library's TextInputLayout without changing its behaviour. Each of its
 * three constructors only passes its arguments to the matching TextInputLayout constructor.
 */
package com.velrivik.lib.common.views.textInputLayout;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

/**
 * Floating-hint layout of InputLayoutView.
 */
public class MyTextInputLayout extends TextInputLayout {

    public MyTextInputLayout(Context context) {
        super(context);
    }

    public MyTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

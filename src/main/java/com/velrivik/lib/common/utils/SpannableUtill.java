/*
 * Builds styled SpannableStrings for TextViews. The two colour variants split the text at its
 * first "(" and give the part before it and the part from "(" onward separate absolute pixel
 * sizes, read from dimension resource ids; both parts get the same colour. The icon variant
 * appends four characters to the text and draws a bitmap over them with an ImageSpan.
 */
package com.velrivik.lib.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.R;

public class SpannableUtill {
    public static SpannableString getSpannableTextBlue(String text, int firstTextSize, int secondTextSize) {
        SpannableString sp = new SpannableString(text);
        // The split point decides both ranges: for "12(kWh)" the index is 2, so the first size
        // applies to "12" and the second to "(kWh)". Text without "(" gives -1, and setSpan then
        // throws IndexOutOfBoundsException.
        int index = text.indexOf("(");
        // firstTextSize is a dimension resource id, not a size. getDimension returns pixels, the
        // cast truncates them to an int, and dip=false tells the span to use that value as pixels.
        sp.setSpan(new AbsoluteSizeSpan((int) BaseApplication.getApp().getResources().getDimension(firstTextSize), false), 0, index, 0);
        sp.setSpan(new ForegroundColorSpan(BaseApplication.getApp().getResources().getColor(R.color.c_26a5ff)), 0, index, 0);
        sp.setSpan(new AbsoluteSizeSpan((int) BaseApplication.getApp().getResources().getDimension(secondTextSize), false), index, sp.length(), 0);
        sp.setSpan(new ForegroundColorSpan(BaseApplication.getApp().getResources().getColor(R.color.c_26a5ff)), index, sp.length(), 0);
        return sp;
    }

    public static SpannableString getSpannableTextGray(String text, int firstTextSize, int secondTextSize) {
        SpannableString sp = new SpannableString(text);
        // Same split and size handling as the blue variant; only the colour resource differs.
        int index = text.indexOf("(");
        sp.setSpan(new AbsoluteSizeSpan((int) BaseApplication.getApp().getResources().getDimension(firstTextSize), false), 0, index, 0);
        sp.setSpan(new ForegroundColorSpan(BaseApplication.getApp().getResources().getColor(R.color.c_3fffffff)), 0, index, 0);
        sp.setSpan(new AbsoluteSizeSpan((int) BaseApplication.getApp().getResources().getDimension(secondTextSize), false), index, sp.length(), 0);
        sp.setSpan(new ForegroundColorSpan(BaseApplication.getApp().getResources().getColor(R.color.c_3fffffff)), index, sp.length(), 0);
        return sp;
    }

    public static SpannableString getSpannableTextWithIcon(Context context, String text, int iconRes) {
        // The resource is decoded to a full bitmap on every call, and ImageSpan keeps that bitmap
        // for drawing.
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
        ImageSpan span = new ImageSpan(context, iconBitmap);
        SpannableString spannableString = new SpannableString(text + "icon");
        // The span covers exactly the four appended characters, which are drawn as the bitmap. For
        // "Temp" the span runs from 4 to 8. Exclusive-exclusive flags keep text inserted at either
        // edge from joining the image.
        spannableString.setSpan(span, text.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}

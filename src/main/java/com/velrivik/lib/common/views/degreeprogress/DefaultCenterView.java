/*
 * Implements the center view by inflating a layout resource and keeping references to its degree,
 * symbol and tip text views and its animated image. getCenterView has to run before any other
 * method, because every other method uses those fields. Text sizes are applied in raw pixels, and
 * the padding and image setters rewrite the children's RelativeLayout parameters.
 */
package com.velrivik.lib.common.views.degreeprogress;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivik.lib.common.R;

/**
 * A default circle center content view.
 *
 */
public class DefaultCenterView implements CenterViewInterface {
    private TextView degreeTx;
    private TextView symbolTx;
    private TextView tipTx;
    private VerticalAnimImageView imageView;

    @Override
    public View getCenterView(Context context) {
        // Inflated without a parent, so each call builds a new view tree and the fields then point
        // into the latest one.
        View view = LayoutInflater.from(context).inflate(R.layout.default_center_view, null);
        degreeTx = (TextView) view.findViewById(R.id.degree);
        symbolTx = (TextView) view.findViewById(R.id.symbol);
        tipTx = (TextView) view.findViewById(R.id.tip);
        imageView = (VerticalAnimImageView) view.findViewById(R.id.image);
        return view;
    }

    @Override
    public void setDegreeText(float textSize, int textColor) {
        // Only styles the number; its text comes from changeDegree.
        setTextStyle(degreeTx, textSize, textColor);
    }

    @Override
    public void setSymbolText(String text, float textSize, int textColor) {
        symbolTx.setText(text);
        setTextStyle(symbolTx, textSize, textColor);
    }

    private void setTextStyle(TextView textView, float textSize, int textColor) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
    }

    @Override
    public void setTipText(String tipText, float textSize, int tipColor) {
        tipTx.setText(tipText);
        setTextStyle(tipTx, textSize, tipColor);
    }

    @Override
    public void startImageAnim(boolean top) {
        imageView.startAnim(top);
    }

    @Override
    public void stopImageAnim() {
        imageView.stopAnim();
    }

    @Override
    public void setDegreeSymbolPadding(int padding) {
        // The cast holds only when the text view sits in a RelativeLayout; setMargins replaces all
        // four margins, leaving only the right one set to padding.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) degreeTx.getLayoutParams();
        param.setMargins(0, 0, padding, 0);
        degreeTx.setLayoutParams(param);
    }

    @Override
    public void setTipDegreePadding(int padding) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tipTx.getLayoutParams();
        // Same pattern, with only the top margin set.
        param.setMargins(0, padding, 0, 0);
        tipTx.setLayoutParams(param);
    }

    @Override
    public void setImageStyle(@DrawableRes int resId, int w, int h) {
        imageView.setImageResource(resId);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = w;
        params.height = h;
        imageView.setLayoutParams(params);
    }

    @Override
    public void changeDegree(int degree) {
        degreeTx.setText(String.valueOf(degree));
    }
}

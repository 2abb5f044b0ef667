/*
 * Default footer holding a tip text and a progress bar inflated from one layout; each
 * FooterUIHandler state swaps the tip string and shows the bar only while loading. Visibility
 * calls go straight to this view's own visibility.
 */
package com.velrivik.lib.common.views.loadmore;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrivik.lib.common.R;

/**
 * 默认的底部加载视图
 **/
public class DefaultFooterView extends AbstructFooterView {

    private ProgressBar progressBar;
    private TextView show;
    private Context mContext;

    public DefaultFooterView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    /**
     * This constructor skips init, so the tip and progress bar stay null and the three state
     * methods do nothing.
     */
    public DefaultFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Keeps the footer at least as tall as the named dimension resource even when the inflated
        // content is shorter.
        setMinimumHeight((int) context.getResources().getDimension(R.dimen.dp50));

        View view = LayoutInflater.from(context).inflate(R.layout.footerview_default, null);

        progressBar = (ProgressBar) view.findViewById(R.id.pg);
        show = (TextView) view.findViewById(R.id.progress_tip);

        addView(view);
    }

    @Override
    public void loadPrepare() {
        // Guards the constructor path that never ran init.
        if (null != show && progressBar != null) {
            show.setText(getResources().getString(R.string.load_prepare));
            progressBar.setVisibility(GONE);
        }

    }

    @Override
    public void loadMore() {
        if (null != show && progressBar != null) {
            show.setText(getResources().getString(R.string.loading));
            // The bar shows only in the loading state; prepare and complete hide it again.
            progressBar.setVisibility(VISIBLE);
        }

    }

    @Override
    public void loadComplete() {
        if (null != show && progressBar != null) {
            show.setText(getResources().getString(R.string.load_complete));
            progressBar.setVisibility(GONE);
        }

    }

    @Override
    public void loadmoreVisible(int mode) {
        // mode goes straight to setVisibility, so it should be VISIBLE, INVISIBLE or GONE.
        setVisibility(mode);
    }

    @Override
    public int getLoadmoreVisible() {
        return getVisibility();
    }
}

/*
 * Base for load-more footers: a LinearLayout that also implements FooterUIHandler, so
 * LoadMoreListView can add it as a view and drive its states through one reference. The
 * constructors only pass through to LinearLayout.
 */
package com.velrivik.lib.common.views.loadmore;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AbstructFooterView extends LinearLayout implements FooterUIHandler{
    public AbstructFooterView(Context context) {
        super(context);
    }

    public AbstructFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstructFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

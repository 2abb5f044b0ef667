/*
 * GridLayoutManager that makes header and footer positions of a HeaderViewAdapter span the full
 * row. Other positions take their span from the overridable getSpanSize, which receives the
 * position with headers removed. The lookup is installed in every constructor through the
 * superclass, and the public setSpanSizeLookup is overridden to do nothing, so it cannot be
 * replaced afterwards.
 */
package com.brareto.scrubbercustom.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class HeaderViewGridLayoutManager extends GridLayoutManager {

    private HeaderViewAdapter mAdapter;
    public HeaderViewGridLayoutManager(Context context, int spanCount, HeaderViewAdapter adapter) {
        super(context, spanCount);
        this.mAdapter=adapter;
        setSpanSizeLookup();
    }

    public HeaderViewGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, HeaderViewAdapter adapter) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mAdapter=adapter;
        setSpanSizeLookup();
    }

    public HeaderViewGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, HeaderViewAdapter adapter) {
        super(context, spanCount, orientation, reverseLayout);
        this.mAdapter=adapter;
        setSpanSizeLookup();
    }

    /**
     * Without an adapter, every position takes one span.
     */
    private void setSpanSizeLookup() {
        super.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(mAdapter==null){
                    return 1;
                }else if(mAdapter.isHeader(position)||mAdapter.isFooter(position)){
                    return getSpanCount();
                }
                // Example: with 1 header, grid position 3 is passed as item position 2.
                position=position-mAdapter.getHeadersCount();
                return HeaderViewGridLayoutManager.this.getSpanSize(position);
            }
        });
    }
    /**
     * Default of one span per item. Subclasses override this to widen items, indexed from the
     * first wrapped item.
     */
    public int getSpanSize(int position){
        return 1;
    }
    /**
     * Ignores any lookup passed in, keeping the header and footer lookup installed by the
     * constructor.
     */
    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
    }

}

/*
 * Describes one row kind: its layout, which items it matches, and how it binds them.
 */
package com.velrivik.lib.common.adapter.commonadapter;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}

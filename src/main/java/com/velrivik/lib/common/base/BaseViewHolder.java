/*
 * Wraps one RecyclerView row and caches its child views by id in a SparseArray. After the first
 * lookup of an id, getView and the text and image setters reuse the cached view instead of calling
 * findViewById again.
 */
package com.velrivik.lib.common.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for BaseAdapter, caching child views by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();
    private View itemView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller. An id missing from the row stores null, so findViewById is retried on every call
     * for that id.
     */
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public void setItemText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
    }

    public void setItemImage(int id, int resId) {
        ImageView imageView = getView(id);
        imageView.setImageResource(resId);
    }
}

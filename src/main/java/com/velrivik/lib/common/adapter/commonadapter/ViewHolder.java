/*
 * Wraps one inflated item view for a RecyclerView and caches child views by id, so a repeated
 * lookup skips findViewById. The static factories either wrap an existing view or inflate a layout
 * against the parent. The setters fetch the child through getView and return the holder, so calls
 * can be chained.
 */
package com.velrivik.lib.common.adapter.commonadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to the child found under mConvertView. A null result is stored too, but get
     * then returns null again, so that id is searched again on the next call.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public ViewHolder(Context context,View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        ViewHolder holder = new ViewHolder(context,itemView);
        return holder;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent,
                                              int layoutId) {
        // With attachToRoot false the parent only supplies layout params; RecyclerView adds the
        // view to the list itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        ViewHolder holder = new ViewHolder(context,itemView);
        return holder;
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        getView(viewId);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public ViewHolder setTextResource(int viewId, int resId) {
        TextView textView = getView(viewId);
        // This calls the int overload of setText, so resId is resolved to a string resource rather
        // than shown as a number.
        textView.setText(resId);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId,View.OnClickListener listener){
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

}

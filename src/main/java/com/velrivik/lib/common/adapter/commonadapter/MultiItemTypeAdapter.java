/*
 * Feeds a list to a RecyclerView and lets an ItemViewDelegate draw each row. getItemViewType asks
 * the manager which delegate accepts the item. onCreateViewHolder inflates that delegate's layout
 * and wires click and long-click to the shared listener. onBindViewHolder has an accepting
 * delegate fill the row. The list is held by reference, so changes to it need a notify call before
 * the view shows them.
 */
package com.velrivik.lib.common.adapter.commonadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter whose rows are drawn by the ItemViewDelegate that accepts each item.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    /**
     * Kept as passed, not copied; a null list shows zero rows.
     */
    protected List<T> mDatas;
    protected ItemViewDelegateManager<T> mItemViewDelegateManager;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
        mItemViewDelegateManager = new ItemViewDelegateManager<>();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, RecyclerView's default view type is used.
        if (mItemViewDelegateManager.getItemViewDelegateCount() <= 0)
            return super.getItemViewType(position);
        return mItemViewDelegateManager.getItemViewType(mDatas.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the key from getItemViewType, i.e. the delegate's registration index.
        ItemViewDelegate<T> delegate = mItemViewDelegateManager.getItemViewDelegate(viewType);
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        // The listeners are set once per holder and read the position at click time, because a
        // recycled holder can show a different row than the one it was created for.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an item is being
                // removed; the listener receives that value as is.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's result decides whether the long press is consumed. With no
                // listener, false lets the system handle it.
                if (mOnItemClickListener != null)
                    return mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mItemViewDelegateManager.convert(holder, mDatas.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDataList() {
        return mDatas;
    }

    /**
     * Returns this for chaining. A delegate added later gets a higher view type and is checked
     * first by getItemViewType.
     */
    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}

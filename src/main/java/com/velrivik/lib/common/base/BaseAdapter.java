/*
 * Generic RecyclerView adapter over a List<T>: subclasses give the item layout per view type and
 * fill each BaseViewHolder in bindData. onBindViewHolder stores the position as the item view's
 * tag and registers the adapter as its click and long-click listener, and the handlers read that
 * tag back to report the position. The list is shared by reference: setData adopts the caller's
 * list, the add, remove and clear methods change it in place, and each change calls
 * notifyDataSetChanged.
 */
package com.velrivik.lib.common.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrivik.lib.common.libInterface.ListItemClickListener;
import com.velrivik.lib.common.libInterface.ListItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    protected Context mContext;
    /**
     * May be null after the one-argument constructor. getItemCount then reports 0, and the add
     * methods create an ArrayList on first use.
     */
    protected List<T> datas;
    private ListItemClickListener mItemClickListener;
    private ListItemLongClickListener mListItemLongClickListener;

    public BaseAdapter(Context context, List<T> datas) {
        // Kept by reference, so later changes the caller makes to this list show up at the next
        // notify.
        this.datas = datas;
        this.mContext = context;
    }

    public BaseAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * 绑定Item的layoutid
     *
     * @param viewType
     * @return
     */
    public abstract int getLayoutId(int viewType);

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    protected abstract void bindData(BaseViewHolder holder, int position);

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setItemClickListener(ListItemClickListener listener) {
        mItemClickListener = listener;
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the item takes the parent's layout params but RecyclerView
        // attaches it itself.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The tag is the position at bind time. It stays current because each data change calls
        // notifyDataSetChanged, which rebinds every row. Listeners are only set if one is
        // registered when the row binds.
        holder.getItemView().setTag(position);
        if (mItemClickListener != null) {
            holder.getItemView().setOnClickListener(this);
        }
        if (mListItemLongClickListener != null) {
            holder.getItemView().setOnLongClickListener(this);
        }
        bindData(holder, position);
    }

    /**
     * 加载新数据
     *
     * @param info
     */
    public void setData(List<T> info) {
        datas = info;
        notifyDataSetChanged();
    }

    /**
     * 获取指定对象
     *
     * @param position
     * @return
     */
    public T getItem(int position) {
        // A null list gives null. An index out of range throws IndexOutOfBoundsException from
        // List.get.
        return datas == null ? null : datas.get(position);
    }

    /**
     * 增加列表数据
     *
     * @param info
     */
    public void addData(List<T> info) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.addAll(info);

        notifyDataSetChanged();
    }

    public void addData(T info) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.add(info);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // Positions at or past the size are ignored.
        if (datas != null && position < datas.size()) {
            datas.remove(position);
            // Every row is rebound, so the rows after the removed one get their new position tags.
            notifyDataSetChanged();
        }
    }

    /**
     * 清空数据源
     */
    public void clearData() {
        if (datas != null) {
            // Cleared in place, so a list handed to setData or the constructor is emptied for its
            // owner too.
            datas.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    /**
     * 点击事件判断
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        onItemClickListener(v);
    }

    /**
     * 设置按键监听
     */
    protected void onItemClickListener(View v) {
        if (mItemClickListener != null)
            mItemClickListener.onItemClick(BaseAdapter.this, v, (int) v.getTag());
    }

    /**
     * 长按事件监听
     */
    @Override
    public boolean onLongClick(View v) {
        onListItemLongClickListener(v);
        // Returns false, so the long press is reported but not consumed.
        return false;
    }

    /**
     * 长按监听
     */
    protected void onListItemLongClickListener(View v) {
        if (mListItemLongClickListener != null)
            mListItemLongClickListener.onItemLongClick(BaseAdapter.this, v, (int) v.getTag());
    }
}

package com.velrivik.lib.common.libInterface;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @Description: recyclerview item click 接口
 */
public interface ListItemClickListener {
    /**
     * @Desc item click 方法
     * @param adapter 适配器
     * @param view  被点击的view
     * @param position 被点击的位置
     */
    void onItemClick(RecyclerView.Adapter adapter, View view, int position);
}

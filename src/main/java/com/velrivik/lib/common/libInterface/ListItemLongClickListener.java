/*
 * Long-click callback for a RecyclerView item, given the adapter, the clicked view and the
 * position.
 */
package com.velrivik.lib.common.libInterface;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ListItemLongClickListener {
    boolean onItemLongClick(RecyclerView.Adapter adapter, View view, int position);
}

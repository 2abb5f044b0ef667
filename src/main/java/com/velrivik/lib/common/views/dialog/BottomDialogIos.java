/*
 * Shows a bottom sheet with a title, a RecyclerView of menu rows and a cancel text, all built once
 * in the constructor from one inflated layout. The menu list goes into a BottomMenuAdapter, row
 * clicks reach the listener given to setItemClickListener, and showing and dismissing are passed
 * to DialogUtil.
 */
package com.velrivik.lib.common.views.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velrivik.lib.common.R;
import com.velrivik.lib.common.libInterface.ListItemClickListener;
import com.velrivik.lib.common.utils.DialogUtil;

import java.util.List;

/**
 * 底部苹果样式的Dialog
 **/
public class BottomDialogIos implements View.OnClickListener {

    private final Context mContext;
    private final View dialogView;
    private final TextView textCancel;
    private final TextView textTitle;
    private final BottomMenuAdapter menuAdapter;

    public BottomDialogIos(Context context, List<DialogMenuData> menus) {
        mContext = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_ios, null);
        textCancel = (TextView) dialogView.findViewById(R.id.text_cancel);
        textTitle = (TextView) dialogView.findViewById(R.id.text_title);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.rec);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        menuAdapter = new BottomMenuAdapter(mContext, menus);
        recyclerView.setAdapter(menuAdapter);
        // By default the cancel text dismisses through onClick; setOnClickListener replaces this
        // handler, so a custom listener must dismiss the dialog itself if that is wanted.
        textCancel.setOnClickListener(this);
    }

    public DialogMenuData getItem(int position) {
        return menuAdapter.getItem(position);
    }

    public void setTitle(String title) {
        textTitle.setText(title);
    }

    public void setCancel(String cancel) {
        textCancel.setText(cancel);
    }

    public void setItemClickListener(ListItemClickListener itemClickListener) {
        menuAdapter.setItemClickListener(itemClickListener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        textCancel.setOnClickListener(listener);
    }

    public void show() {
        // The same inflated view is passed on every show.
        DialogUtil.showBottomDialog(mContext, dialogView, true);
    }

    public void dismiss() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}

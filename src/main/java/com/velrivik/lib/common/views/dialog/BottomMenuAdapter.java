/*
 * Binds each DialogMenuData title into one single-text row layout for the bottom menu, giving the
 * last row a rounded white background and every other row a flat colour.
 */
package com.velrivik.lib.common.views.dialog;

import android.content.Context;
import android.widget.TextView;

import com.velrivik.lib.common.R;
import com.velrivik.lib.common.base.BaseAdapter;
import com.velrivik.lib.common.base.BaseViewHolder;

import java.util.List;

/**
 * 底部选择的菜单适配器
 **/
public class BottomMenuAdapter extends BaseAdapter<DialogMenuData> {

    public BottomMenuAdapter(Context context, List<DialogMenuData> menus) {
        super(context, menus);
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.text_title);
        textView.setText(getItem(position).getTitle());
        // Both branches set a background because rows are recycled; without the else, a view that
        // was once the last row would keep its rounded corners in another position.
        if (position == getItemCount() - 1) {
            textView.setBackgroundResource(R.drawable.rounded_corners_bottom_solid_white);
        } else {
            textView.setBackgroundResource(R.color.c_e6e6e6);
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_menu_bottom_dialog;
    }

}

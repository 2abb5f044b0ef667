/*
 * Shows address search results in one layout used two ways, chosen by each item's view type. Type
 * 1 items show only a centered description line. All other types show a left-aligned name built
 * from the current keyword, with the address below it and the side icons shown.
 */
package com.brareto.scrubbercustom.task.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.entity.SearchAddressResult;
import com.brareto.scrubbercustom.R;
import com.velrivik.lib.common.base.BaseAdapter;
import com.velrivik.lib.common.base.BaseViewHolder;
import com.velrivik.lib.common.utils.TextViewUtils;

import java.util.List;

public class SelectAddressAdapter extends BaseAdapter<SearchAddressResult> {
    /**
     * The setter does not redraw, so a new keyword affects rows only from their next bind.
     */
    private String keyword;

    public SelectAddressAdapter(Context context, List<SearchAddressResult> data) {
        super(context, data);
    }

    public SelectAddressAdapter(Context context) {
        super(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.custom_item_select_address;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the item's own type keeps type 1 rows and other rows in separate recycling
        // pools, even though both inflate the same layout.
        return getItem(position).getViewType();
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        SearchAddressResult addressResult = getItem(position);
        TextView textView = (TextView) holder.getView(R.id.text_name);

        // Type 1 is the message-only form; everything except the name text is hidden.
        if (addressResult.getViewType() == 1) {
            textView.setGravity(Gravity.CENTER);
            textView.setText(addressResult.getDes());
            //隐藏其他条目
            holder.getView(R.id.text_des).setVisibility(View.GONE);
            holder.getView(R.id.text_address).setVisibility(View.GONE);
            holder.getView(R.id.image_left).setVisibility(View.GONE);
            holder.getView(R.id.image_arrow_right).setVisibility(View.GONE);
        } else {
            // Visibility and gravity are set back explicitly because this view may last have been
            // bound as a type 1 row.
            textView.setGravity(Gravity.LEFT);
            holder.getView(R.id.text_des).setVisibility(View.VISIBLE);
            holder.getView(R.id.text_address).setVisibility(View.VISIBLE);
            holder.getView(R.id.image_left).setVisibility(View.VISIBLE);
            holder.getView(R.id.image_arrow_right).setVisibility(View.VISIBLE);

            holder.getView(R.id.text_des).setVisibility(View.GONE);
            holder.setItemText(R.id.text_address, addressResult.getAddress());
            // The name text is the result of TextViewUtils.matcherSearchTitle, given the c_26a5ff
            // color, the item name and the current keyword.
            holder.setItemText(R.id.text_name,
                    TextViewUtils.matcherSearchTitle(mContext.getResources().getColor(R.color.c_26a5ff)
                            , addressResult.getName(), keyword));
        }
    }

}

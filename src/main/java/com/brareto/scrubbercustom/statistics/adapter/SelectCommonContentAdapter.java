/*
 * Binds StaffComponent items in a statistics selection popup. A selected item shows its check icon
 * and selected name state. With type 0 the row loads a picture: a fixed icon for an item with an
 * empty id, otherwise the head image cut to a circle through Glide. Any other type shrinks the
 * picture view to 1px wide and 30dp tall, so the row shows text only.
 */
package com.brareto.scrubbercustom.statistics.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.statistics.model.entity.StaffComponent;
import com.velrivik.lib.common.base.BaseAdapter;
import com.velrivik.lib.common.base.BaseViewHolder;

import java.util.List;

/**
 * 描述:选择公共文本内容适配器
 */
public class SelectCommonContentAdapter extends BaseAdapter<StaffComponent> {

    /**
     * 0 selects picture rows and any other value text rows; set once in the constructor, so every
     * row takes the same branch.
     */
    private int type = 0;

    /**
     * Stored separately from the base class's mContext and used only for the dimension lookup in
     * text mode.
     */
    private Context context;
    public SelectCommonContentAdapter(Context context, List list, int type) {
        super(context, list);
        this.type = type;
        this.context = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        ImageView ivSelectedIcon = (ImageView) holder.getView(R.id.iv_selected_icon_for_common_item);
        final ImageView ivItemPicture = (ImageView) holder.getView(R.id.iv_header_icon_for_common_item);
        TextView tvName = (TextView) holder.getView(R.id.tv_name_for_common_item);

        // The constructor takes a raw List, so element types are not checked at compile time; a
        // non-StaffComponent element fails with ClassCastException here.
        StaffComponent staffComponent = (StaffComponent) datas.get(position);

        //处理选中项状态
        if (staffComponent.isSelected()) {
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
            // not an item is selected.
            ivSelectedIcon.setVisibility(View.VISIBLE);
            tvName.setSelected(true);
        } else {
            ivSelectedIcon.setVisibility(View.INVISIBLE);
            tvName.setSelected(false);
        }

        //处理图片显示
        if (type == 0) {//图片类型
            // A null or empty id gets the local statistics_everyone_icon drawable instead of a
            // remote head image.
            if (TextUtils.isEmpty(staffComponent.getId())) {
                Glide.with(mContext)
                        .load(R.drawable.statistics_everyone_icon)
                        .into(ivItemPicture);
            } else {//平时加载用户图片
                // task_head is shown while loading and on failure; the custom target takes over
                // display of the decoded bitmap.
                Glide.with(mContext)
                        .load(staffComponent.getHeadImg()).asBitmap()
                        .error(R.drawable.task_head)
                        .placeholder(R.drawable.task_head)
                        .centerCrop()
                        .into(new BitmapImageViewTarget(ivItemPicture) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Wraps the decoded bitmap in a RoundedBitmapDrawable set
                                // circular, so the avatar is drawn as a circle.
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                ivItemPicture.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        } else {//公共文本类型
            // Changes the view's own layout params in place; since type never changes, every
            // recycled row gets the same size.
            ViewGroup.LayoutParams layoutParams = ivItemPicture.getLayoutParams();
            layoutParams.width = 1;
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.dp30);
            ivItemPicture.setLayoutParams(layoutParams);
        }

        //处理名称
        tvName.setText(staffComponent.getName());


    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.custom_common_item_for_statistics_pop;
    }
}

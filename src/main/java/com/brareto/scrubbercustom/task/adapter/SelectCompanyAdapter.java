/*
 * Lists check-in companies with their customer name, telephone and address, and marks at most one
 * of them as selected by its list position. selectIndex starts at -1, so no row is marked, and
 * setting it redraws the whole list so that both the old and the new row update.
 */
package com.brareto.scrubbercustom.task.adapter;

import android.content.Context;

import com.brareto.data.entity.CheckinAddres;
import com.brareto.scrubbercustom.R;
import com.velrivik.lib.common.base.BaseAdapter;
import com.velrivik.lib.common.base.BaseViewHolder;

import java.util.List;

public class SelectCompanyAdapter extends BaseAdapter<CheckinAddres> {
    /**
     * -1 matches no position, so no row is marked until an index is set.
     */
    private int selectIndex = -1;

    public SelectCompanyAdapter(Context context) {
        super(context);
    }

    public SelectCompanyAdapter(Context context, List<CheckinAddres> data) {
        super(context, data);
    }
    /**
     * 取得当前选择的公司
     * @return 当前公司选择索引
     */
    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * 设置当前公司索引数
     * @param selectIndex 当前公司索引
     */
    public void setSelectIndex(int selectIndex) {
        // There is no range check: an index outside the list simply marks no row. The index is a
        // position, so after the list changes it points at whatever item now sits there.
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.custom_item_select_company;
    }


    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        CheckinAddres company = getItem(position);
        holder.setItemText(R.id.text_name, company.getCustomer());
        holder.setItemText(R.id.text_tel, company.getTelephone());
        holder.setItemText(R.id.text_address, company.getAddress());
        // Only the row whose position equals selectIndex gets the selected icon; every other row
        // is reset to the normal icon, which clears any recycled state.
        if (position == selectIndex) {
            holder.setItemImage(R.id.image_select, R.drawable.task_select_select);
        } else {
            holder.setItemImage(R.id.image_select, R.drawable.task_select_normal);
        }
    }

}

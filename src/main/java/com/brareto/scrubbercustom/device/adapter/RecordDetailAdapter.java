/*
 * Feeds a list widget with repair record detail rows. refreshData swaps in a new list and notifies
 * observers, and getCount and getItem read from that list. getView inflates a row or reuses a
 * recycled one, keeping its ViewHolder in the view's tag. The holder binds the part name, the part
 * count and a price equal to unit money times count, and hides the divider on the final row.
 */
package com.brareto.scrubbercustom.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareto.data.entity.RepairsRecordDetailData;
import com.brareto.scrubbercustom.R;

import java.util.ArrayList;
import java.util.List;

public class RecordDetailAdapter extends BaseAdapter {

    private List<RepairsRecordDetailData> data = new ArrayList<>();
    private Context mContext;

    public RecordDetailAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later edits to that list appear
     * on the next redraw; a null list makes getCount report zero rows.
     */
    public void refreshData(List<RepairsRecordDetailData> mData) {
        this.data = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no recycled row, so a new one is inflated and its holder is
        // attached as a tag for later reuse.
        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.custom_item_device_record_detail, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.setData(i);
        return view;
    }

    class ViewHolder {
        // 配件名
        TextView tv_record_replacement_part;
        // 配件数量
        TextView tv_record_replacement_num;
        // 租金
        TextView tv_rent_price;
        // 最后一项不需要展示分割线
        View line;

        public ViewHolder(View view) {
            tv_record_replacement_part = view.findViewById(R.id.tv_record_replacement_part);
            tv_record_replacement_num = view.findViewById(R.id.tv_record_replacement_num);
            tv_rent_price = view.findViewById(R.id.tv_rent_price);
            line = view.findViewById(R.id.line);
        }

        public void setData(int position) {
            // INVISIBLE rather than GONE keeps the row height the same while hiding the divider
            // under the last item.
            if (position == data.size() - 1) {
                line.setVisibility(View.INVISIBLE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            tv_record_replacement_part.setText(data.get(position).getPartsName());
            tv_record_replacement_num.setText(String.valueOf(data.get(position).getPartsNumber()));
            // The shown price is the total for the row, not the unit price: money 12.5 with 3
            // parts gives 37.5, displayed as "￥37.50".
            double nums = data.get(position).getMoney() * data.get(position).getPartsNumber();
            tv_rent_price.setText("￥" + String.format("%.2f", nums));
        }
    }
}

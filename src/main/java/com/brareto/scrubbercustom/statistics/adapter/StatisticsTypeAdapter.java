/*
 * ListView adapter for statistics summary rows. Each StatisticsType provides the value text and a
 * type code. Codes 1, 2 and 3 choose the row's background selector, name string and unit string
 * for work, exception and maintenance figures. Only the first row shows the top divider. Views are
 * inflated once and reused through a holder stored in the view tag.
 */
package com.brareto.scrubbercustom.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.statistics.model.entity.StatisticsType;

import java.util.List;

/**
 * 描述:任务统计类型适配器
 */
public class StatisticsTypeAdapter extends BaseAdapter {

    private Context context;
    private List<StatisticsType> statisticsTypeList;
    private LayoutInflater inflater;

    public StatisticsTypeAdapter(Context context, List<StatisticsType> statisticsTypeList) {
        this.context = context;
        this.statisticsTypeList = statisticsTypeList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the count follows whatever the caller puts in it.
        return statisticsTypeList.size();
    }

    @Override
    public Object getItem(int i) {
        return statisticsTypeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TypeViewHolder typeViewHolder;

        // A fresh view gets its holder tagged on; a recycled view returns its existing holder,
        // avoiding repeated lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_item_for_statistics, null);
            typeViewHolder = new TypeViewHolder(convertView);
            convertView.setTag(typeViewHolder);
        } else {
            typeViewHolder = (TypeViewHolder) convertView.getTag();
        }

        //处理顶部分割线
        if (i == 0) {
            // Set in both branches so a recycled first-row view does not carry its divider into
            // later rows.
            typeViewHolder.vTopDivider.setVisibility(View.VISIBLE);
        } else {
            typeViewHolder.vTopDivider.setVisibility(View.GONE);
        }

        StatisticsType statisticsType = statisticsTypeList.get(i);

        //设置数据
        typeViewHolder.tvStatisticsValue.setText(statisticsType.getValue());

        //设置类型
        int type = statisticsType.getType();
        // 1 = work in hours, 2 = exception with the single unit, 3 = maintenance in RMB; any other
        // code sets nothing, so a recycled view keeps the previous row's background, name and
        // unit.
        switch (type) {
            case 1:
                typeViewHolder.rlContentContainer.setBackgroundResource(R.drawable.selector_for_work_statistics_bg);
                typeViewHolder.tvItemName.setText(context.getResources().getString(R.string.statistics_work_text));
                typeViewHolder.tvUnitName.setText(context.getResources().getString(R.string.statistics_hours_text));
                break;
            case 2:
                typeViewHolder.rlContentContainer.setBackgroundResource(R.drawable.selector_for_exception_statistics_bg);
                typeViewHolder.tvItemName.setText(context.getResources().getString(R.string.statistics_exception_text));
                typeViewHolder.tvUnitName.setText(context.getResources().getString(R.string.statistics_single_text));
                break;
            case 3:
                typeViewHolder.rlContentContainer.setBackgroundResource(R.drawable.selector_for_maintain_statistics_bg);
                typeViewHolder.tvItemName.setText(context.getResources().getString(R.string.statistics_maintain_text));
                typeViewHolder.tvUnitName.setText(context.getResources().getString(R.string.statistics_rmb_text));
                break;
        }

        return convertView;
    }

    /**
     * Holds the five row views found once at inflation and reused each time the row is rebound.
     */
    private class TypeViewHolder {
        private View vTopDivider;
        private RelativeLayout rlContentContainer;
        private TextView tvItemName;
        private TextView tvStatisticsValue;
        private TextView tvUnitName;

        TypeViewHolder(View convertView) {
            vTopDivider = convertView.findViewById(R.id.v_top_divider_for_statistics_item);
            rlContentContainer = (RelativeLayout) convertView.findViewById(R.id.rl_content_container_for_statistics_item);
            tvItemName = (TextView) convertView.findViewById(R.id.tv_type_name_for_statistics_item);
            tvStatisticsValue = (TextView) convertView.findViewById(R.id.tv_value_for_statistics_item);
            tvUnitName = (TextView) convertView.findViewById(R.id.tv_unit_name_for_statistics_item);
        }
    }
}

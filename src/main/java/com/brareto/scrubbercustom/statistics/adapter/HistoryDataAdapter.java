/*
 * Binds monthly report records into table rows. Each row shows the date, cut from yyyy-MM-dd to
 * MM-dd, the area with two decimals, and the work and charge durations as two-part clock text.
 * Only the first row shows the header layout and only the last row shows the bottom line.
 */
package com.brareto.scrubbercustom.statistics.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.velrivik.lib.cloud.entity.MonthReportBean;
import com.velrivik.lib.common.base.BaseAdapter;
import com.velrivik.lib.common.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 描述:历史数据适配器
 */
public class HistoryDataAdapter extends BaseAdapter<MonthReportBean.Records> {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
    public HistoryDataAdapter(Context context) {
        super(context);

    }

    public HistoryDataAdapter(Context context, List<MonthReportBean.Records> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.custom_item_history_statement_data;
    }


    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        TextView tvDate = (TextView) holder.getView(R.id.tv_date);
        TextView tvArea = (TextView) holder.getView(R.id.tv_area);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvCharge = (TextView) holder.getView(R.id.tv_charge);
        View viewBottomLine = (View) holder.getView(R.id.view_bottom_line);
        ConstraintLayout consTopLayout = (ConstraintLayout) holder.getView(R.id.cons_top_layout);
        // Both branches set visibility because rows are recycled; without the else a reused
        // first-row view would keep its header.
        if (position == 0) {
            consTopLayout.setVisibility(View.VISIBLE);
        } else {
            consTopLayout.setVisibility(View.GONE);
        }
        // A list with a single record shows both the header and the bottom line on that row.
        if (position == datas.size() - 1) {
            viewBottomLine.setVisibility(View.VISIBLE);
        } else {
            viewBottomLine.setVisibility(View.GONE);
        }

        // If parsing fails str stays null, and setText(null) leaves the date cell empty instead of
        // showing stale text.
        String str = null;
        try {
            Date date = sdf.parse(datas.get(position).getDate());
            str = sdf1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvDate.setText(str);
        // Rounds to two decimals with the default locale, e.g. 12.345 gives "12.35", and some
        // locales use a comma.
        tvArea.setText(String.format("%.2f", datas.get(position).getArea()));
        //工作时长
        tvTime.setText(getTimeStr(datas.get(position).getWorkTime() / 60));//单位换算为：分钟
        //充电时长
        tvCharge.setText(getTimeStr(datas.get(position).getChargeTime() / 60));
    }

    /**
     * Takes minutes and splits them into whole hours (m) and leftover minutes (s), each
     * zero-padded to two digits; e.g. 125 gives "02:05", and 6000 gives "100:00" because only
     * values below 10 are padded.
     */
    private String getTimeStr(int min) {
        int m = min / 60;
        int s = min % 60;
        StringBuffer stringBuffer = new StringBuffer();
        if (m < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(m).append(":");
        if (s < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(s);
        return stringBuffer.toString();
    }

}

/*
 * Lists repair records as cards showing device name, model, replaced part, repair time, amount and
 * status, plus rental dates in rental mode. The adapter owns its list: refreshData replaces its
 * contents and addData appends to it, both copying the caller's items in. getView reuses a row
 * holder from the view tag, and setData binds one record, leaving the status text to BraretoUtil.
 */
package com.brareto.scrubbercustom.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.data.entity.RepairRecord;
import com.brareto.data.utils.TimeHelper;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.utils.BraretoUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter {

	private Context mContext;
	private List<RepairRecord> data = new ArrayList<RepairRecord>();
	/**
	 * Fixed at construction; it decides for every row whether the rental date block is shown.
	 */
	private boolean rent;



	public RecordAdapter(Context context,boolean rent) {
		mContext = context;
		this.rent = rent;
	}

	/**
	 * A null list is ignored, so the previous rows stay on screen. Otherwise the contents are
	 * replaced in place, and an empty list clears them.
	 */
	public void refreshData(List<RepairRecord> data) {
		if(data== null){
			return;
		}
		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the current rows; null or empty input returns before notifying, so no redraw
	 * is triggered. With 20 rows shown and 10 added, getCount becomes 30.
	 */
	public void addData(List<RepairRecord> data) {
		if(data== null || data.size() == 0){
			return;
		}
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public RepairRecord getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_item_device_record, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}

	class ViewHolder {

		TextView item_device_statu;
		TextView tv_device_name;
		TextView tv_device_type;
		TextView tv_device_replace_part;
		TextView tv_task_createtime;
		TextView tv_money;

		TextView tv_rent_start_time;
		TextView tv_rent_end_time;
		View layout_start_end_time;
		TextView tv_rent_due;
		LinearLayout layout_item;

		public ViewHolder(View v) {
			item_device_statu = (TextView) v.findViewById(R.id.item_device_statu);
			tv_device_name = (TextView) v.findViewById(R.id.tv_device_name);
			tv_device_type = (TextView) v.findViewById(R.id.tv_device_type);
			tv_device_replace_part = (TextView) v.findViewById(R.id.tv_device_replace_part);

			tv_money = (TextView) v.findViewById(R.id.tv_money);

			tv_rent_start_time = (TextView) v.findViewById(R.id.tv_rent_start_time);
			tv_rent_end_time = (TextView) v.findViewById(R.id.tv_rent_end_time);
			layout_start_end_time = v.findViewById(R.id.layout_start_end_time);
			tv_rent_due = (TextView) v.findViewById(R.id.tv_rent_due);

			layout_item = (LinearLayout) v.findViewById(R.id.layout_item);
			tv_task_createtime = (TextView) v.findViewById(R.id.tv_task_createtime);
		}

		public void setData(int position) {
			int margin = (int) mContext.getResources().getDimension(R.dimen.dp10);
			// Only the first card gets top padding, so neighbouring cards are separated by one
			// bottom margin.
			if (position == 0) {
				layout_item.setPadding(margin, margin, margin, margin);
			} else {
				layout_item.setPadding(margin, 0, margin, margin);
			}
			RepairRecord r = getItem(position);
			layout_start_end_time.setVisibility(rent ? View.VISIBLE : View.GONE);
			// Rental times are set on every bind whether or not the block shows, using the same
			// formatter as the repair time.
			tv_rent_start_time.setText(TimeHelper.getTaskDetailFormatTime(r.getRentStartTime()));
			tv_rent_end_time.setText(TimeHelper.getTaskDetailFormatTime(r.getRentEndTime()));

			tv_device_name.setText(r.getDeviceName());

			tv_device_type.setText(r.getDeviceModel());
			tv_device_replace_part.setText(r.getPartsName());
			tv_task_createtime.setText(TimeHelper.getTaskDetailFormatTime(r.getRepairTime()));
			// The amount follows the yuan sign exactly as String.valueOf renders it, with no
			// further formatting.
			tv_money.setText("￥" + String.valueOf(r.getAmount()));
			int taskWorkStatu = r.getStatus();
			// Status text and style come from BraretoUtil, with the last flag false for every
			// record.
			BraretoUtil.setDeviceMaintenanceRecordStatus(mContext, item_device_statu, taskWorkStatu, false);
		}
	}
}

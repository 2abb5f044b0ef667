/*
 * Shows label/value rows for load condition details, using the battery bag detail row layout. The
 * list passed to refreshData is held by reference and drives count and binding. Each bind hides
 * the divider on the last row and writes the pair to the error log under the tag "data".
 */
package com.brareto.scrubbercustom.device.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.entity.LoadConditionDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class LoadConditionDetailAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Can be replaced with null by refreshData, which getCount reports as zero rows.
	 */
	private List<LoadConditionDetailEntity> data = new ArrayList<LoadConditionDetailEntity>();

	public LoadConditionDetailAdapter(Context context) {
		mContext = context;
	}

	public void refreshData(List<LoadConditionDetailEntity> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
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
			// The layout is inflated and a holder attached as its tag only when no recycled row
			// exists; later binds reuse that holder.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_item_my_device_battery_bag_detail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}

	class ViewHolder {

		TextView item_lable;
		TextView item_value;
		View line_bottom;

		public ViewHolder(View v) {
			item_lable = (TextView) v.findViewById(R.id.item_lable);
			item_value = (TextView) v.findViewById(R.id.item_value);
			line_bottom = v.findViewById(R.id.line_bottom);
		}

		public void setData(int position) {
			// For a list of 4, position 3 hides its divider but keeps its space, and the other
			// rows show theirs.
			if (position == data.size() - 1) {
				line_bottom.setVisibility(View.INVISIBLE);
			} else {
				line_bottom.setVisibility(View.VISIBLE);
			}
			item_lable.setText(data.get(position).lable);
			item_value.setText(data.get(position).value);
			Log.e("data", data.get(position).lable+"==============="+data.get(position).value );
		}

	}

}

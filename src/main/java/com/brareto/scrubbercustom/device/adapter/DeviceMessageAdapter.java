/*
 * Lists device warning messages, where each item is an integer message type. The type indexes two
 * parallel string arrays from resources, one for titles and one for optional tips. refreshData
 * replaces the array, and a null array counts as zero rows.
 */
package com.brareto.scrubbercustom.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;

public class DeviceMessageAdapter extends BaseAdapter {

	private Context mContext;
	private Integer[] messageTypes;

	public DeviceMessageAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Varargs, so callers may pass single types or an existing Integer array, which is kept as
	 * given.
	 */
	public void refreshData(Integer... messageTypes) {
		this.messageTypes = messageTypes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messageTypes == null ? 0 : messageTypes.length;
	}

	@Override
	public Integer getItem(int position) {
		return messageTypes[position];
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_device_warning_message_tip, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}

	class ViewHolder {

		TextView tv_title;
		TextView tv_tip;

		public ViewHolder(View v) {
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_tip = (TextView) v.findViewById(R.id.tv_tip);
		}

		public void setData(int position) {
			int msgType = getItem(position);
			String[] msgExceptionName = mContext.getResources().getStringArray(R.array.device_msg_exception);
			String[] msgExceptionTip = mContext.getResources().getStringArray(R.array.device_msg_exception_tip);


			// Types outside the title array's range skip binding, so the row keeps what its views
			// last showed; with 4 titles, type 4 or -1 is skipped. Only the title length is
			// checked, so the tip array must be at least as long.
			if(msgType >= msgExceptionName.length || msgType < 0){
				return;
			}
			tv_title.setText(msgExceptionName[msgType]);
			// An empty tip hides its view, so a title-only message takes no extra space.
			tv_tip.setVisibility(TextUtils.isEmpty(msgExceptionTip[msgType]) ? View.GONE : View.VISIBLE);
			tv_tip.setText(msgExceptionTip[msgType]);
		}
	}
}

/*
 * Turns cloud device records into wrapped devices and shows each as a card with name, model, work
 * status, warnings, battery, signal, temperature and rental dates. refreshData converts each
 * TBDevice through BraretoDeviceUtil, drops those it returns null for, and replaces the list.
 * getView then binds one row through a holder kept in the view tag. The holder reads everything
 * from the wrapper and its TBDevice, and leaves the formatting of status, signal, rent due text
 * and exceptions to BraretoUtil.
 */
package com.brareto.scrubbercustom.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.data.entity.AbstractBraretoDevice;
import com.brareto.data.utils.TimeHelper;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.utils.BraretoDeviceUtil;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.brareto.scrubbercustom.views.BatteryImageView;
import com.brareto.scrubbercustom.views.DeviceMessageListPop;
import com.velrivik.lib.cloud.entity.TBDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {

	private Context mContext;
	private List<AbstractBraretoDevice> data = new ArrayList<>();
	/**
	 * Set once at construction; it changes the status label styling and its drawable padding.
	 */
	private boolean isLocationList = false;

	public DeviceAdapter(Context context, boolean isLocationList) {
		mContext = context;
		this.isLocationList = isLocationList;
	}

	/**
	 * Builds a fresh list, so devices without a wrapper never get a row; for 5 inputs where 1
	 * converts to null, getCount becomes 4.
	 */
	public void refreshData(List<TBDevice> data) {

		List<AbstractBraretoDevice> iBraretoDevices = new ArrayList<>();
		for (TBDevice t : data) {
			if (BraretoDeviceUtil.getIBraretoDevice(t) != null) {
				iBraretoDevices.add(BraretoDeviceUtil.getIBraretoDevice(t));
			}
		}
		this.data = iBraretoDevices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public AbstractBraretoDevice getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_item_my_device, null);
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
		View lable_wraning;

		TextView tv_device_statu;
		ImageView icon_signal_strength;
		BatteryImageView icon_battery;
		TextView tv_energy;
		TextView tv_temp;

		TextView tv_rent_start_time;
		TextView tv_rent_end_time;
		View layout_start_end_time;
		TextView tv_rent_due;

		LinearLayout layout_bottom_alph;
		LinearLayout layout_item;

		public ViewHolder(View v) {
			item_device_statu = (TextView) v.findViewById(R.id.item_device_statu);
			tv_device_name = (TextView) v.findViewById(R.id.tv_device_name);
			tv_device_type = (TextView) v.findViewById(R.id.tv_device_type);
			lable_wraning = v.findViewById(R.id.lable_wraning);

			tv_device_statu = (TextView) v.findViewById(R.id.tv_device_statu);
			icon_signal_strength = (ImageView) v.findViewById(R.id.icon_signal_strength);
			icon_battery = (BatteryImageView) v.findViewById(R.id.icon_battery);
			tv_energy = (TextView) v.findViewById(R.id.tv_energy);
			tv_temp = (TextView) v.findViewById(R.id.tv_temp);

			tv_rent_start_time = (TextView) v.findViewById(R.id.tv_rent_start_time);
			tv_rent_end_time = (TextView) v.findViewById(R.id.tv_rent_end_time);
			layout_start_end_time = v.findViewById(R.id.layout_start_end_time);
			tv_rent_due = (TextView) v.findViewById(R.id.tv_rent_due);

			layout_bottom_alph = (LinearLayout) v.findViewById(R.id.layout_bottom_alph);
			layout_item = (LinearLayout) v.findViewById(R.id.layout_item);
		}

		/**
		 * Every view property is set on each call because the holder is reused across positions; a
		 * property left out here would keep the previous device's value.
		 */
		public void setData(int position) {
			final AbstractBraretoDevice braretoDevice = getItem(position);
			int margin = (int) mContext.getResources().getDimension(R.dimen.dp10);
			// Only the first card gets top padding; the others rely on the bottom padding of the
			// card above, so the gap between cards is one margin, not two.
			if (position == 0) {
				layout_item.setPadding(margin, margin, margin, margin);
			} else {
				layout_item.setPadding(margin, 0, margin, margin);
			}
			// Rental dates and the due text show only for rented devices; otherwise the whole
			// block is removed from the layout.
			if (braretoDevice.isRent()) {
				layout_start_end_time.setVisibility(View.VISIBLE);
				String rentStartTime = braretoDevice.getTBDevice().getRentStartTime();
				tv_rent_start_time.setText(TimeHelper.getFormatDashToDash(rentStartTime));
				String rentEndTime = braretoDevice.getTBDevice().getRentEndTime();
				tv_rent_end_time.setText(TimeHelper.getFormatDashToDash(rentEndTime));
				// The due text is derived from the raw end time, not the formatted one.
				BraretoUtil.setRentEndLimitedText(tv_rent_due, rentEndTime);
			} else {
				layout_start_end_time.setVisibility(View.GONE);
			}
			// The listener is replaced on each bind so that a reused row opens the exceptions of
			// the device it shows now, computed at tap time.
			lable_wraning.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new DeviceMessageListPop(mContext, BraretoUtil.getDeviceException(braretoDevice)).showPop();
				}
			});
			tv_device_name.setText(braretoDevice.getTBDevice().getDeviceName());
			tv_device_type.setText(braretoDevice.getTBDevice().getModel());

			int deviceWorkStatu = braretoDevice.getWorkStatu();

			// work status 0: offline
			if (deviceWorkStatu == 0) {
				lable_wraning.setVisibility(View.GONE);
			} else {
				// An online device shows the warning label only when BraretoUtil reports at least
				// one exception.
				lable_wraning.setVisibility(BraretoUtil.getDeviceException(braretoDevice).length > 0 ? View.VISIBLE : View.GONE);
			}
			// Styles the label for the current list mode; an offline device is styled again below
			// with list mode off and zero padding, which overrides this.
			BraretoUtil.setDeviceWorkStatus(mContext, item_device_statu, deviceWorkStatu, isLocationList);
			if (isLocationList) {
				item_device_statu.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen.dp5));
			} else {
				item_device_statu.setCompoundDrawablePadding(0);
			}
			if (deviceWorkStatu == 0) {
				item_device_statu.setCompoundDrawablePadding(0);
				BraretoUtil.setDeviceWorkStatus(mContext, item_device_statu, deviceWorkStatu, false);
			}
			// work status 3: charging
			if (deviceWorkStatu == 3) {
				icon_battery.setCharging(true);
			} else {
				icon_battery.setCharging(false);
			}

			int power = braretoDevice.getTBDevice().getPower();
			// Power is shown as a whole percentage, e.g. 76 becomes "76%", and the same value
			// fills the battery icon below.
			tv_energy.setText(power + "%");
			// 在线状态
			if (braretoDevice.getWorkStatu() != 0) {
				// Resetting opacity to 1.0 matters when a row last used for an offline device,
				// dimmed to 30%, is bound to an online one.
				layout_bottom_alph.setAlpha(1.0f);
				tv_device_statu.setTextColor(mContext.getResources().getColor(R.color.c_00e0b3));
				tv_device_statu.setText(mContext.getResources().getString(R.string.device_my_device_statu_online));
			} else {
				layout_bottom_alph.setAlpha(0.3f);
				tv_device_statu.setTextColor(mContext.getResources().getColor(R.color.c_ff586c));
				tv_device_statu.setText(mContext.getResources().getString(R.string.device_my_device_statu_offline));
			}
			// Online means any work status other than 0, the same test used for the warning label
			// and the dimming.
			icon_battery.setDeviceIsonline(braretoDevice.getWorkStatu() != 0 ? true : false);
			icon_battery.setProgress(power);
			tv_temp.setText(braretoDevice.getEnvironmentalTemperature() + "°C");
			int signal = braretoDevice.getTBDevice().getSignal();
			// The raw signal value is mapped to a drawable resource by BraretoUtil.
			icon_signal_strength.setImageResource(BraretoUtil.getSignalImage(signal));
		}
	}
}

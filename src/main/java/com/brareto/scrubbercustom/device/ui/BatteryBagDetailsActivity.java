/*
 * Shows battery-pack readings for one device as label/value rows in a list. The device comes
 * either from the local device list, looked up by uid when the local-control flag is set, or from
 * an asynchronous cloud fetch by device id. Either way, updateDataPoint builds the rows and hands
 * them to the adapter. The activity registers itself as observer of the device's TBDevice, so each
 * update() rebuilds the rows, and onDestroy unregisters it. The intent should come from
 * startBatteryBagDetailsActivity, which sets both extras that initData reads.
 */
package com.brareto.scrubbercustom.device.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.AbstractBraretoDevice;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.adapter.BatteryBagDetailAdapter;
import com.brareto.scrubbercustom.device.entity.BatteryBagDetailEntity;
import com.brareto.scrubbercustom.utils.BraretoDeviceUtil;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.BaseUtil;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BatteryBagDetailsActivity
	extends BaseActivity
	implements Observer {

	/**
	 * Extra holding the pack key; initData treats it as a local uid in local mode and as a cloud
	 * device id otherwise.
	 */
	private static final String DATA = "data";

	private ListView list_view;
	private BatteryBagDetailAdapter batteryBagDetailAdapter;
	private AbstractBraretoDevice mDevice;

	/**
	 * 进入电池包信息详情页
	 *
	 * @param context   上下文
	 * @param key       电池包id
	 * @param localMode 是否为局域网模式
	 */
	public static void startBatteryBagDetailsActivity(Context context, String key, boolean localMode) {
		Intent intent = new Intent(context, BatteryBagDetailsActivity.class);
		intent.putExtra(DATA, key);
		// This key must match the one initData reads to choose between local and cloud lookup.
		intent.putExtra("islocalcontrol", localMode);
		context.startActivity(intent);
	}

	@Override
	protected int getLayout() {
		return R.layout.custom_activity_battery_bag;
	}

	@Override
	protected void initView() {
		setTitleName(getString(R.string.device_battery_gag_details));
		list_view = (ListView) findViewById(R.id.list_view);
		batteryBagDetailAdapter = new BatteryBagDetailAdapter(this);
		list_view.setAdapter(batteryBagDetailAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mDevice is set only after a lookup succeeds, so it can still be null here, for example
		// when the cloud request failed.
		if (mDevice != null && mDevice.getTBDevice() != null) {
			mDevice.getTBDevice().deleteObserver(this);
		}
	}

	@Override
	protected void initData() {
		// Local mode resolves the device at once; cloud mode fills mDevice later in the callback.
		if (getIntent().getBooleanExtra("islocalcontrol", false)) {
			mDevice =
				BraretoDeviceUtil.getIBraretoDevice(TBSdkManager.getTBDeviceManager()
					.getLocalDevicesByUid(getIntent().getStringExtra(DATA)));
			updateDataPoint();
			return;
		}
		TBSdkManager.getTBDeviceManager()
			.getDeviceInfoByDeviceId(getIntent().getStringExtra(DATA), new HttpFormatCallback<TBDevice>() {
				@Override
				public void onFailure(IHttpBaseTask task, int code, String errMsg) {
					// On failure only a toast is shown and the list stays empty.
					playToast(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.device_get_device));
				}

				@Override
				public void onSuccess(IHttpBaseTask task, TBDevice data) {
					mDevice = BraretoDeviceUtil.getIBraretoDevice(data);
					updateDataPoint();
				}
			});
	}

	private void updateDataPoint() {
		// Without a device there is nothing to show, and no observer is registered.
		if (mDevice == null) {
			return;
		}
		if (mDevice.getTBDevice() != null) {
			// Registering here, and not once in initData, covers both the local and the cloud
			// path. update() reaches this line again on every change.
			mDevice.getTBDevice().addObserver(this);
		}
		// index walks the label array in step with i, so each row takes the next label in order.
		int index = 0;
		List<BatteryBagDetailEntity> list = new ArrayList<>();
		String[] lables = getResources().getStringArray(R.array.device_battery_package_detail_lables);
		for (int i = 0; i < 2; i++) {
			BatteryBagDetailEntity batteryBagDetailEntity = new BatteryBagDetailEntity();
			batteryBagDetailEntity.lable = lables[index++];
			switch (i) {
				case 0:
					//总电压(mv)
					batteryBagDetailEntity.value = BaseUtil.divide(mDevice.getTotalVoltage(), 1000) + "V";
					break;
				case 1:
					//实时电流(ma)
					batteryBagDetailEntity.value = BaseUtil.divide(mDevice.getElectricity(), 1000) + "A";
					break;
				case 2:
					//剩余容量(mAh)
					batteryBagDetailEntity.value = BaseUtil.divide(mDevice.getLeftCapacity(), 1000) + "AH";
					break;
				case 3:
					//满充容量(mAh)
					batteryBagDetailEntity.value = BaseUtil.divide(mDevice.getFullCapacity(), 1000) + "AH";
					break;
				case 4:
					//循环次数(次)
					batteryBagDetailEntity.value = mDevice.getCycleCount() + getString(R.string.custom_count);
					break;
				case 5:
					//当前电量百分比
					batteryBagDetailEntity.value = mDevice.getRsoc() + "%";
					break;
				case 6:
					//电芯温度（°C）
					batteryBagDetailEntity.value = mDevice.getCellTemperature() + "\u00b0C";
					break;
				case 7:
					//功率板温度（°C）
					batteryBagDetailEntity.value = mDevice.getPowerPlateTemperature() + "\u00b0C";
					break;
				case 8:
					//设计容量(Ah)
					batteryBagDetailEntity.value = mDevice.getDesignCapacity() + "AH";
					break;
				case 9:
					//保护状态 字节
					LogHelper.e("保护状态字节" + mDevice.getProtectedStatusByte());
					// The 16-bit status value is split into per-bit flags, and getStringDes names
					// each set flag using the matching status label array.
					batteryBagDetailEntity.value = getStringDes(getBooleanArray(mDevice.getProtectedStatusByte()),
						getResources().getStringArray(R.array.device_battery_protect_status));
					break;
				case 10:
					//告警状态字节
					LogHelper.e("警告状态字节" + mDevice.getWarningStatusByte());
					batteryBagDetailEntity.value = getStringDes(getBooleanArray(mDevice.getWarningStatusByte()),
						getResources().getStringArray(R.array.device_battery_warning_status));
					break;
				case 11:
					//状态字节
					LogHelper.e("状态字节" + mDevice.getStatusByte());
					batteryBagDetailEntity.value = getStringDes(getBooleanArray(mDevice.getStatusByte()),
						getResources().getStringArray(R.array.device_battery_status));
					break;
				default:
					break;
			}
			list.add(batteryBagDetailEntity);
		}
		// The built list replaces the adapter's rows wholesale on every call.
		batteryBagDetailAdapter.refreshData(list);
	}

	/**
	 * Joins stringArray[i] for every i where values[i] is 1 and the label is non-empty, separated
	 * by "、". For example, flags {1,0,1} with labels {"A","B","C"} give "A、C", and no set flag
	 * gives "". values must have at least as many entries as stringArray.
	 */
	private String getStringDes(byte[] values, String[] stringArray) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < stringArray.length; i++) {
			if (values[i] == 1 && !TextUtils.isEmpty(stringArray[i])) {
				if (s.length() == 0) {
					s.append(stringArray[i]);
				} else {
					s.append("、" + stringArray[i]);
				}
			}
		}
		return s.toString();
	}

	/**
	 * 状态值转换为boolean数组
	 */
	public byte[] getBooleanArray(int pro) {
		// Bit i of pro lands in array[i], least significant bit first. For example, pro = 5
		// (binary 101) gives array[0]=1, array[1]=0, array[2]=1 and zeros after that. Bits above
		// 15 are dropped.
		byte[] array = new byte[16];
		for (int i = 0; i <= 15; i++) {
			array[i] = (byte) (pro & 1);
			pro = pro >> 1;
		}
		return array;
	}

	@Override
	protected void initListener() {

	}

	@Override
	public BasePresenter initPresenter() {
		return null;
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void dismissLoading() {

	}

	@Override
	public void showErrorMsg(String msg) {

	}

	@Override
	public void update(Observable observable, Object data) {
		// Any change notification rebuilds every row; the data argument is not used.
		updateDataPoint();
	}

}

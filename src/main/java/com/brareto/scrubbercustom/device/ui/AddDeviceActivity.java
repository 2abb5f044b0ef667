/*
 * Collects a serial number and a name for a new device, asks the presenter for the device type
 * that matches the serial, and asks it to add the device once the serial, type and name are all
 * filled. Text watchers and onResume recompute whether the confirm and type-lookup buttons are
 * enabled. The presenter answers through onDeviceType and onDeviceAddSucceed. On success the
 * activity posts a list-refresh message on EventBus and then closes.
 */
package com.brareto.scrubbercustom.device.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.presenter.AddDevicePresenter;
import com.brareto.scrubbercustom.device.view.AddDeviceView;
import com.brareto.scrubbercustom.eventbusentity.DeviceListRefreshMessage;
import com.velrivik.lib.common.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceActivity
	extends BaseActivity<AddDevicePresenter, AddDeviceView>
	implements AddDeviceView {

	private Button btnconfirm;//确认添加设备
	private EditText etdevicename;//设备名称
	private TextView btngetdevicetype;//获取设备类型
	/**
	 * Filled only by onDeviceType and emptied by the serial watcher, so its text is always a type
	 * fetched for the serial now entered, or nothing.
	 */
	private TextView etdevicetype;//设备类型
	private EditText etdeviceno;//设备序列号

	@Override
	public AddDevicePresenter initPresenter() {
		return new AddDevicePresenter();
	}

	@Override
	protected void initView() {
		btnconfirm = findViewById(R.id.btn_confirm);
		etdevicename = findViewById(R.id.et_device_name);
		btngetdevicetype = findViewById(R.id.btn_get_device_type);
		etdevicetype = findViewById(R.id.et_device_type);
		etdeviceno = findViewById(R.id.et_device_no);
		setLeftText(getString(R.string.cancel));
		setTitleName(R.string.device_add_device);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-derives both button states from the current text, so they match whatever the fields
		// hold when the screen comes back.
		checkConfirm();
		btngetdevicetype.setEnabled(!TextUtils.isEmpty(etdeviceno.getText().toString()));
	}

	@Override
	protected void initListener() {
		btngetdevicetype.setOnClickListener(this);
		btnconfirm.setOnClickListener(this);
		etdeviceno.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Editing the serial drops the type fetched for the old serial, which also makes
				// checkConfirm disable confirm until a new lookup succeeds.
				etdevicetype.setText("");
				checkConfirm();
				btngetdevicetype.setEnabled(!TextUtils.isEmpty(etdeviceno.getText().toString()));
			}
		});
		etdevicename.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkConfirm();
			}
		});
	}

	/**
	 * Enables confirm only when serial, type and name are all non-empty; for example serial "A1",
	 * name "x" and an empty type leave it disabled.
	 */
	private void checkConfirm() {
		if (TextUtils.isEmpty(etdeviceno.getText().toString()) || TextUtils.isEmpty(etdevicetype.getText().toString())
			|| TextUtils.isEmpty(etdevicename.getText().toString())) {
			btnconfirm.setEnabled(false);
		} else {
			btnconfirm.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_get_device_type) {
			mPresenter.getDeviceTypeByNo(etdeviceno.getText().toString());
		} else if (v.getId() == R.id.btn_confirm) {
			// Only the serial and the name are sent; the type merely gates the confirm button.
			mPresenter.addDevice(etdeviceno.getText().toString(), etdevicename.getText().toString());
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.custom_activity_add_device;
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onDeviceType(String type) {
		playToast(getString(R.string.device_get_device_type) + getString(R.string.user_success));
		etdevicetype.setText(type);
		// No watcher is attached to the type view, so the button state must be rechecked here by
		// hand.
		checkConfirm();
	}

	@Override
	public void onDeviceAddSucceed() {
		playToast(getString(R.string.device_add_device) + getString(R.string.user_success));
		// The refresh message is posted before finish() so that any listener updates the device
		// list for the screen shown next.
		EventBus.getDefault().post(new DeviceListRefreshMessage());
		finish();
	}
}

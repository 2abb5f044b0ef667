/*
 * Shows name, model, unique address and three software versions for one device, looked up by the
 * id in the intent extra. The rename row opens RenameDeviceActivity. The delete button opens a
 * DialogHelper with this activity as its confirm listener, and deleteDevice is the callback that
 * performs the removal. A successful delete closes the details screen, posts
 * DeviceListRefreshMessage and finishes. The activity also listens for that message on EventBus
 * between onCreate and onDestroy, and reloads its fields whenever it arrives.
 */
package com.brareto.scrubbercustom.device.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.AbstractBraretoDevice;
import com.brareto.data.entity.BraretoDevice;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.eventbusentity.DeviceListRefreshMessage;
import com.brareto.scrubbercustom.utils.BraretoDeviceUtil;
import com.brareto.scrubbercustom.views.DialogHelper;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.ActivityManager;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceMoreActivity extends BaseActivity implements DialogHelper.ConfirmListener {

    private TextView btndelete;
    private TextView tvdevicename;
    private TextView tvdevicetype;
    private TextView tvdeviceno;

    private TextView tvtipdevicename;
    private TextView tvtipdevicetype;
    private TextView tvtipdeviceno;

    private TextView tvCommunicationVersion;
    private TextView tvDriveVersion;
    private TextView tvWifiVersion;

    /**
     * Null when no device matches the id; onClick then ignores every click.
     */
    private TBDevice mDevice;

    public static final String EXTRA_DEVICEID = "deviceid";

    /**
     * Starting point for this screen. The deviceId is later looked up with getDeviceByDeviceId.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, DeviceMoreActivity.class);
        intent.putExtra(EXTRA_DEVICEID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Without that call, the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because initData writes to views. The event carries no data and
     * serves only as a reload signal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceListRefreshMessage do_nothing) {
        initData();
    }

    @Override
    protected void initView() {
        btndelete = (TextView) findViewById(R.id.btn_delete);
        tvdevicename = (TextView) findViewById(R.id.tv_device_name);
        tvdevicetype = (TextView) findViewById(R.id.tv_device_type);
        tvdeviceno = (TextView) findViewById(R.id.tv_device_no);

        tvtipdevicename = (TextView) findViewById(R.id.tv_device_name_tip);
        tvtipdevicetype = (TextView) findViewById(R.id.tv_device_type_tip);
        tvtipdeviceno = (TextView) findViewById(R.id.tv_device_no_tip);

        tvCommunicationVersion = (TextView) findViewById(R.id.tv_communication_software_version_value);
        tvDriveVersion = (TextView) findViewById(R.id.tv_drive_software_version_value);
        tvWifiVersion = (TextView) findViewById(R.id.tv_wifi_software_version_value);

        // The label strings are shared with other screens; every full-width colon is stripped
        // before they are used as row titles here.
        tvtipdevicename.setText(getString(R.string.device_my_device_devicename).replace("：", ""));
        tvtipdevicetype.setText(getString(R.string.device_my_device_devicetype).replace("：", ""));
        tvtipdeviceno.setText(getString(R.string.device_my_device_deviceno).replace("：", ""));
        setTitleName(R.string.device_more);
    }

    @Override
    protected void initData() {
        //设备id
        String deviceId = getIntent().getStringExtra(EXTRA_DEVICEID);
        // Reads the device from the SDK device manager each time, so a refresh message picks up a
        // new name after a rename.
        mDevice = TBSdkManager.getTBDeviceManager().
                getDeviceByDeviceId(deviceId);
        if (mDevice != null) {
            //设备名称
            tvdevicename.setText(mDevice.getDeviceName());
            //设备型号
            tvdevicetype.setText(mDevice.getModel());
            //设备唯一标识
            tvdeviceno.setText(mDevice.getExtAddr());

            // Wraps the TBDevice to read the three software version strings, which the raw entity
            // is not asked for here.
            BraretoDevice mBraretoDevice = new BraretoDevice(mDevice);

            tvCommunicationVersion.setText(mBraretoDevice.getCommunicationVersion());
            tvDriveVersion.setText(mBraretoDevice.getDriveVersion());
            tvWifiVersion.setText(mBraretoDevice.getWifiVersion());
        }
    }

    @Override
    protected void initListener() {
        // The activity itself handles both clicks in onClick.
        btndelete.setOnClickListener(this);
        findViewById(R.id.layout_device_name).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base handling runs first, even when mDevice is null and the rest is skipped.
        super.onClick(view);
        if (mDevice == null) {
            return;
        }
        if (view.getId() == R.id.layout_device_name) {
            // Rename is keyed by getId(), while deletion below uses getDeviceUid().
            RenameDeviceActivity.start(this, mDevice.getId());
        } else if (view.getId() == R.id.btn_delete) {
            //弹框  确定删除
            new DialogHelper(this, 2, BraretoDeviceUtil.getIBraretoDevice(mDevice), this);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_device_more;
    }

    @Override
    public void deleteDevice(AbstractBraretoDevice mDevice) {
        // The delete request identifies the device by its uid.
        TBSdkManager.getTBDeviceManager().
                delDevice(mDevice.getTBDevice().getDeviceUid(), new HttpFormatCallback<JsonObject>() {
                    @Override
                    public void onSuccess(IHttpBaseTask baseTask, JsonObject result) {
                        // The details screen for the removed device is closed as well. Subscribers
                        // are then told to reload before this screen finishes.
                        ActivityManager.getManager().CloseActivity(DeviceDetailsActivity.class);
                        EventBus.getDefault().post(new DeviceListRefreshMessage());
                        finish();
                        playToast(getString(R.string.device_delete_device) + getString(R.string.user_success));
                    }

                    @Override
                    public void onFailure(IHttpBaseTask baseTask, int errCode, String errMsg) {
                        // Error code 47 opens dialog type 5 instead of a toast. Any other code is
                        // mapped to a message built with the delete-device action string.
                        if (errCode == 47)
                            new DialogHelper(DeviceMoreActivity.this, 5);
                        else
                            playToast(BraretoManager.instance().getErrorDes().getErrorDes(errCode, R.string.device_delete_device));
                    }
                });
    }
}

/*
 * Shows one cleaning device's details, either through the cloud or through a direct LAN connection
 * chosen by an intent flag, and keeps the screen current as the device changes. initData loads the
 * device: in local mode from the LAN device list plus the matching cloud record, in cloud mode
 * from an asynchronous server request. Once a device is loaded, initDeviceDetails subscribes to
 * its changes, and every change, EventBus refresh or work-status callback funnels into
 * updateDataPoint, which redraws the rent block, labels, warning badge and status fragment. Local
 * mode can also push a lease extension to the device as data points.
 */
package com.brareto.scrubbercustom.device.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.AbstractBraretoDevice;
import com.brareto.data.listeners.DeviceWorkStatuListener;
import com.brareto.data.utils.TimeHelper;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.eventbusentity.DeviceListRefreshMessage;
import com.brareto.scrubbercustom.utils.BraretoDeviceUtil;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.brareto.scrubbercustom.views.DeviceMessageListPop;
import com.velrivik.lib.cloud.api.CmdSimpleCallback;
import com.velrivik.lib.cloud.api.DeviceLocalConnectCallback;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.BaseUtil;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.itv.TBAttribute;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the observer of the shown device's data object, as the LAN connection-status callback
 * and as the work-status listener, so the SDK and device objects call back into this activity
 * directly.
 */
public class DeviceDetailsActivity extends BaseActivity implements Observer, DeviceLocalConnectCallback, DeviceWorkStatuListener {
    /**
     * 设备uid
     */

    public static final String DEVICE_UID = "deviceUid";

    /**
     * The cloud device-list record for the same uid, used only in local mode for rent dates,
     * product id and name; it stays null in cloud mode.
     */
    private AbstractBraretoDevice cacheDevice;
    /**
     * Intent extra carrying the key used to load the device: a device id for the server lookup in
     * cloud mode, a uid for the LAN list lookup in local mode; it is also forwarded unchanged to
     * the child screens.
     */
    public static final String DATA = "data";
    public static final String EXTRA_ISLOCALCONTROL = "islocalcontrol";
    public static final String EXTRA_FROMLIST = "extra_fromlist";

    private TextView btnonoff, tvdevicename, tvdevicetype, tvdeviceno, tvdevicealltime, itemdevicestatu;
    private TextView tv_rent_start_time, tv_rent_end_time, tv_rent_due;
    private View layout_start_end_time;
    private LinearLayout btn_loaded_condition;
    /**
     * 续租时间不能超过时间
     */
    private TextView tv_continue_rent_limite_time;

    /**
     * In cloud mode this is captured once from the fetched device; in local mode updateDataPoint
     * re-reads it on every refresh.
     */
    private String mTotalWorkingHours;
    private int workStatus;
    private boolean isLocalControl;
    private AbstractBraretoDevice mDevice;
    /**
     * Created on the first refresh and then only refreshed, so the container never receives a
     * second fragment.
     */
    private DeviceStatusFragment deviceStatusFragment;

    @Override
    protected void initView() {

        setTitleName(getString(R.string.device_my_device_details));
        btnonoff = findViewById(R.id.btn_on_off);
        tvdevicealltime = findViewById(R.id.tv_device_alltime);
        tvdeviceno = findViewById(R.id.tv_device_no);
        tvdevicetype = findViewById(R.id.tv_device_type);
        tvdevicename = findViewById(R.id.tv_device_name);
        itemdevicestatu = findViewById(R.id.item_device_statu);
        tv_rent_start_time = findViewById(R.id.tv_rent_start_time);
        tv_rent_end_time = findViewById(R.id.tv_rent_end_time);
        tv_rent_due = findViewById(R.id.tv_rent_due);
        layout_start_end_time = findViewById(R.id.layout_start_end_time);
        btn_loaded_condition = findViewById(R.id.btn_loaded_condition);
        tv_continue_rent_limite_time = findViewById(R.id.tv_continue_rent_limite_time);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only cloud mode subscribes to the list-refresh event, and onDestroy only unregisters in
        // the same mode, so the two checks must stay in step.
        if (!isLocalControl) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Teardown mirrors the mode. Both modes drop the local-connect callback. Cloud mode also drops
     * the EventBus registration; local mode logs out of the LAN session and disconnects the current
     * Wi-Fi.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isLocalControl) {
            TBSdkManager.getTbCloudManager().setLocalConnectStatusCallback(null);
            EventBus.getDefault().unregister(this);
        } else {
            TBSdkManager.getTbCloudManager().setLocalConnectStatusCallback(null);
            // localLogout needs the LAN device object, so it is skipped when the device lookup in
            // initData found nothing.
            if (mDevice != null && mDevice.getTBDevice() != null) {
                TBSdkManager.getTbCloudManager().localLogout(mDevice.getTBDevice());
            }
            // The application context is used for the Wi-Fi service so the reference does not hold
            // on to this activity after it is destroyed.
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.disconnect();
            }
        }

        // Pairs with addObserver in initDeviceDetails; without it the device object would keep
        // calling update on a destroyed activity.
        if (mDevice != null && mDevice.getTBDevice() != null) {
            mDevice.getTBDevice().deleteObserver(this);
        }

    }

    /**
     * 刷新设备列表——那么当前设备也刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceListRefreshMessage event) {

        // Besides list refreshes from elsewhere, statuChanged in this class posts the same event,
        // so a work-status change also re-renders through here.
        updateDataPoint();
    }

    @Override
    protected void initData() {
        // The mode must be read before anything else, because every later branch in this class,
        // including teardown, depends on it.
        isLocalControl = getIntent().getBooleanExtra(EXTRA_ISLOCALCONTROL, false);
        if (isLocalControl) {
            // Registered before the device is resolved so LAN disconnects are reported from the
            // start; onStatusChanged only reacts to non-zero result codes.
            TBSdkManager.getTbCloudManager().setLocalConnectStatusCallback(this);
            // In local mode the device comes from the SDK's LAN list, keyed by the uid in DATA; a
            // null result leaves mDevice null, no observer is added and the rent-extension path is
            // never reached.
            mDevice = BraretoDeviceUtil.getIBraretoDevice(TBSdkManager.getTBDeviceManager().
                    getLocalDevicesByUid(getIntent().getStringExtra(DATA)));
            if (mDevice != null && mDevice.getTBDevice() != null) {
                //获取设备列表中的设备判断是否是租赁
                getDeviceByDeviceList(mDevice.getTBDevice().getDeviceUid());
            }

            // Local data is available at once, so the main layout is shown without a loading
            // indicator; cloud mode reveals it only after the request succeeds.
            findViewById(R.id.layout_main).setVisibility(View.VISIBLE);
        } else {
            showLoading();
            TBSdkManager.getTBDeviceManager().getDeviceInfoByDeviceId(getIntent().getStringExtra(DATA), new HttpFormatCallback<TBDevice>() {
                @Override
                public void onSuccess(IHttpBaseTask iHttpBaseTask, TBDevice deviceBase) {
                    dismissLoading();
                    mDevice = BraretoDeviceUtil.getIBraretoDevice(deviceBase);
                    mTotalWorkingHours = mDevice.getTotalWorkingHours();
                    // The more-options button is added only for devices that are not rented, so a
                    // rented device never shows that menu entry.
                    if (mDevice != null && !mDevice.isRent()) {
                        setRightImage(R.drawable.selector_btn_device_more);
                    }
                    initDeviceDetails();
                    findViewById(R.id.layout_main).setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                    dismissLoading();
                    // The error code is turned into a message with a device-fetch fallback string,
                    // and the screen closes because nothing can be shown without a device.
                    playToast(BraretoManager.instance().getErrorDes().getErrorDes(i, R.string.device_get_device));
                    finish();
                }
            });
        }
    }

    /**
     * Subscribes to changes first and then renders once, so the initial view does not wait for the
     * first change notification.
     */
    private void initDeviceDetails() {
        if (mDevice != null && mDevice.getTBDevice() != null) {
            mDevice.getTBDevice().addObserver(this);
            mDevice.setDeviceWorkStatuListener(this);
        }
        updateDataPoint();
    }

    private void getDeviceByDeviceList(String deviceUid) {
        // Looks up the cloud list entry by the LAN device's uid; its rent dates decide whether the
        // extension offer appears.
        cacheDevice = BraretoDeviceUtil.getIBraretoDevice(TBSdkManager.getTBDeviceManager().getDeviceByDeviceUid(deviceUid));
        initDeviceDetails();
    }

    /**
     * 初始化数据
     */
    private void updateDataPoint() {
        // The local branch shows rent data only when the cloud record marks the device rented, but
        // it takes the start and end times from the LAN device.
        if (isLocalControl) {
            if (cacheDevice != null && cacheDevice.getTBDevice() != null && cacheDevice.getTBDevice().isRent()) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                    // The device's rent times are epoch seconds as text; anything non-numeric
                    // becomes 0, so the date shown falls back to the epoch origin instead of
                    // throwing.
                    long mRentStartTime = BaseUtil.isNumeric(mDevice.getRentStartTime()) ? Long.parseLong(mDevice.getRentStartTime()) : 0;
                    long endTime = BaseUtil.isNumeric(mDevice.getRentEndTime()) ? Long.parseLong(mDevice.getRentEndTime()) : 0;
                    tvdevicename.setText(cacheDevice.getTBDevice().getDeviceName());
                    LogHelper.i("test", "RentStartTime=" + mRentStartTime + "==RentEndTime=" + endTime);
                    //开始时间  结束时间
                    layout_start_end_time.setVisibility(View.VISIBLE);
                    // Seconds are scaled to milliseconds for Date, for example 100 seconds becomes
                    // 100000 ms; endTime2 keeps the scaled end value for the comparison below.
                    Date currentTimeDate = new Date(mRentStartTime * 1000);
                    tv_rent_start_time.setText(format.format(currentTimeDate));
                    long endTime2 = endTime * 1000;
                    Date endTime1 = new Date(endTime2);
                    String endTimeSur = format.format(endTime1);
                    tv_rent_end_time.setText(endTimeSur);
                    //剩余时间
                    BraretoUtil.setRentEndLimitedText(tv_rent_due, endTimeSur);

                    // The cloud end date is reformatted to the slash pattern and parsed to
                    // midnight of that day in milliseconds, so it is compared with the device's
                    // end time at day granularity.
                    Date curDate = format.parse(TimeHelper.getFormatDateStrToSlash(cacheDevice.getTBDevice().getRentEndTime()));
                    long curTime = curDate.getTime();
                    //云端结束时间晚于设备结束时间时显示续租
                    if (endTime != 0 && curTime > endTime2) {
                        tv_continue_rent_limite_time.setText(TimeHelper.getFormatDashToDash(cacheDevice.getTBDevice().getRentEndTime()));
                        // The extension button is wired here rather than in initListener because
                        // it only becomes usable once the offer is shown.
                        findViewById(R.id.btn_continue_rent).setOnClickListener(DeviceDetailsActivity.this);
                        findViewById(R.id.layout_rent_continue).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.layout_rent_continue).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any parse or number failure lands here after some rent views may already be
                    // filled, so the block can be left partly updated.
                    LogHelper.e("租赁时间转换失败");
                    e.printStackTrace();
                }
            } else {
                layout_start_end_time.setVisibility(View.GONE);
            }
            // A single fixed product id decides whether the load-condition button is visible;
            // every other product hides it.
            if (cacheDevice != null && "1fded28a4bba4b6fbb8ee4595b8fb12f".equals(cacheDevice.getTBDevice().getProductId())) {
                btn_loaded_condition.setVisibility(View.VISIBLE);
            } else {
                btn_loaded_condition.setVisibility(View.GONE);
            }
        } else {
            // In cloud mode the rent dates are already date strings on the device record and are
            // only reformatted, with no epoch conversion.
            if (mDevice != null && mDevice.isRent()) {
                //开始时间  结束时间
                layout_start_end_time.setVisibility(View.VISIBLE);
                String rentStartTime = mDevice.getTBDevice().getRentStartTime();
                tv_rent_start_time.setText(TimeHelper.getFormatDashToDash(rentStartTime));
                String rentEndTime = mDevice.getTBDevice().getRentEndTime();
                tv_rent_end_time.setText(TimeHelper.getFormatDashToDash(rentEndTime));
                //剩余时间
                BraretoUtil.setRentEndLimitedText(tv_rent_due, rentEndTime);

            } else {
                layout_start_end_time.setVisibility(View.GONE);
            }
            if (mDevice != null && "1fded28a4bba4b6fbb8ee4595b8fb12f".equals(mDevice.getTBDevice().getProductId())) {
                btn_loaded_condition.setVisibility(View.VISIBLE);
            } else {
                btn_loaded_condition.setVisibility(View.GONE);
            }
        }


        // The rent section above tolerates a missing device, but everything from here on
        // dereferences it, so rendering stops here.
        if (mDevice == null || mDevice.getTBDevice() == null) {
            return;
        }

        // In local mode with a cloud record, the name was already set from that record in the rent
        // branch only if the device is rented; otherwise the name is not set in this call.
        if (cacheDevice == null) {
            tvdevicename.setText(mDevice.getTBDevice().getDeviceName());
        }
        if (isLocalControl) {
            // In local mode the LAN device has only a product id, mapped to a model name. The
            // cloud record already holds the model text.
            tvdevicetype.setText(BraretoManager.instance().getModelByProductId(mDevice.getTBDevice().getProductId()));
        } else {
            tvdevicetype.setText(mDevice.getTBDevice().getModel());
        }
        // The extended address is shown as the device number; the report screens opened in onClick
        // pass the same value as DEVICE_UID.
        tvdeviceno.setText(mDevice.getTBDevice().getExtAddr());

        if (isLocalControl) {
            mTotalWorkingHours = mDevice.getTotalWorkingHours();
        }

        if (TextUtils.isEmpty(mTotalWorkingHours)) {
            // An empty total is shown as zero hours, minutes and seconds instead of a blank field.
            tvdevicealltime.setText("0时0分0秒");
        } else {
            tvdevicealltime.setText(mTotalWorkingHours);
        }

        // The warning label is visible whenever the device reports at least one exception; tapping
        // it lists them in a pop-up.
        findViewById(R.id.lable_wraning).setVisibility(BraretoUtil.getDeviceException(mDevice).length > 0 ? View.VISIBLE : View.GONE);

        if (isLocalControl) {
            // The two modes read the work status from different sources on the device wrapper, and
            // the same choice is passed on to the status fragment.
            workStatus = mDevice.getDeviceState();
        } else {
            workStatus = mDevice.getWorkStatu();
        }
        BraretoUtil.setDeviceWorkStatus(this, itemdevicestatu, workStatus, true);

        initDeviceStatus();
    }

    private void initDeviceStatus() {
        if (deviceStatusFragment == null) {
            deviceStatusFragment = DeviceStatusFragment.getInstance(BraretoDeviceUtil.getDeviceWorkStatus(mDevice, isLocalControl));
            // A synchronous commit makes the fragment available for refreshData on the very next
            // update, and allowing state loss lets it run from network or device callbacks even
            // after the activity state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_device_statu, deviceStatusFragment).commitNowAllowingStateLoss();
        } else {
            deviceStatusFragment.refreshData(BraretoDeviceUtil.getDeviceWorkStatus(mDevice, isLocalControl));
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_battery_package_detail).setOnClickListener(this);
        findViewById(R.id.btn_device_day_report).setOnClickListener(this);
        findViewById(R.id.btn_device_history_report).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);
        btn_loaded_condition.setOnClickListener(this);
        findViewById(R.id.device_location).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.lable_wraning).setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_device_details;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the branches below only match this screen's
        // ids.
        super.onClick(v);
        if (v.getId() == R.id.btn_battery_package_detail) {
            BatteryBagDetailsActivity.startBatteryBagDetailsActivity(this, getIntent().getStringExtra(DATA), isLocalControl);
        } else if (v.getId() == R.id.btn_loaded_condition) {
            LoadConditionsDetailsActivity.startLoadConditionDetaiActivity(this, getIntent().getStringExtra(DATA), isLocalControl);
        } else if (v.getId() == R.id.tv_right) {
            // mDevice is dereferenced without a check; the button is set up only after a
            // successful cloud fetch.
            DeviceMoreActivity.start(this, mDevice.getTBDevice().getId());
        } else if (v.getId() == R.id.lable_wraning) {
            new DeviceMessageListPop(this, BraretoUtil.getDeviceException(mDevice)).showPop();
        } else if (v.getId() == R.id.btn_continue_rent) {
            //续租
            continueRent();
        } else if (v.getId() == R.id.iv_location && mDevice != null && mDevice.getTBDevice() != null) {
            //查看定位
            RouterRuler.getInstance().startMapGuideActivity(this, mDevice.getTBDevice().getDeviceUid(),
                    mDevice.isHealthy(), mDevice.getTBDevice().getLongitude(),
                    mDevice.getTBDevice().getLatitude(), 1048577);
        } else if (v.getId() == R.id.btn_device_day_report) {
            // Both report screens get the original DATA key and, when a device is loaded, its
            // extended address; without a device only DATA is sent.
            Intent intent = new Intent(this, DayStatementActivity.class);
            intent.putExtra(DATA, getIntent().getStringExtra(DATA));
            if (mDevice != null && mDevice.getTBDevice() != null) {
                intent.putExtra(DEVICE_UID, mDevice.getTBDevice().getExtAddr());
            }
            startActivity(intent);
        } else if (v.getId() == R.id.btn_device_history_report) {
            Intent intent = new Intent(this, HistoryStatementActivity.class);
            intent.putExtra(DATA, getIntent().getStringExtra(DATA));
            if (mDevice != null && mDevice.getTBDevice() != null) {
                intent.putExtra(DEVICE_UID, mDevice.getTBDevice().getExtAddr());
            }
            startActivity(intent);
        }
    }

    /**
     * Copies the cloud lease dates onto the device by sending three data points: a rent flag, the
     * start time and the end time. The on-screen dates are updated only after the device confirms.
     */
    private void continueRent() {
        showLoading();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // The cloud dates are parsed as midnight of that day and converted from milliseconds
            // to epoch seconds in an int, for example 86,400,000 ms becomes 86400.
            int rentStartTime = (int) (format.parse(cacheDevice.getTBDevice().getRentStartTime()).getTime() / 1000);
            int rentEndTime = (int) (format.parse(cacheDevice.getTBDevice().getRentEndTime()).getTime() / 1000);

            // The list sends the flag first, then start, then end; each attribute pairs the
            // device's data-point index with a value and a type code as given.
            List<TBAttribute> dataList = new ArrayList<TBAttribute>();
            TBAttribute flagAttr = TBAttribute.newTBAttribute();
            flagAttr.setI(mDevice.getRentFlagPointIndex());
            flagAttr.setV(1);
            flagAttr.setT(1);
            dataList.add(flagAttr);
            TBAttribute rentStartTimeAttr = TBAttribute.newTBAttribute();
            rentStartTimeAttr.setI(mDevice.getRentStartTimePointIndex());
            rentStartTimeAttr.setV(rentStartTime);
            rentStartTimeAttr.setT(5);
            dataList.add(rentStartTimeAttr);
            TBAttribute rentEndTimeAttr = TBAttribute.newTBAttribute();
            rentEndTimeAttr.setI(mDevice.getRentEndTimePointIndex());
            rentEndTimeAttr.setV(rentEndTime);
            rentEndTimeAttr.setT(5);
            dataList.add(rentEndTimeAttr);
            // The callback dismisses the loader on every result, so the loading state always ends
            // once the device replies.
            TBSdkManager.getTBDeviceManager().sendDataPoint(mDevice.getTBDevice(), dataList, false, new CmdSimpleCallback() {
                @Override
                public void onResult(int resultCode, JSONObject resultData) {
                    dismissLoading();
                    // Only result code 0 counts as success; the cloud dates are then shown as they
                    // are and the extension offer is hidden.
                    if (resultCode == 0) {
                        playToast(R.string.custom_continue_rent_succeed);
                        tv_rent_start_time.setText(cacheDevice.getTBDevice().getRentStartTime());
                        tv_rent_end_time.setText(cacheDevice.getTBDevice().getRentEndTime());
                        findViewById(R.id.layout_rent_continue).setVisibility(View.GONE);
                    } else {
                        playToast(R.string.custom_continue_rent_failed);
                    }
                }
            });

        } catch (ParseException e) {
            // A date that cannot be parsed stops the request before anything is sent, and the
            // loader is dismissed here because no callback will run.
            dismissLoading();
            playToast(R.string.custom_continue_rent_failed);
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Called by the observed device object whenever it changes; each call repeats the full
        // redraw, including the fragment refresh.
        updateDataPoint();
    }

    @Override
    public void onStatusChanged(int resultCode, String msg, JSONObject resultData) {
        // A non-zero code means the LAN session was lost; the screen stays open and only a toast
        // is shown.
        if (resultCode != 0) {
            //LAN 连接断开
            playToast(R.string.custom_device_disconnect);
        }
    }

    /**
     * 设备工作状态监听
     */
    @Override
    public void statuChanged(int resultCode) {
        // Work-status changes are re-broadcast as a list refresh, so other screens and, in cloud
        // mode, this one through onMessageEvent redraw from fresh data.
        EventBus.getDefault().post(new DeviceListRefreshMessage());
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen uses no presenter; all loading and rendering happens in the activity itself.
        return null;
    }
}

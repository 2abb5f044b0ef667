/*
 * Lists the on/off state of one device's load points, such as its limit switch, several motors and
 * a buzzer. initData gets the device either from the local device list or, when the launch flag is
 * false, from the cloud by id, and wraps it with BraretoDeviceUtil. updateDataPoint builds one row
 * per label in a string array and registers this activity as an observer of the device's TBDevice;
 * every later update call rebuilds the rows, and onDestroy removes the observer. Two bit-flag
 * helpers turn a 16-bit value into flags and flags into joined text.
 */
package com.brareto.scrubbercustom.device.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ListView;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.AbstractBraretoDevice;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.adapter.LoadConditionDetailAdapter;
import com.brareto.scrubbercustom.device.entity.LoadConditionDetailEntity;
import com.brareto.scrubbercustom.utils.BraretoDeviceUtil;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LoadConditionsDetailsActivity extends BaseActivity implements Observer {
    private static final String DATA = "data";
    private ListView list_view;
    private LoadConditionDetailAdapter loadConditionDetailAdapter;
    /**
     * Assigned in initData by either path; updateDataPoint reads it, so it must be set before the
     * first update.
     */
    private AbstractBraretoDevice mDevice;

    /**
     * Sets both extras that initData reads: the id under "data" and the local-control flag, which
     * counts as false when absent.
     */
    public static void startLoadConditionDetaiActivity(Context context, String deviceUid,boolean islocalcontrol) {
        Intent intent = new Intent(context, LoadConditionsDetailsActivity.class);
        intent.putExtra(DATA, deviceUid);
        intent.putExtra("islocalcontrol", islocalcontrol);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_load_conditions_details;
    }

    @Override
    protected void initView() {
        setTitleName(getString(R.string.device_load_condition_details));
        list_view = (ListView) findViewById(R.id.list_view);

        loadConditionDetailAdapter = new LoadConditionDetailAdapter(this);
        list_view.setAdapter(loadConditionDetailAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops device updates from reaching a destroyed screen; mDevice can still be null here if
        // the cloud request never succeeded.
        if (mDevice != null && mDevice.getTBDevice() != null)
            mDevice.getTBDevice().deleteObserver(this);
    }

    @Override
    protected void initData() {
        // Local control reads the device at once from the local list. The cloud path builds the
        // list only in onSuccess. On failure the list stays empty and the error is shown.
        if(getIntent().getBooleanExtra("islocalcontrol",false)){
            TBDevice tbDevice = TBSdkManager.getTBDeviceManager().getLocalDevicesByUid(getIntent().getStringExtra(DATA));
            mDevice= BraretoDeviceUtil.getIBraretoDevice(tbDevice);
            updateDataPoint();
        }else{
            TBSdkManager.getTBDeviceManager().getDeviceInfoByDeviceId(getIntent().getStringExtra(DATA), new HttpFormatCallback<TBDevice>() {
                @Override
                public void onSuccess(IHttpBaseTask task, TBDevice device) {
                    mDevice = BraretoDeviceUtil.getIBraretoDevice(device);
                    updateDataPoint();
                }

                @Override
                public void onFailure(IHttpBaseTask task, int statusCode, String info) {
                    playToast(BraretoManager.instance().getErrorDes().getErrorDes(statusCode, R.string.device_get_device));
                }
            });
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * The loading and error hooks are left empty, so base-class calls to them show nothing on this
     * screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Runs on each device notification and rebuilds the whole list from the latest point values.
     */
    @Override
    public void update(Observable o, Object arg) {
        updateDataPoint();
    }

    private void updateDataPoint() {

        // Without a backing TBDevice there is nothing to read or observe, so a disconnect toast is
        // shown and the list is left as it was.
        if (mDevice.getTBDevice() == null) {
            playToast(getString(R.string.custom_device_disconnect));
            return;
        }
        // Registration comes only after a TBDevice is known, so updates start from the first
        // successful read.
        mDevice.getTBDevice().addObserver(this);
        List<LoadConditionDetailEntity> listData = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.load_condition_detail_lables);
        for (int i = 0; i < titles.length; i++) {
            LoadConditionDetailEntity entity = new LoadConditionDetailEntity();
            entity.lable = titles[i];
            // Default text for each row; rows 1 to 5 keep it unless their point is above zero, and
            // any label past index 5 always keeps it.
            entity.value = getString(R.string.device_stop);
            // Row meaning follows the label array, so case i must match label i.
            switch (i) {
                case 0://限位
                {
                    // The limit row never keeps the default: a value above zero shows limited,
                    // zero or below shows not limited.
                    if (mDevice.getPOINT_INDEX_LIMIT_RUNNING_STATE_OF_DEVICE() > 0) {
                        entity.value = getString(R.string.device_limit);
                    }else{
                        entity.value = getString(R.string.device_no_limit);
                    }
                    Log.e("data", "===============" + mDevice.getPOINT_INDEX_LIMIT_RUNNING_STATE_OF_DEVICE());
                }
                break;
                case 1://吸水泵电机
                {
                    if (mDevice.getPOINT_INDEX_WATER_PUMP_MOTOR() > 0) {
                        entity.value = getString(R.string.device_running);
                    }
                    Log.e("data", "===============" + mDevice.getPOINT_INDEX_WATER_PUMP_MOTOR());
                }
                break;
                case 2://清洁电机
                {
                    if (mDevice.getPOINT_INDEX_CLEANER_MOTOR() > 0) {
                        entity.value = getString(R.string.device_running);
                    }
                    Log.e("data", "===============" + mDevice.getPOINT_INDEX_CLEANER_MOTOR());
                }
                break;
                case 3://主刷升降电机
                {
                    if (mDevice.getPOINT_INDEX_MAIN_BRUSH_LIFT_MOTOR() > 0) {
                        entity.value = getString(R.string.device_running);
                    }
                    Log.e("data", "===============" + mDevice.getPOINT_INDEX_MAIN_BRUSH_LIFT_MOTOR());
                }
                break;
                case 4://集尘门升降电机
                {
                    if (mDevice.getPOINT_INDEX_SUCTION_LIFT_MOTOR() > 0) {
                        entity.value = getString(R.string.device_running);
                    }
                    Log.e("data", "===============" + mDevice.getPOINT_INDEX_SUCTION_LIFT_MOTOR());
                }
                break;
                case 5://蜂鸣器
                {
                    if (mDevice.getPOINT_INDEX_BUZZER() > 0) {
                        entity.value = getString(R.string.device_running);
                    }
                    Log.e("data", "===============" + mDevice.getPOINT_INDEX_BUZZER());
                }
                break;

            }
            listData.add(entity);
        }

        // The adapter gets a fresh list each time, with one entry per label.
        loadConditionDetailAdapter.refreshData(listData);
    }




    /**
     * Joins the names whose flag byte is 1 with "、", e.g. flags 1,0,1 with names a,b,c give "a、c".
     * bStr needs at least as many entries as strArr, and an empty result means no flag was set.
     */
    private String getStringDes(byte[] bStr, String[] strArr) {
        StringBuffer des = new StringBuffer();
        for (int i = 0; i < strArr.length; i++) {
            if (bStr[i] == 1)
                if (des.length() == 0)
                    des.append(strArr[i]);
                else
                    des.append("、" + strArr[i]);
        }
        return des.toString();
    }

    /**
     * @param num
     * @return 返回一个长度为16的byte数组
     */
    public byte[] getBooleanArray(int num) {
        // Bit i of num goes to index i, least significant first; e.g. 5 gives 1,0,1 followed by
        // thirteen zeros, and bits above 15 are dropped.
        byte[] booLean = new byte[16];
        for (int i = 0; i <= 15; i++) {
            booLean[i] = (byte) (num & 1);
            num = num >> 1;
        }
        return booLean;
    }
}

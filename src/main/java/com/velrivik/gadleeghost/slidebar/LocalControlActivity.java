/*
 * Guides the user onto a device's Wi-Fi with a rotating banner of instructions and a matching step
 * image. On each resume it registers a Wi-Fi receiver once. When Wi-Fi is connected and no attempt
 * is pending, it shows a loading dialog, fills tbDevice with an address and port 10086, and
 * connects through the TB SDK after 2000 ms. onStatusChanged then opens the device details page on
 * success or the failure screen on failure. The connecting, startTime and isDestory fields tie
 * these steps together across resumes and callbacks.
 */
package com.velrivik.gadleeghost.slidebar;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brareto.scrubbercustom.device.ui.DeviceDetailsActivity;
import com.velrivik.gadleeghost.R;
import com.velrivik.lib.cloud.api.DeviceLocalConnectCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.receiver.WifiConnectReceiver;
import com.velrivik.lib.common.utils.BannerImageLoader;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.utils.NetWorkUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 本地控制
 */
public class LocalControlActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        WifiConnectReceiver.ConnecteListener ,DeviceLocalConnectCallback {

    private Banner banner;

    private ImageView img_step;

    private Integer[] images = {
            R.drawable.local_control_banner1,
            R.drawable.local_control_banner2_android,
            R.drawable.local_control_banner3
    };

    /**
     * Indexed by the banner page position in onPageSelected, so this array must be at least as
     * long as images.
     */
    private Integer[] stepImages = {
            R.drawable.task_step1,
            R.drawable.task_step2,
            R.drawable.task_step3
    };

    /**
     * Created in initData and given its local address and port before each connect attempt.
     */
    private TBDevice tbDevice;

    /**
     * True from the start of an attempt until onStatusChanged clears it, so repeated onResume
     * calls while Wi-Fi stays up do not start a second attempt.
     */
    private boolean connecting;

    private WifiConnectReceiver wifiConnectReceiver;

    /**
     * Elapsed-realtime mark taken when an attempt starts, used to decide whether to delay
     * navigation after success.
     */
    private long startTime;

    /**
     * Carries the delayed connect call, and onDestroy clears all of its pending callbacks.
     */
    private Handler handler = new Handler();

    @Override
    protected void initView() {
        banner = (Banner)findViewById(R.id.banner);
        img_step = (ImageView) findViewById(R.id.img_step);
        setTitleName(R.string.custom_local_control);
    }

    @Override
    protected void initData() {
        tbDevice = TBDevice.newTBDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.i("onResume","onResume");
        // onResume runs many times, for example after returning from Wi-Fi settings, so the
        // receiver is created and registered only on the first pass.
        if(wifiConnectReceiver == null){
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
            wifiConnectReceiver = new WifiConnectReceiver();
            wifiConnectReceiver.setConnecteListener(this);
            registerReceiver(wifiConnectReceiver, filter);
        }
        if(wifiConnectReceiver.wifiConnected(this)){
            LogHelper.i("onResume","wifiConnected");
            if(!connecting){
                connecting = true;
                showLoadingCancelable();
                startTime = SystemClock.elapsedRealtime();
                // The address comes from NetWorkUtil.getHostIP and the port is fixed.
                tbDevice.setLocalIp(NetWorkUtil.getHostIP(this));
                tbDevice.setLocalPort(10086);
                // Posting through handler lets onDestroy cancel the connect if the activity is
                // destroyed within the 2000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TBSdkManager.getTBDeviceManager().connectDevice(tbDevice,LocalControlActivity.this);
                    }
                },2000);
            }
        }
    }

    @Override
    protected void initListener() {
        banner.setImages(Arrays.asList(images)).setBannerStyle(BannerConfig.NOT_INDICATOR)
                .setImageLoader(new BannerImageLoader()).start();
        banner.setOnPageChangeListener(this);
        findViewById(R.id.btn_go_setting).setOnClickListener(this);
    }

    /**
     * Set in onDestroy so that a late SDK callback does not open other screens.
     */
    private boolean isDestory = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiConnectReceiver);
        isDestory = true;
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.btn_go_setting){
            // After the user leaves system Wi-Fi settings, onResume runs again and rechecks the
            // connection.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Auto-play runs only between onStart and onStop, while the activity is visible.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_local_control;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        img_step.setImageResource(stepImages[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onConnected() {
        // WifiConnectedResultActivity starts this activity again right away.
        startActivity(new Intent(this,WifiConnectedResultActivity.class));
    }

    @Override
    public void onStatusChanged(int status, String hint, JSONObject json) {
        if(isDestory){
            return;
        }
        // Cleared for both outcomes, so a later onResume can try again.
        connecting = false;
        switch (status){
            case 0://设备连接成功
                // startTime is taken before the 2000 ms delay in onResume, so the elapsed time
                // here includes that delay.
                if((SystemClock.elapsedRealtime() - startTime) < 1000){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goDeviceDetailsActivity();
                        }
                    },1000);
                }else{
                    goDeviceDetailsActivity();
                }
                break;
            // The failure screen's confirm and back both close this activity.
            case 1://设备连接失败
                dismissLoading();
                playToast(R.string.custom_localcontrol_connect_failed);
                startActivity(new Intent(this,ConnecteDeviceFailedActivity.class));
                break;
        }
    }

    /**
     * 跳转至设备详情页面
     * */
    private void goDeviceDetailsActivity(){
        // Loading is dismissed here so that both the immediate and the delayed success paths hide
        // it.
        dismissLoading();
        Intent intent = new Intent(LocalControlActivity.this, DeviceDetailsActivity.class);
        // DeviceDetailsActivity gets the device uid under "data" and the islocalcontrol flag.
        intent.putExtra("data",tbDevice.getDeviceUid());
        intent.putExtra("islocalcontrol",true);
        startActivity(intent);
        // Finishing removes local control from the back stack, so backing out of device details
        // does not return here.
        LocalControlActivity.this.finish();
    }

}

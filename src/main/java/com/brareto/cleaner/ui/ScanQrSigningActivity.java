/*
 * Screen for signing in to a sub-task by scanning a QR code at the current location. onStart asks
 * for camera and location permission. A camera grant starts scanning, and a location grant starts
 * a location manager whose listener keeps the latest coordinates. When a code is decoded, the
 * screen vibrates, stops spotting and sends a check-in with the sub-task id, the code's address id
 * and the converted coordinates. On success it finishes with RESULT_OK after 666 ms. On failure,
 * or when no location is known yet, it shows a toast and resumes spotting after 3000 ms.
 */
package com.brareto.cleaner.ui;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.brareto.cleaner.R;
import com.brareto.cleaner.utils.BaiDuMapManager;
import com.brareto.cleaner.utils.LocationUtils;
import com.brareto.data.cloud.impl.BraretoManager;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.common.base.BasePermissonActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.utils.SingleToast;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.qrcode.core.QRCodeView;
import com.velrivik.lib.qrcode.zxing.ZXingView;

public class ScanQrSigningActivity extends BasePermissonActivity implements QRCodeView.Delegate {
    private QRCodeView mQRCodeView;
    private String subTaskId;
    private BaiDuMapManager baiDuMapManager;
    /**
     * Written only by the location listener; a value of 0 on either axis is read as no fix yet in
     * signByQrCode.
     */
    private double currentLongitude;//当前位置经度
    private double currentLatitude;//当前位置纬度
    /**
     * Used only for the distance log line; 0 means the caller gave no task position.
     */
    private double taskLongitude = 0;//承接到的任务的经度
    private double taskLatitude = 0;//承接到的任务的纬度

    @Override
    protected void initView() {
        setTitleName(R.string.cleaner_sign_qr_code);
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        subTaskId = getIntent().getStringExtra("com.brareto.cleaner.key.KEY_FOR_CLEANER_SUB_TASK_ID");
        // Missing extras default to 0, which turns off the distance log.
        taskLongitude = getIntent().getDoubleExtra("taskLongitude", 0);
        taskLatitude = getIntent().getDoubleExtra("taskLatitude", 0);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Spotting stops so one decoded code leads to one sign-in request. It stays stopped unless
        // the request fails or no location fix has arrived yet.
        mQRCodeView.stopSpot();
        signByQrCode(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        playToast(getString(R.string.cleaner_open_camera_failed));
    }

    private void finishPage() {
        // Returns the starting intent as the result, so the caller gets its own extras back.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both permissions are requested each time the activity becomes visible. startScan is
        // called only from onGranted(1), so that is the only way the camera stopped in onStop is
        // restarted.
        requestCameraPermission();
        requestLocationPermission();
    }

    @Override
    protected int getLayout() {
        return R.layout.cleaner_scan_qr_sign;
    }

    private void startScan() {
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onPause() {
        // Pause and resume are passed to the location manager only once a location grant has
        // created it.
        if (baiDuMapManager != null) {
            baiDuMapManager.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onResume() {
        if (baiDuMapManager != null) {
            baiDuMapManager.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (baiDuMapManager != null) {
            baiDuMapManager.onDestroy();
        }
        // mQRCodeView is nulled after destroy, so the check-in callbacks and the delayed restart
        // check it and skip the view instead of touching a destroyed one.
        mQRCodeView.onDestroy();
        mQRCodeView = null;
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Short 200 ms vibration to confirm a decode.
        vibrator.vibrate(200);
    }

    @Override
    public void onGranted(int permissionType) {
        // Type 1 is camera and type 2 is location, matching the messages in onDenied.
        if (permissionType == 1) {
            startScan();
        } else if (permissionType == 2) {
            // A repeated location grant replaces the running manager rather than adding a second
            // one.
            if (baiDuMapManager != null) {
                baiDuMapManager.onDestroy();
            }
            baiDuMapManager = new BaiDuMapManager(getApplicationContext());
            baiDuMapManager.setLocationListener(new BaiDuMapManager.HasLocationListener() {
                @Override
                public void getLocation(double longitude, double latitude) {
                    currentLongitude = longitude;
                    currentLatitude = latitude;
                    // The distance is logged only when all four coordinates are positive; any zero
                    // or negative value skips it.
                    if (taskLongitude > 0 && taskLatitude > 0 && longitude > 0 && latitude > 0) {
                        LogHelper.i("devlog", "当前位置距离任务位置的距离为：" + BaiDuMapManager.getDistance(currentLongitude, currentLatitude, taskLongitude, taskLatitude));
                    }
                }
            });
            baiDuMapManager.initializeLocation();
        }
    }

    @Override
    public void onDenied(int permissionType) {
        if (permissionType == 1) {
            SingleToast.show(this, getString(R.string.cleaner_no_camera_permission));
        } else if (permissionType == 2) {
            SingleToast.show(this, getResources().getString(R.string.cleaner_get_location_permission_failed));
        }
    }

    private void signByQrCode(String result) {
        showLoading();
        // The prefix is removed wherever it occurs, so "signAddressId:42" becomes "42"; a code
        // without the prefix is sent unchanged.
        String qrId = result;
        //确定二维码信息内容---签到二维码（签到的位置id）：signAddressId:地址id
        if (qrId.contains("signAddressId:")) {
            qrId = qrId.replace("signAddressId:", "");
        }

        if (currentLongitude != 0 && currentLatitude != 0) {//优先获取百度定位的坐标，然后签到时再坐标系转换
            // Index 0 is passed as longitude and index 1 as latitude, matching the argument order
            // of the conversion call.
            double[] location = BaiDuMapManager.bdToGaoDe(currentLongitude, currentLatitude);
            Log.i("devlog", "百度位置：" + currentLongitude + "," + currentLatitude);
            Log.i("devlog", "高德：" + location[0] + "," + location[1]);
            BraretoManager.instance().checkinByCode(subTaskId, qrId, location[0], location[1], new HttpFormatCallback<JsonObject>() {
                @Override
                public void onSuccess(IHttpBaseTask task, JsonObject result) {
                    dismissLoading();
                    if (mQRCodeView != null) {
                        // Spotting stays off after a success, so no second sign-in starts before
                        // the page closes.
                        mQRCodeView.stopSpot();
                    }
                    playToast(getResources().getString(R.string.cleaner_task_has_sign));
                    // The 666 ms delay leaves the success toast on screen before the page
                    // finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishPage();
                        }
                    }, 666);
                }

                @Override
                public void onFailure(IHttpBaseTask task, int code, String message) {
                    dismissLoading();
                    // The shown text is looked up from the failure code; the message parameter is
                    // not used.
                    playToast(BraretoManager.instance().getErrorDes().getErrorDes(code, ""));
                    if (mQRCodeView != null) {
                        mQRCodeView.stopSpot();
                    }
                    startSpotLater();
                }
            });
        } else {
            // Without a fix no request is sent, and scanning resumes after 3000 ms as after a failed
            // sign-in. The toast says location is still being acquired if permission and the
            // location service are on, and otherwise asks the user to enable location.
            int locationPermission = getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", getPackageName());
            if (locationPermission == PackageManager.PERMISSION_GRANTED && LocationUtils.isLocServiceEnable(this)) {
                playToast(getResources().getString(R.string.cleaner_is_location));
            } else {
                playToast(getResources().getString(R.string.cleaner_to_open_location));
            }
            dismissLoading();
            startSpotLater();
        }
    }

    private void startSpotLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mQRCodeView != null) {
                    // The view may have been destroyed during the 3000 ms wait, so a null view
                    // skips the restart.
                    mQRCodeView.startSpot();
                }
            }
        }, 3000);
    }
}

/*
 * Drives an add-device screen in two steps. getDeviceTypeByNo looks the entered number up through
 * the cloud device manager, reports the model to the view and remembers the device ID. addDevice
 * then binds the device using that remembered ID together with the number and name, so it should
 * follow a successful lookup; before one, deviceId is still null. Both calls show a loading
 * indicator, dismiss it on completion, and touch the view only while one is attached.
 */
package com.brareto.scrubbercustom.device.presenter;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.view.AddDeviceView;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

public class AddDevicePresenter extends BasePresenter<AddDeviceView> {

    /**
     * Set only by a successful lookup that returned a device; a later lookup overwrites it, and a
     * failed lookup leaves the previous value in place.
     */
    private String deviceId;

    public void getDeviceTypeByNo(String deviceNo) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        TBSdkManager.getTBDeviceManager().getDeviceInfoByUid(deviceNo, new HttpFormatCallback<TBDevice>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, TBDevice tbDevice) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    // A success with no device body updates nothing, so the view gets neither a
                    // model nor an error and deviceId keeps its old value.
                    if (tbDevice != null){
                        mvpView.onDeviceType(tbDevice.getModel());
                        deviceId = tbDevice.getDeviceId();
                    }
                }
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int errorCode, String errorMsg) {
                if (mvpView != null){
                    mvpView.dismissLoading();
                    // Error code 22 gets its own "device does not exist" text; every other code
                    // goes through the shared error-description lookup, which also receives this
                    // action's string resource.
                    if (errorCode == 22) {
                        mvpView.showErrorMsg(BaseApplication.getApp().getResources().getString(R.string.custom_device_not_exist));
                    } else {
                        mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(errorCode, R.string.device_get_device_type));
                    }
                }
            }
        });
    }

    public void addDevice(String deviceNo, String deviceName) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
        TBSdkManager.getTBDeviceManager().addDevice(deviceId, deviceNo, deviceName, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, JsonObject jsonObject) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.onDeviceAddSucceed();
                }
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int errorCode, String errorMsg) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    if (errorCode == 22) {
                        mvpView.showErrorMsg(BaseApplication.getApp().getResources().getString(R.string.custom_device_not_exist));
                    } else {
                        // Same mapping as the lookup, but other codes pass the add-device string
                        // resource.
                        mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(errorCode, R.string.device_add_device));
                    }
                }
            }
        });
    }
}

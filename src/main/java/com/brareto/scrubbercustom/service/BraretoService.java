/*
 * Android bound service that registers itself in onCreate as the cloud SDK manager's push,
 * connection-status, kick and account-delete callback, and resets all four to null in onDestroy.
 * Each push from otherPush first advances the SDK push queue and is reposted on the event bus. It
 * may then set the red-point flag, and it ends as a system notification, a dialog, or both,
 * depending on whether there is a current activity and whether the app counts as backgrounded.
 * Kick and delete callbacks both open the login screen with a reason in the bundle.
 */
package com.brareto.scrubbercustom.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.brareto.data.utils.EventbusUtil;
import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.brareto.scrubbercustom.views.DeviceMessageListPop;
import com.brareto.scrubbercustom.views.PushDialogHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.AccountDelCallback;
import com.velrivik.lib.cloud.api.AccountKickCallback;
import com.velrivik.lib.cloud.api.ServerConnectStatusCallback;
import com.velrivik.lib.cloud.api.ServerPushCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.InfoPush;
import com.velrivik.lib.cloud.entity.InfoPushShareDevice;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.evententity.PushEvent;
import com.velrivik.lib.common.utils.ActivityManager;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.utils.SPHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:推送调度服务
 */
public class BraretoService extends Service implements ServerPushCallback,
        ServerConnectStatusCallback, AccountKickCallback, AccountDelCallback {

    /**
     * Created once in onCreate and returned by every onBind, so all binding clients share one
     * binder.
     */
    private MyBind mMyBind;


    @Override
    public void onCreate() {
        super.onCreate();
        mMyBind = new MyBind();
        //数据发生变化时通知
        TBSdkManager.getTbCloudManager().setServerPushCallback(this);
        //连接服务器状态变化时通知
        TBSdkManager.getTbCloudManager().setServerConnectCallback(this);
        //账号被踢回调
        TBSdkManager.getTbCloudManager().setKickCallback(this);
        //账号被删除回调
        TBSdkManager.getTbCloudManager().setAccountDelCallback(this);
    }

    @Override
    public void onDestroy() {
        // Resets, in the same order, each of the four callbacks that onCreate set to this service.
        TBSdkManager.getTbCloudManager().setServerPushCallback(null);
        TBSdkManager.getTbCloudManager().setServerConnectCallback(null);
        TBSdkManager.getTbCloudManager().setKickCallback(null);
        TBSdkManager.getTbCloudManager().setAccountDelCallback(null);
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mMyBind;
    }

    /**
     * false 有界面 true 无界面：用通知栏提示
     */
    public boolean isRunBackground() {
        // Counts 0 or below mean background (true); any count of 1 or more means a screen is up
        // (false).
        return BaseApplication.getApp().getmLifecycleListener().getRefCount() < 1;
    }

    /**
     * 描述：发送系统系统通知栏
     */
    private void sendNotification(InfoPush<JsonObject> jsonObjectInfoPush) {
        BraretoUtil.sendNotification(getApplicationContext(), jsonObjectInfoPush);
    }

    private void showDialog(InfoPush<JsonObject> jsonObjectInfoPush) {
        // The data object is turned into text with String.valueOf, so null data reaches the dialog
        // as the string "null".
        PushDialogHelper.getInstance().show(jsonObjectInfoPush.getInfoType(), String.valueOf(jsonObjectInfoPush.getData()));
    }

    /**
     * 描述：消息推送简易Dialog弹窗
     *
     * @param isShowRed 是否提示红点（false代表app不展示红点）
     */
    private void showPushInfo(InfoPush<JsonObject> jsonObjectInfoPush, boolean isShowRed) {
        // The flag is saved and PushEvent posted before any notification or dialog, so subscribers
        // can show the red point independently of how the push is displayed.
        if (isShowRed) {
            SPHelper.setShowRedPoint(true);
            EventBus.getDefault().post(new PushEvent());
        }
        // With no current activity there is nothing to host a dialog, so only the system
        // notification is sent.
        if (ActivityManager.getManager().getCurrentActivity() == null) {
            sendNotification(jsonObjectInfoPush);
        } else {
            // Backgrounded app with an activity gets both a notification and a dialog; a
            // foreground app gets the dialog only.
            if (isRunBackground()) {
                //发送notification
                sendNotification(jsonObjectInfoPush);
                showDialog(jsonObjectInfoPush);
            } else {
                //弹出Dialog提示
                showDialog(jsonObjectInfoPush);
            }
        }
    }

    @Override
    public void otherPush(InfoPush<JsonObject> jsonObjectInfoPush) {
        // Advanced with true here, while onStatusChanged advances the same queue with false.
        TBSdkManager.getTbCloudManager().nextInfoPushQueue(true);
        // Every push is reposted on the event bus before any type-based display decision.
        EventbusUtil.post(jsonObjectInfoPush);
        switch (jsonObjectInfoPush.getInfoType()) {
            // Info type 25 is displayed without setting the red point; every other type sets it.
            case 25:
                showPushInfo(jsonObjectInfoPush, false);
                break;
            default:
                showPushInfo(jsonObjectInfoPush, true);
                break;
        }
    }

    @Override
    public void notices(JsonObject notice) {

    }

    private void showDevicePushInfo(InfoPush<JsonObject> jsonObjectInfoPush) {
        // Does nothing if the data or its "type" member is missing; Gson's getAsInt throws if
        // "type" is not a number.
        JsonObject jsonData = jsonObjectInfoPush.getData();
        if (jsonData != null) {
            JsonElement type = jsonData.get("type");
            if (type != null) {
                int typeInt = type.getAsInt();
                // The popup is built on the current activity, which is null when no screen is
                // open.
                DeviceMessageListPop deviceMessageListPop = new DeviceMessageListPop(ActivityManager.getManager().getCurrentActivity(), typeInt);
                deviceMessageListPop.showPop();
            }
        }
    }

    @Override
    public void shareDevice(InfoPushShareDevice shareDevice) {

    }

    /**
     * 服务器连接状态变化回调
     *
     * @param status 0时继续处理推送队列
     */
    @Override
    public void onStatusChanged(int status) {
        // Only status 0 advances the push queue; every other status is ignored.
        if (status == 0) {
            TBSdkManager.getTbCloudManager().nextInfoPushQueue(false);
        }

    }

    /**
     * 账号被删除回调
     */
    @Override
    public void onAccountDel() {
        LogHelper.i("test", "onAccountDel");
        // Account deletion reuses the kick path with the fixed reason 50.
        gotoLogin(50);
    }

    /**
     * 账号被踢回调
     *
     * @param reason 被踢的原因
     */

    @Override
    public void onAccountKick(int reason) {
        LogHelper.i("test", "onAccountKick");
        gotoLogin(reason);
    }

    private void gotoLogin(int reason) {
        //跳转到登录页
        Bundle bundle = new Bundle();
        // The reason travels to the login screen under the key "kikt".
        bundle.putInt("kikt", reason);
        // Starts login from the current activity when one exists, otherwise from the application
        // context.
        if (ActivityManager.getManager().getCurrentActivity() != null) {
            RouterRuler.getInstance().startLoginActivity(ActivityManager.getManager().getCurrentActivity(), bundle);
        } else {
            RouterRuler.getInstance().startLoginActivity(getApplicationContext(), bundle);
        }
    }

    /**
     * Lets a bound client get the running service instance directly via getervice.
     */
    public class MyBind extends Binder {
        public BraretoService getervice() {
            return BraretoService.this;
        }
    }
}

/*
 * Static helpers for the scrubber app's screens. They map device signal, work and maintenance
 * values to icons, colours and strings, build styled spans, wrap the device SDK's query results as
 * BraretoDevice lists, and turn a device's fault flags into numeric codes. They also compose a
 * task text message and send it, check rental and task time limits, and show a push notification
 * whose tap intent carries the push type and its data as a JSON string. pushToActivity takes a
 * type and a JSON string of that same shape and opens the matching detail screen. The class has no
 * fields of its own; shared state comes only from singletons such as BaseApplication, TBSdkManager
 * and ActivityManager.
 */
package com.brareto.scrubbercustom.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.AbstractBraretoDevice;
import com.brareto.data.entity.BraretoDevice;
import com.brareto.data.entity.TaskCleaner;
import com.brareto.data.entity.TaskDetail;
import com.brareto.data.entity.TaskDevice;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.ui.DeviceDetailsActivity;
import com.brareto.scrubbercustom.device.ui.RecordDetailActivity;
import com.brareto.scrubbercustom.message.MessageListActivity;
import com.brareto.scrubbercustom.push.PushReceiverActivity;
import com.brareto.scrubbercustom.task.NewWorkTask2Activity;
import com.brareto.scrubbercustom.task.NewWorkTask3Activity;
import com.brareto.scrubbercustom.task.NewWorkTaskActivity;
import com.brareto.scrubbercustom.task.TaskDetailsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.InfoPush;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.entity.DialogCommonEntity;
import com.velrivik.lib.common.utils.ActivityManager;
import com.velrivik.lib.common.utils.AppUtils;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.utils.TextViewUtils;
import com.velrivik.lib.common.views.CenterAlignImageSpan;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description brareto 公用方法
 **/
public class BraretoUtil {
    /**
     * Maps rssi into five bands: 0 gives signal5, 1..8 gives signal4, 9..16 signal3, 17..24
     * signal2, and 25 or more signal1. Any negative value also falls into the rssi < 9 branch, so
     * -3 returns signal4.
     */
    public static int getSignalImage(int rssi) {
        if (rssi == 0)
            return R.drawable.home_signal5;
        else if (rssi < 9)
            return R.drawable.home_signal4;
        else if (rssi < 17)
            return R.drawable.home_signal3;
        else if (rssi < 25)
            return R.drawable.home_signal2;
        else {
            return R.drawable.home_signal1;
        }
    }

    /**
     * Handles statu 0 to 3 only; any other value leaves the TextView untouched. With isSetText
     * false, the text size is set to 0 so only the status icon shows, but the old text is kept.
     * The icon goes into the same slot of setTextViewDrawable in every case, so switching between
     * statuses replaces it.
     */
    public static void setDeviceWorkStatus(Context context, TextView textView, int statu, boolean isSetText) {
        switch (statu) {
            case 0:
                if (isSetText) {
                    textView.setText(R.string.device_my_device_statu_offline);
                    textView.setTextColor(context.getResources().getColor(R.color.c_white40));
                    textView.setTextSize(14);
                } else textView.setTextSize(0);
                TextViewUtils.setTextViewDrawable(context, textView, 0, R.drawable.home_equipment_icon0, 0, 0);
                break;
            case 1:
                if (isSetText) {
                    textView.setText(R.string.device_my_device_statu_working);
                    textView.setTextColor(context.getResources().getColor(R.color.c_26a5ff));
                    textView.setTextSize(14);
                } else textView.setTextSize(0);
                TextViewUtils.setTextViewDrawable(context, textView, 0, R.drawable.home_equipment_icon3, 0, 0);
                break;
            case 2:
                if (isSetText) {
                    textView.setText(R.string.custom_device_my_device_statu_wait);
                    textView.setTextColor(context.getResources().getColor(R.color.c_b08cff));
                    textView.setTextSize(14);
                } else textView.setTextSize(0);
                TextViewUtils.setTextViewDrawable(context, textView, 0, R.drawable.home_equipment_icon5, 0, 0);
                break;
            case 3:
                if (isSetText) {
                    textView.setText(R.string.custom_device_my_device_statu_charging);
                    textView.setTextColor(context.getResources().getColor(R.color.c_00e0b3));
                    textView.setTextSize(14);
                } else textView.setTextSize(0);
                TextViewUtils.setTextViewDrawable(context, textView, 0, R.drawable.home_equipment_icon4, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern as setDeviceWorkStatus, but for maintenance records: 0 means in maintenance and
     * 1 means complete. Other values change nothing.
     */
    public static void setDeviceMaintenanceRecordStatus(Context context, TextView textView, int statu, boolean isSetText) {
        switch (statu) {
            case 0:
                if (isSetText) {
                    textView.setText(R.string.custom_device_maintanance);
                    textView.setTextColor(context.getResources().getColor(R.color.c_ffa067));
                    textView.setTextSize(14);
                } else textView.setTextSize(0);
                TextViewUtils.setTextViewDrawable(context, textView, 0, R.drawable.home_equipment_icon2, 0, 0);
                break;
            case 1:
                if (isSetText) {
                    textView.setText(R.string.custom_complete);
                    textView.setTextColor(context.getResources().getColor(R.color.c_00e0b3));
                    textView.setTextSize(14);
                } else textView.setTextSize(0);
                TextViewUtils.setTextViewDrawable(context, textView, 0, R.drawable.home_equipment_icon4, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * rentTime is in seconds and is multiplied by 1000 to get the milliseconds Date expects. It is
     * formatted as yyyy/MM/dd in the device's default time zone.
     */
    public static void setRentTime(long rentTime, TextView textView) {
        long time = rentTime * 1000;
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String timeStr = sdf.format(date);
        textView.setText(timeStr);
    }

    /**
     * The gap between the rent end and now is turned into a Date and formatted with "dd", so the
     * day-of-month string decides the result. For example, a gap of exactly 2 days in a UTC zone
     * formats as "03", parses to 3, and returns true because 3 <= 3.
     */
    public static boolean isRentDue(long rentTime) {
        boolean rentDue = false;
        long time = rentTime * 1000 - System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String timeStr = sdf.format(date);
        int timeInt = Integer.parseInt(timeStr);
        if (timeInt <= 3) {
            rentDue = true;
        }
        return rentDue;
    }

    /**
     * text must contain the full-width parenthesis "（". If it does not, indexOf returns -1 and
     * setSpan throws IndexOutOfBoundsException. For "12（km）", indexEnd is 2: [0,2) gets the front
     * size and [2,6) the behind size, and both ranges get the same blue colour.
     */
    public static SpannableString getSpannableTextBlue(String text, int frontSizeId, int behindSizeId) {
        SpannableString textSpan = new SpannableString(text);
        int indexEnd = text.indexOf("（");
        textSpan.setSpan(new AbsoluteSizeSpan((int) BaseApplication.getApp().getResources().getDimension(frontSizeId), false), 0, indexEnd, 0);
        textSpan.setSpan(new ForegroundColorSpan(BaseApplication.getApp().getResources().getColor(R.color.c_26a5ff)), 0, indexEnd, 0);
        textSpan.setSpan(new AbsoluteSizeSpan((int) BaseApplication.getApp().getResources().getDimension(behindSizeId), false), indexEnd, textSpan.length(), 0);
        textSpan.setSpan(new ForegroundColorSpan(BaseApplication.getApp().getResources().getColor(R.color.c_26a5ff)), indexEnd, textSpan.length(), 0);
        return textSpan;
    }

    /**
     * Identical split to getSpannableTextBlue, including the "（" precondition; only the colour
     * differs (c_3fffffff).
     */
    public static SpannableString getSpannableTextGray(String text, int frontSizeId, int behindSizeId) {
        SpannableString textSpan = new SpannableString(text);
        int indexEnd = text.indexOf("（");
        textSpan.setSpan(new AbsoluteSizeSpan((int) BaseApplication.getApp().getResources().getDimension(frontSizeId), false), 0, indexEnd, 0);
        textSpan.setSpan(new ForegroundColorSpan(BaseApplication.getApp().getResources().getColor(R.color.c_3fffffff)), 0, indexEnd, 0);
        textSpan.setSpan(new AbsoluteSizeSpan((int) BaseApplication.getApp().getResources().getDimension(behindSizeId), false), indexEnd, textSpan.length(), 0);
        textSpan.setSpan(new ForegroundColorSpan(BaseApplication.getApp().getResources().getColor(R.color.c_3fffffff)), indexEnd, textSpan.length(), 0);
        return textSpan;
    }

    /**
     * Four spaces and a placeholder are appended, the whole string gets one colour and size, and
     * an image span then covers the placeholder. For text "ab", the full string "ab    %icon%" has
     * length 12, the placeholder starts at 6, and the icon spans [6,12). If text itself contains
     * "%icon%", indexOf finds that earlier copy instead.
     */
    public static SpannableString getSpannableTextWithIconBehind(String text, int iconId, int textColorId, int textSizeId) {
        String imgStr = "    %icon%";
        SpannableString textSpan = new SpannableString(text + imgStr);
        textSpan.setSpan(new ForegroundColorSpan(BaseApplication.getApp().getResources().getColor(textColorId)), 0, textSpan.length(), 0);
        textSpan.setSpan(new AbsoluteSizeSpan((int) BaseApplication.getApp().getResources().getDimension(textSizeId), false), 0, textSpan.length(), 0);
        Drawable drawable = BaseApplication.getApp().getResources().getDrawable(iconId);
        // The drawable's bounds are set to 70% of its intrinsic width and height, truncated to
        // int. This is needed because a span draws with the bounds it is given.
        drawable.setBounds(0, 0, (int) ((double) drawable.getIntrinsicWidth() * 0.7), (int) ((double)drawable.getIntrinsicHeight() * 0.7));
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
        int indexExtra = (text + imgStr).indexOf("%icon%");
        textSpan.setSpan(imageSpan, indexExtra, text.length() + imgStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return textSpan;
    }

    /**
     * The four characters "icon" are appended and replaced by the full-size bitmap. For content of
     * length 3, the span covers [3,7).
     */
    public static SpannableString getSpannableTextWithIcon(Context context, String content, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(content + "icon");
        spannableString.setSpan(imageSpan, content.length(), spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 获取所有设备
     * @param listHttpFormatCallback
     */
    public static void getDevice(HttpFormatCallback<List<BraretoDevice>> listHttpFormatCallback){
        // The SDK list is wrapped as BraretoDevice before forwarding. A null callback silently
        // drops both the success and the failure.
        TBSdkManager.getTBDeviceManager().getAllDevices(new HttpFormatCallback<List<TBDevice>>() {
            @Override
            public void onSuccess(IHttpBaseTask task, List<TBDevice> tbDeviceList) {
                if (listHttpFormatCallback != null){
                    listHttpFormatCallback.onSuccess(task,getBraretoDevices(tbDeviceList));
                }
            }
            @Override
            public void onFailure(IHttpBaseTask task, int errorId, String errorMsg) {
                if (listHttpFormatCallback != null){
                    listHttpFormatCallback.onFailure(task, errorId, errorMsg);
                }
            }
        });
    }

    /**
     * 获取家庭设备
     * @param listHttpFormatCallback
     */
    public static void getHomeDevice(HttpFormatCallback<List<BraretoDevice>> listHttpFormatCallback){
        // Same forwarding as getDevice, but over the SDK's home device list. A null SDK list
        // reaches onSuccess as null, because getBraretoDevices passes null through.
        TBSdkManager.getTBDeviceManager().getHomeAllDevices(new HttpFormatCallback<List<TBDevice>>() {
            @Override
            public void onSuccess(IHttpBaseTask task, List<TBDevice> tbDeviceList) {
                if (listHttpFormatCallback != null){
                    listHttpFormatCallback.onSuccess(task,getBraretoDevices(tbDeviceList));
                }
            }
            @Override
            public void onFailure(IHttpBaseTask task, int errorId, String errorMsg) {
                if (listHttpFormatCallback != null){
                    listHttpFormatCallback.onFailure(task, errorId, errorMsg);
                }
            }
        });
    }

    /**
     * Wraps each TBDevice one-for-one in a new BraretoDevice, keeping the order. Null input
     * returns null, and an empty list returns an empty list.
     */
    @NonNull
    private static List<BraretoDevice> getBraretoDevices(List<TBDevice> tbDeviceList){
        List<BraretoDevice> braretoDeviceList = new ArrayList<>();
        if (tbDeviceList == null){
            return null;
        }
        for (TBDevice tbDevice : tbDeviceList) {
            braretoDeviceList.add(new BraretoDevice(tbDevice));
        }
        return braretoDeviceList;
    }

    /**
     * 获取所有设备
     */
    public static List<BraretoDevice> getDevices(){
        // Synchronous counterpart of getDevice. It reads the SDK's device list at call time
        // instead of through a callback, and may also return null.
        return getBraretoDevices(TBSdkManager.getTBDeviceManager().getDevices(false));
    }

    /**
     * 获取设备异常
     *
     * @param braretoDevice
     */
    public static Integer[] getDeviceException(AbstractBraretoDevice braretoDevice)  {
        // A null device yields an empty array rather than null, so callers can always read its
        // length.
        if(braretoDevice == null){
            return new Integer[0];
        }
        // Codes are added in the fixed order of the checks below, one per flag equal to 1. For
        // example, a short main motor with rsoc 15 gives [1, 39].
        List<Integer> exceptionsList = new ArrayList<>();
        if (1 == braretoDevice.getMainMotorShort()) {
            exceptionsList.add(1);
        }
        if (1 == braretoDevice.getSuctionMotorShort()) {
            exceptionsList.add(3);
        }
        if (1 == braretoDevice.getElectromagneticValveShort()) {
            // Code 44 is only reported when the device also has an underlying TBDevice.
            if (braretoDevice.getTBDevice() != null) {
                exceptionsList.add(44);
            }
        }
        if (1 == braretoDevice.getHardwareError()) {
            exceptionsList.add(8);
        }
        if (1 == braretoDevice.getMainMotorOpen()) {
            exceptionsList.add(11);
        }
        if (1 == braretoDevice.getSuctionMotorOpen()) {
            exceptionsList.add(12);
        }
        if (1 == braretoDevice.getDrivingMotorShort()) {
            exceptionsList.add(13);
        }
        if (1 == braretoDevice.getMagneticBrakeOpen()) {
            exceptionsList.add(18);
        }
        if (1 == braretoDevice.getCommError()) {
            exceptionsList.add(20);
        }
        if (1 == braretoDevice.getControllerError()) {
            exceptionsList.add(21);
        }
        if (1 == braretoDevice.getAddPumpOpen()) {
            exceptionsList.add(24);
        }
        if (1 == braretoDevice.getLeftMotorOpen()) {
            exceptionsList.add(29);
        }
        if (1 == braretoDevice.getRightMotorOpen()) {
            exceptionsList.add(30);
        }
        if (1 == braretoDevice.getInhaleDustMotorOpen()) {
            exceptionsList.add(33);
        }
        // Low battery counts only for rsoc 1..19; an rsoc of 0 adds no code.
        if(braretoDevice.getRsoc() < 20 && braretoDevice.getRsoc() > 0){
            exceptionsList.add(39);
        }
        if (1 == braretoDevice.getPOINT_INDEX_MAIN_BRUSH_LIFTING_MOTOR_OVERLOAD()) {
            exceptionsList.add(46);
        }
        if (1 == braretoDevice.getPOINT_INDEX_SHORT_CIRCUIT_OF_MAIN_BRUSH_LIFTING_MOTOR()) {
            exceptionsList.add(47);
        }
        if (1 == braretoDevice.getPOINT_INDEX_WATER_SUCTION_LIFTING_MOTOR_OVERLOAD()) {
            exceptionsList.add(48);
        }
        if (1 == braretoDevice.getPOINT_INDEX_SHORT_CIRCUIT_OF_SUCTION_LIFTING_MOTOR()) {
            exceptionsList.add(49);
        }
        if (1 == braretoDevice.getPOINT_INDEX_BUZZER_OVERLOADED()) {
            exceptionsList.add(50);
        }
        if (1 == braretoDevice.getPOINT_INDEX_BUZZER_SHORT_CIRCUIT()) {
            exceptionsList.add(51);
        }
        if (1 == braretoDevice.getPOINT_INDEX_PUMP_MOTOR_FAULT()) {
            exceptionsList.add(52);
        }
        if (1 == braretoDevice.getPOINT_INDEX_CLEANING_MACHINE_MALFUNCTION()) {
            exceptionsList.add(53);
        }
        if (1 == braretoDevice.getPOINT_INDEX_WALKING_DRIVE_FAULT()) {
            exceptionsList.add(54);
        }
        if (1 == braretoDevice.getPOINT_INDEX_ACCELERATOR_PEDAL_FAILURE()) {
            exceptionsList.add(55);
        }
        if (1 == braretoDevice.getPOINT_INDEX_OVERTEMPERATURE_FAULT()) {
            exceptionsList.add(56);
        }
        return exceptionsList.toArray(new Integer[exceptionsList.size()]);
    }

    /**
     * 显示取消添加任务弹窗
     *
     * @param context
     */
    public static void showCancelAddTaskDialog(Context context) {
        DialogCommonEntity dialogCommonEntity = new DialogCommonEntity();
        dialogCommonEntity.iconRes = R.drawable.popups_head_icon1;
        String taskName = context.getResources().getString(R.string.custom_new_task);
        dialogCommonEntity.title = context.getResources().getString(R.string.custom_cancel_new_task, taskName);
        dialogCommonEntity.msg = context.getResources().getString(R.string.custom_cancel_new_task_tips, taskName);
        dialogCommonEntity.leftBtnText = context.getResources().getString(R.string.cancel);
        dialogCommonEntity.rightBtnText = context.getResources().getString(R.string.confirm);
        // Only the confirm button has an action: it closes all three steps of the new-task flow.
        // The cancel button just dismisses the dialog through DialogUtil.
        dialogCommonEntity.rightClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager.getManager().CloseActivity(NewWorkTaskActivity.class);
                ActivityManager.getManager().CloseActivity(NewWorkTask2Activity.class);
                ActivityManager.getManager().CloseActivity(NewWorkTask3Activity.class);
            }
        };
        DialogUtil.showCommonTipDialog(context, dialogCommonEntity);
    }

    /**
     * 显示取消编辑任务弹窗
     *
     * @param context
     */
    public static void showCancelEditTaskDialog(Context context) {
        DialogCommonEntity dialogCommonEntity = new DialogCommonEntity();
        dialogCommonEntity.iconRes = R.drawable.popups_head_icon1;
        String taskName = context.getResources().getString(R.string.edit_task);
        // The add and edit dialogs share the same title and message templates; only the task name
        // substituted into them differs.
        dialogCommonEntity.title = context.getResources().getString(R.string.custom_cancel_new_task, taskName);
        dialogCommonEntity.msg = context.getResources().getString(R.string.custom_cancel_new_task_tips, taskName);
        dialogCommonEntity.leftBtnText = context.getResources().getString(R.string.cancel);
        dialogCommonEntity.rightBtnText = context.getResources().getString(R.string.confirm);
        dialogCommonEntity.rightClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager.getManager().CloseActivity(NewWorkTaskActivity.class);
                ActivityManager.getManager().CloseActivity(NewWorkTask2Activity.class);
                ActivityManager.getManager().CloseActivity(NewWorkTask3Activity.class);
            }
        };
        DialogUtil.showCommonTipDialog(context, dialogCommonEntity);
    }

    /**
     * 根据taskDetail发消息
     *
     * @param mContext
     * @param isCancel
     */
    public static void sendMessage(Context mContext, final TaskDetail taskDetail, boolean isCancel) {
        // In the cancel branch, taskDetail and its account list must be non-null, because editMsg
        // iterates getAccountList without a check.
        if (isCancel) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("你们好，你们的保洁任务已取消");
            editMsg(mContext, taskDetail, buffer);
            DialogUtil.dismissDialog();
        } else {
            // A null taskDetail still dismisses the loading dialog, so every path ends with
            // dismissDialog, including request failure.
            if (taskDetail == null) {
                DialogUtil.dismissDialog();
                return;
            }
            if (taskDetail.getAccountList() == null) {
                // Without an account list, the task is fetched again by id. Inside the callback,
                // the parameter taskDetail shadows the outer one, so the prefix and body come from
                // the fetched copy, whose account list editMsg also needs.
                BraretoManager.instance().taskDetail(taskDetail.getId(), "", new HttpFormatCallback<TaskDetail>() {
                    @Override
                    public void onSuccess(IHttpBaseTask taskCleaner, TaskDetail taskDetail) {
                        StringBuffer buffer = new StringBuffer();
                        // status2 == 2 takes priority over status. A status other than 0 or 1
                        // leaves the prefix empty and sends only the body.
                        if (taskDetail.getStatus2() == 2) {
                            buffer.append("你们好，你们有保洁任务已到任务开始时间");
                        } else if (taskDetail.getStatus() == 0) {
                            buffer.append("你们好，你们有保洁任务未接收");
                        } else if (taskDetail.getStatus() == 1) {
                            buffer.append("你们好，你们有保洁任务待进行");
                        }
                        editMsg(mContext, taskDetail, buffer);
                        DialogUtil.dismissDialog();
                    }

                    @Override
                    public void onFailure(IHttpBaseTask taskRemoveHttpTask, int errCode, String msg) {
                        DialogUtil.dismissDialog();
                    }
                });
                return;
            } else {
                StringBuffer buffer = new StringBuffer();
                buffer.append("你们好，你们有新的保洁任务");
                editMsg(mContext, taskDetail, buffer);
                DialogUtil.dismissDialog();
            }
        }
    }

    /**
     * 填充参数
     *
     * @param taskDetail
     * @param buffer
     */
    private static void editMsg(Context mContext, TaskDetail taskDetail, StringBuffer buffer) {
        // Labels are read from the application's resources, not from mContext. The three trailing
        // blank lines are added only for cleaners whose device list is non-null.
        for (TaskCleaner cleaner : taskDetail.getAccountList()) {
            buffer.append(BaseApplication.getApp().getResources().getString(R.string.worker) + cleaner.getUserName() + "\n");
            if (cleaner.getDeviceList() != null) {
                for (TaskDevice device : cleaner.getDeviceList()) {
                    buffer.append("\n");
                    buffer.append(BaseApplication.getApp().getResources().getString(R.string.device_my_device_devicename) + device.getDeviceName() + "\n");
                    buffer.append("\n");
                    buffer.append(BaseApplication.getApp().getResources().getString(R.string.device_my_device_devicetype) + device.getDeviceModel() + "\n");
                }
                buffer.append("\n");
                buffer.append("\n");
                buffer.append("\n");
            }
        }
        // signType 1 selects the location wording, and any other value selects the QR-code
        // wording.
        int wayStr = taskDetail.getSignType() == 1 ? R.string.cleaner_sign_location : R.string.cleaner_sign_qr_code;
        buffer.append(BaseApplication.getApp().getResources().getString(R.string.custom_sign_way_tips) + BaseApplication.getApp().getResources().getString(wayStr) + "\n");
        buffer.append("\n");
        buffer.append(BaseApplication.getApp().getResources().getString(R.string.task_service_custom) + taskDetail.getCustomer() + "\n");
        buffer.append("\n");
        buffer.append(BaseApplication.getApp().getResources().getString(R.string.tel_tips) + taskDetail.getTelephone() + "\n");
        buffer.append("\n");
        buffer.append(BaseApplication.getApp().getResources().getString(R.string.address_tips) + taskDetail.getAddress() + "\n");
        buffer.append("\n");
        buffer.append(BaseApplication.getApp().getResources().getString(R.string.custom_service_start_time) + "：" + taskDetail.getStartTime() + "\n");
        buffer.append("\n");
        buffer.append(BaseApplication.getApp().getResources().getString(R.string.custom_service_end_time) + "：" + taskDetail.getEndTime() + "\n");
        // The finished text goes to AppUtils.sendMessage with an empty first argument. Building
        // the buffer before this call is what makes the prefix from sendMessage appear first.
        AppUtils.sendMessage(mContext, "", buffer.toString());
    }

    /**
     * 判断所有编辑
     *
     * @param taskDetail
     * @return
     */
    public static boolean isEditAll(TaskDetail taskDetail) {
        // Status 0 is always fully editable. Status 1 is editable only while no cleaner has status
        // "2", compared as a string. Every other status returns false. The status-1 branch needs a
        // non-null account list.
        switch (taskDetail.getStatus()) {
            case 0:
                return true;
            case 1:
                boolean isPass = false;
                for (TaskCleaner cleaner : taskDetail.getAccountList()) {
                    if (String.valueOf(2).equals(cleaner.getStatus())) {
                        isPass = true;
                    }
                }
                if (isPass) {
                    return false;
                } else {
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * 判断时间是否达到租用时间到期（ 4是剩余时间不少于3天或日期无法解析，3是剩余时间小于3天，-1是超期 ）
     *
     * @param mDeviceRentDuration
     * @return
     */
    public static int isLimited(String mDeviceRentDuration) {
        // The string must match "yyyy-MM-dd HH:mm:ss". A null or unparsable value is caught by the
        // broad catch and ends in return 4.
        try {
            long nowtime = new Date().getTime();
            long endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm" + ":ss").parse(mDeviceRentDuration).getTime();
            long sum = endTime - nowtime;
            //超期
            if (sum <= 0)
                return -1;
            else
                //租借到期(剩余时间少于3天)
                if (sum < 1000 * 60 * 60 * 24 * 3 && sum > 0)
                    return 3;
        } catch (Exception e) {
            LogHelper.e("日期转换异常");
        }
        return 4;
    }

    /**
     * 设置租借到期提醒文字
     *
     * @param deviceRentDuration
     */
    public static void setRentEndLimitedText(TextView tvTOrdersEndTime, String deviceRentDuration) {
        // The view is visible for -1 (expired) and 3 (due soon) and hidden for 4. The text is set
        // in every case, with the expired wording only for negative results.
        tvTOrdersEndTime.setVisibility(BraretoUtil.isLimited(deviceRentDuration) <= 3 ? View.VISIBLE : View.GONE);
        if (BraretoUtil.isLimited(deviceRentDuration) < 0) {
            tvTOrdersEndTime.setText(BaseApplication.getApp().getResources().getString(R.string.device_rent_limited));
        } else {
            tvTOrdersEndTime.setText(BaseApplication.getApp().getResources().getString(R.string.device_rent_due));
        }
    }

    /**
     * 显示通知
     *
     * @param context
     * @param data
     */
    public static void sendNotification(Context context, InfoPush<JsonObject> data) {
        if (data == null) return;
        String title = context.getResources().getString(R.string.base_app_name);
        StringBuffer msg = new StringBuffer();
        // Only types 14 and 16 prefix the device name, and the "title" field is appended for all
        // types. Missing fields add nothing, so msg can be empty.
        if (data.getData() != null) {
            int type = data.getInfoType();
            if (type == 14 ||
                    type == 16) {
                JsonElement devicename = data.getData().get("deviceName");
                if (devicename != null) {
                    msg.append(devicename.getAsString());
                }
            }
            JsonElement content = data.getData().get("title");
            if (content != null) {
                msg.append(content.getAsString());
            }
        }
        // 创建一个PendingIntent，设置点击通知后启动的Activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0 处理
            NotificationHelper mNotificationHelper = new NotificationHelper(context);
            // On Android 8.0 and later, NotificationHelper builds the notification and posts it
            // with id 0. It receives the type and the JSON as a string; a null payload becomes the
            // string "null".
            Notification.Builder nb = mNotificationHelper.getNotification1(context, PushReceiverActivity.class, true, data.getInfoType(), String.valueOf(data.getData()), title, msg.toString());
            mNotificationHelper.notify(0, nb);
        } else {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.mipmap.logo_192)// 设置状态栏中的小图片
                            .setContentTitle(title)// 设置通知中心的标题
                            .setContentText(msg);// 设置通知中心中的内容
            // The tap intent carries the JSON payload string under extra_data and the push type
            // under extra_type, the same pair pushToActivity takes.
            Intent intent = new Intent(context, PushReceiverActivity.class);
            intent.putExtra("extra_data", String.valueOf(data.getData()));
            intent.putExtra("extra_type", data.getInfoType());
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new push
            // replaces the extras of the previous one.
            PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(mPendingIntent);
            Notification notification = mBuilder.build();
            // FLAG_AUTO_CANCEL makes the notification disappear when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // 将Notification发送到状态栏
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1 is fixed on this path, so each push replaces the one before instead of
            // stacking.
            mNotificationManager.notify(1, notification);
        }
    }

    public static String showSelecteTimeTip(TaskDetail taskDetail) {
        //显示时间提醒
        //  1.开始时间晚于结束时间
        String startStr = taskDetail.getStartTime();
        // Start and end times must be non-null, because only ParseException is caught. An
        // unparsable time returns null, the same as no problem found.
        String endStr = taskDetail.getEndTime();
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            long currentTime = currentDate.getTime();
            long startTime = sdf.parse(startStr).getTime();
            long endTime = sdf.parse(endStr).getTime();
            // 14 minutes is 840,000 ms. With now at 10:00 and start at 10:10, the gap is 600,000,
            // so the start-time tip is returned; a start in the past also triggers it. The end
            // check runs only when the start passes, so at most one tip is returned.
            if (startTime - currentTime < 14 * 60 * 1000) {
                return BaseApplication.getApp().getResources().getString(R.string.custom_start_time_laterthan);
            } else if (endTime - startTime <= 0) {
                return BaseApplication.getApp().getResources().getString(R.string.custom_end_time_laterthan);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void pushToActivity(int type, String rawData) {
        // The current foreground activity from ActivityManager is used as the Context for
        // navigation. Types not listed here are ignored.
        Activity activity = ActivityManager.getManager().getCurrentActivity();
        switch (type) {
            // 设备消息
            case 14:
            case 26:
                turnToDeviceDetailsActivity(activity, rawData);
                break;
            case 12:
                turnToDeviceMsgActivity(activity);
                break;
            case 15:
                turnToTaskDetailsActivity(activity, rawData);
                break;
            case 16:
                turnToMaintenanceDetailActivity(activity, rawData);
                break;
        }

    }

    private static void turnToMaintenanceDetailActivity(Context context, String rawData) {
        try {
            JSONObject jsonObject = new JSONObject(rawData);
            // optString returns an empty string for a missing "id", so nothing is opened. A
            // rawData that is not a JSON object, such as "null", ends in the catch and also opens
            // nothing.
            String recordId = jsonObject.optString("id");
            if (!TextUtils.isEmpty(recordId)) {
                RecordDetailActivity.startRecordDetailActivity(context, recordId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void turnToDeviceMsgActivity(Context context) {
        MessageListActivity.startRentMessageActivity(context);
    }

    private static void turnToTaskDetailsActivity(Context context, String rawData) {
        try {
            JSONObject jsonObject = new JSONObject(rawData);
            String taskId = jsonObject.optString("id");
            if (!TextUtils.isEmpty(taskId)) {
                // Users of type 2 are sent to the cleaner's task screen through RouterRuler; every
                // other user type opens TaskDetailsActivity.
                if(TBSdkManager.getTBUserManager().getUserType() == 2){
                    RouterRuler.getInstance().startCleanerTaskDetailsActivity(context, taskId);
                }else {
                    TaskDetailsActivity.start(context, taskId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转设备详情页
     */
    private static void turnToDeviceDetailsActivity(Context context, String rawData) {
        try {
            JSONObject jsonObject = new JSONObject(rawData);
            // This payload uses the key "deviceId", not "id", and the value is passed to
            // DeviceDetailsActivity under the extra "data".
            String deviceId = jsonObject.optString("deviceId");
            if (!TextUtils.isEmpty(deviceId)) {
                Intent intent = new Intent(context, DeviceDetailsActivity.class);
                intent.putExtra("data", deviceId);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

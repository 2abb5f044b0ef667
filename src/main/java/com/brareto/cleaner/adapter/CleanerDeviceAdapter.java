/*
 * Binds the TaskDevice rows of a cleaning task into one shared item layout. Each row compares its
 * device model with its neighbours: the next row picks the divider style and the previous row
 * decides whether the device icon shows, so runs of one model read as a group. Location and
 * warning taps go to an optional GuideWithMapCallBack, and setTaskStatus controls whether the
 * location entry appears.
 */
package com.brareto.cleaner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.cleaner.R;
import com.brareto.data.entity.TaskDevice;
import com.velrivik.lib.common.base.BaseAdapter;
import com.velrivik.lib.common.base.BaseViewHolder;

import java.util.List;

/**
 * 保洁任务中的设备列表
 */
public class CleanerDeviceAdapter extends BaseAdapter<TaskDevice> {
    /**
     * Read at click time, so it may be set after rows are bound; while null, taps do nothing.
     */
    private GuideWithMapCallBack callBack;
    //这个是任务整体的状态，影响是否显示导航入口，为2时不显示
    private int taskStatus=2;
    public CleanerDeviceAdapter(Context context, List<TaskDevice> datas) {
        super(context, datas);
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void bindData(BaseViewHolder holder, int position) {

        ImageView deviceIcon = holder.getView(R.id.iv_equipment_icon_for_device_item);
        TextView tvDeviceModelName = holder.getView(R.id.tv_device_name_value_for_device_item);
        TextView tvDeviceModelValue = holder.getView(R.id.tv_device_type_value_for_task_details);
        ImageView ivLocation = holder.getView(R.id.iv_location_icon_for_task_details);
        TextView tvIssue = holder.getView(R.id.tv_warning_remind_btn_for_task_details);
        View viewDifferentTypeDivider = holder.getView(R.id.v_different_type_divider_for_device_item);
        View viewSameTypeDivider = holder.getView(R.id.v_same_type_divider_for_device_item);

        final TaskDevice device = datas.get(position);

        //设备列表，根据设备型号的不同，显示不同的分割线
        try {
            // The last row has no next item, so get throws and the catch gives it the
            // different-model divider; e.g. models [A, A, B]: row 0 gets the same-model divider,
            // rows 1 and 2 the different-model one.
            TaskDevice taskDevice = datas.get(position + 1);
            if (TextUtils.equals(device.getDeviceModel(), taskDevice.getDeviceModel())) {
                viewDifferentTypeDivider.setVisibility(View.GONE);
                viewSameTypeDivider.setVisibility(View.VISIBLE);
            } else {
                viewDifferentTypeDivider.setVisibility(View.VISIBLE);
                viewSameTypeDivider.setVisibility(View.GONE);
            }
        } catch (IndexOutOfBoundsException e) {
            viewDifferentTypeDivider.setVisibility(View.VISIBLE);
            viewSameTypeDivider.setVisibility(View.GONE);
        }

        //同一设备型号，只显示一次icon
        try {
            // Row 0 has no previous item (get(-1) throws), so its icon shows; with [A, A, B] only
            // row 1 hides it. INVISIBLE keeps the icon's space so names stay aligned. Unlike the
            // divider test, an empty or null model never hides the icon.
            TaskDevice taskDevice = datas.get(position - 1);
            if (!TextUtils.isEmpty(device.getDeviceModel()) && device.getDeviceModel().equals(taskDevice.getDeviceModel())) {
                deviceIcon.setVisibility(View.INVISIBLE);
            } else {
                deviceIcon.setVisibility(View.VISIBLE);
            }
        } catch (IndexOutOfBoundsException e) {
            deviceIcon.setVisibility(View.VISIBLE);
        }

        tvDeviceModelName.setText(device.getDeviceName());
        tvDeviceModelValue.setText(device.getDeviceModel());
        // Only a fault value of 1 shows the warning button.
        if (device.getFault() == 1) {
            tvIssue.setVisibility(View.VISIBLE);
        }else{
            tvIssue.setVisibility(View.GONE);
        }

        if(taskStatus==2) {
            ivLocation.setVisibility(View.GONE);
        }else{
            ivLocation.setVisibility(View.VISIBLE);
        }

        // Listeners are set on every bind and capture this row's device, so a tap acts on the
        // device the row currently shows.
        ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onGuide(device);
                }
            }
        });

        tvIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null) callBack.clickWarningBtn(device);
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.cleaner_item_for_device;
    }

    public interface GuideWithMapCallBack {
        void onGuide(TaskDevice device);

        void clickWarningBtn(TaskDevice device);
    }

    public void setCallBack(GuideWithMapCallBack callBack) {
        this.callBack = callBack;
    }
}

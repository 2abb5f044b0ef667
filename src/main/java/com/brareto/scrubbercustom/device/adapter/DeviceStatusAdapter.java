/*
 * Binds device status cells from DeviceStatuEntity items; each cell shows a name, an optional
 * description, and either a battery gauge or a status icon. The layout id and view lookup go
 * through the base adapter. bindData first resets the reused views, then shows only what the
 * entity provides.
 */
package com.brareto.scrubbercustom.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.entity.DeviceStatuEntity;
import com.brareto.scrubbercustom.views.BatteryImageView;
import com.velrivik.lib.common.base.BaseAdapter;
import com.velrivik.lib.common.base.BaseViewHolder;
import com.velrivik.lib.common.utils.TextViewUtils;

public class DeviceStatusAdapter extends BaseAdapter<DeviceStatuEntity> {

    /**
     * Set from the item at position 0 and read by every later battery cell, so the first item must
     * be bound before them for the gauge to show the right online state.
     */
    private boolean isOnline = false;

    public DeviceStatusAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.custom_fragment_device_status_item;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        DeviceStatuEntity data = getItem(position);
        if (position == 0) {
            // The first item counts as online unless its icon is the disabled drawable.
            isOnline = data.statuImgRes != R.drawable.equipment_hurt_disable;
        }
        BatteryImageView batteryImg = (BatteryImageView) holder.getView(R.id.icon_battery);
        TextView tvDeviceStatus = (TextView) holder.getView(R.id.tv_statu);
        TextView tvDeviceStatusDes = (TextView) holder.getView(R.id.tv_statu_des);

        // Views are hidden and the drawable cleared first because holders are reused; otherwise a
        // previous cell's battery or icon could remain.
        batteryImg.setVisibility(View.GONE);
        tvDeviceStatusDes.setVisibility(View.GONE);
        tvDeviceStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        tvDeviceStatus.setText(data.statuName);
        if (!TextUtils.isEmpty(data.statuDes)) {
            tvDeviceStatusDes.setText(data.statuDes);
            tvDeviceStatusDes.setTextColor(data.statuDesTextColor);
            tvDeviceStatusDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, data.statuDesTextSize);
            tvDeviceStatusDes.setVisibility(View.VISIBLE);
        }
        // An electric value of -1 means no battery gauge, and a cell with a gauge never also gets
        // the status icon.
        if (data.electric != -1) {
            batteryImg.setVisibility(View.VISIBLE);
            batteryImg.setDeviceIsonline(isOnline);
            batteryImg.setProgress(data.electric);
            batteryImg.setCharging(data.isRecharge);
        } else if (data.statuImgRes != 0) {
            TextViewUtils.setTextViewDrawable(mContext, tvDeviceStatus, 0, data.statuImgRes, 0, 0 );
        }
    }

}

/*
 * Bottom sheet listing device messages for the given status codes. The constructor inflates the
 * view, writes the number of statuses into the tip and loads the same statuses into a
 * DeviceMessageAdapter. showPop and dismissPop only open and close it through DialogUtil.
 */
package com.brareto.scrubbercustom.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.device.adapter.DeviceMessageAdapter;
import com.velrivik.lib.common.utils.DialogUtil;

/**
 *  设备消息列表（底部弹窗）
 */

public class DeviceMessageListPop {
    private View popView;
    private ListView listView;
    private Context mContext;
    private DeviceMessageAdapter deviceAdapter;

    public DeviceMessageListPop(Context mContext, Integer... statuses) {
        this.mContext = mContext;
        popView = LayoutInflater.from(mContext).inflate(R.layout.custom_pop_devicemsglist, null);
        listView = (ListView) findViewById(R.id.listView);
        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        // statuses.length is the count formatted into the tip string; passing no statuses shows 0.
        tvTip.setText(mContext.getResources().getString(R.string.custom_device_message_counts_tip,statuses.length));
        deviceAdapter = new DeviceMessageAdapter(mContext);
        listView.setAdapter(deviceAdapter);
        deviceAdapter.refreshData(statuses);
    }

    public void showPop(){
        DialogUtil.showBottomDialog(mContext,popView,true);
    }

    public void dismissPop(){
        DialogUtil.dismissDialog();
    }


    /**
     * Looks ids up in the inflated pop view rather than in any activity.
     */
    private View findViewById(int id){
        return popView.findViewById(id);
    }
}

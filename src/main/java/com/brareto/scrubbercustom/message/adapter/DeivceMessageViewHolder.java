/*
 * Holds the views of one device message row so MessageAdapter looks them up only once per inflated
 * row, then fills name, model, time and title from a TBDeviceMsg each time the row is bound.
 */
package com.brareto.scrubbercustom.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.velrivik.lib.cloud.entity.TBDeviceMsg;

public class DeivceMessageViewHolder {

    private TextView tvdevicename;
    private TextView tvdevicetype;
    private TextView tvdevicecreatetime;
    private TextView tvexception;
    private TextView tvdes;
    private ImageView itemdevicestatu;

    /**
     * The lookups run only when the adapter inflates a new row; the holder is then kept as the
     * view's tag and reused on recycling.
     */
    public DeivceMessageViewHolder(View convertView) {
        tvdes = (TextView) convertView.findViewById(R.id.tv_des);
        tvexception = (TextView) convertView.findViewById(R.id.tv_exception);
        tvdevicetype = (TextView) convertView.findViewById(R.id.tv_device_type);
        tvdevicename = (TextView) convertView.findViewById(R.id.tv_device_name);
        itemdevicestatu = (ImageView) convertView.findViewById(R.id.item_device_statu);
        tvdevicecreatetime = (TextView) convertView.findViewById(R.id.tv_device_createtime);
    }

    /**
     * Runs on every bind, so these four fields are overwritten whenever a recycled row shows a
     * different message.
     */
    public void setData(TBDeviceMsg tbDeviceMsg ) {
            tvdevicename.setText(tbDeviceMsg.getDeviceName());
            tvdevicetype.setText(tbDeviceMsg.getDeviceModel());
            tvdevicecreatetime.setText(tbDeviceMsg.getTime());
            tvexception.setText(tbDeviceMsg.getTitle());
    }
}

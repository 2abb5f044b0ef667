/*
 * Binds one RentMsg into a rent message row: time, title and content are copied directly, the
 * rental start and end are reformatted into a single period line, and the rented devices are
 * written as a numbered list under a heading taken from a string resource.
 */
package com.brareto.scrubbercustom.message.adapter;

import android.view.View;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.velrivik.lib.cloud.entity.RentMsg;
import com.velrivik.lib.cloud.entity.RentMsgDevice;
import com.velrivik.lib.common.BaseApplication;

import java.text.SimpleDateFormat;

public class RentMessageViewHolder {

    private TextView tv_device_list;
    private TextView tvdevicecreatetime;
    private TextView tvexception;
    private TextView tvdes;
    private TextView tv_rent_time;

    public RentMessageViewHolder(View convertView) {
        tvdes = (TextView) convertView.findViewById(R.id.tv_des);
        tvexception = (TextView) convertView.findViewById(R.id.tv_exception);
        tvdevicecreatetime = (TextView) convertView.findViewById(R.id.tv_device_createtime);
        tv_rent_time = (TextView) convertView.findViewById(R.id.tv_rent_time);
        tv_device_list = (TextView) convertView.findViewById(R.id.tv_device_list);
    }

    public void setData(RentMsg rentMsg ) {
        tvdevicecreatetime.setText(rentMsg.getTime());
        tvexception.setText(rentMsg.getTitle());
        tvdes.setText(rentMsg.getContent());
        //过滤日期处理
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        try {
            String start =  dateFormat.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rentMsg.getStartTime()));
            String end =   dateFormat.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rentMsg.getEndTime()));
            tv_rent_time.setText(start + " - " + end);
        }catch (Exception e){
            tv_rent_time.setText("--");
        }

        StringBuffer sb = new StringBuffer();
        // The heading is always written, so a null device list leaves only the heading line.
        sb.append(BaseApplication.getApp().getResources().getString(R.string.custom_rent_devicelist) + "\n");
        if (rentMsg.getList() != null) {
            for (int i=0; i< rentMsg.getList().size(); i++) {
                // Entries are numbered from 1 as "number、name，model"; every entry but the last
                // ends with "；" and the last with "。", each followed by a newline. For example,
                // two devices give "1、A，M1；\n2、B，M2。\n".
                sb.append((i+1) + "、" + ((RentMsgDevice) rentMsg.getList().get(i)).getDeviceName() + "，" +
                        ((RentMsgDevice) rentMsg.getList().get(i)).getDeviceModel());
                if (i == rentMsg.getList().size() - 1) {
                    sb.append("。\n");
                } else {
                    sb.append("；\n");
                }
            }
        }
        tv_device_list.setText(sb.toString());

    }
}

/*
 * Holds the time, status and description views of a task message row and fills them from a
 * TaskCustomerMsg each time MessageAdapter binds the row.
 */
package com.brareto.scrubbercustom.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.data.entity.TaskCustomerMsg;
import com.brareto.scrubbercustom.R;

public class TaskMessageViewHolder {

    private TextView tvdevicecreatetime;
    private TextView tvtaskstatus;
    private TextView tvdes;
    private ImageView itemdevicestatu;

    public TaskMessageViewHolder(View convertView) {
        tvdes = (TextView) convertView.findViewById(R.id.tv_des);
        tvtaskstatus = (TextView) convertView.findViewById(R.id.tv_task_status);
        itemdevicestatu = (ImageView) convertView.findViewById(R.id.item_device_statu);
        tvdevicecreatetime = (TextView) convertView.findViewById(R.id.tv_device_createtime);
    }

    /**
     * The title goes into the status view and the text into the description view; all three fields
     * are reset on every bind.
     */
    public void setData(TaskCustomerMsg taskCustomerMsg) {
        tvdevicecreatetime.setText(taskCustomerMsg.getCreateTime());
        tvtaskstatus.setText(taskCustomerMsg.getTitle());
        tvdes.setText(taskCustomerMsg.getText());
    }
}

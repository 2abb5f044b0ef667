/*
 * Holds the title, time, description and image views of a system message row. The constructor
 * loads a fixed remote image into the image view with rounded corners and a placeholder drawable,
 * and setData sets nothing, so the text comes from the layout alone.
 */
package com.brareto.scrubbercustom.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.imageloadlib.ImageLoadManager;

public class SystemMessageViewHolder {

    private TextView tvtitle;
    private TextView tvcreatetime;
    private TextView tvdes;
    private ImageView imgmessage;

    public SystemMessageViewHolder(View convertView) {
        tvdes = (TextView) convertView.findViewById(R.id.tv_des);
        tvtitle = (TextView) convertView.findViewById(R.id.tv_title);
        imgmessage = (ImageView) convertView.findViewById(R.id.img_message);
        tvcreatetime = (TextView) convertView.findViewById(R.id.tv_createtime);
        // This runs once per inflated row rather than on each bind, so recycled rows keep the
        // image that was already loaded.
        ImageLoadManager.getInstance().loadImageCorners(BaseApplication.getApp(),"http://www.vendor.example/uploadfiles/SyncDir/News/2016/12/product_series.jpg",imgmessage,10,3,R.drawable.equipment_add_icon_normal,R.drawable.equipment_add_icon_normal);
    }

    public void setData() {

    }
}

/*
 * Shows a non-cancelable dialog with one swipeable page per given message type. Each page shows a
 * title and a tip taken from two string arrays at the index equal to the type. The constructor
 * stores the types, then builds and shows the dialog at once. The "know" button dismisses it
 * through DialogUtil. A circle indicator follows the pager and is hidden when there is only one
 * type.
 */
package com.brareto.scrubbercustom.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.velrivik.lib.cloud.entity.SubAccount;
import com.velrivik.lib.common.utils.DialogUtil;

import me.relex.circleindicator.CircleIndicator;

public class MessageDialogHelper {
    private Context mContext;
    private Integer[] messageTypes;
    private SubAccount personnelInfo;

    /**
     * With no varargs the array is empty and the pager has zero pages. messageTypes must be set
     * before initDialog, which reads it.
     */
    public MessageDialogHelper(Context context, Integer... messageType){
        this.messageTypes=messageType;
        this.mContext=context;
        initDialog(context);
    }
    private void initDialog(Context mContext){
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_for_device_warning,null, false);

        ImageView ic_task = view.findViewById(R.id.icon_task);
        TextView btn_konw = view.findViewById(R.id.btn_konw);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        CircleIndicator circleIndicator = view.findViewById(R.id.indicator);
        viewPager.setAdapter(new SamplePagerAdapter());
        circleIndicator.setViewPager(viewPager);
        if(messageTypes.length==1){
            // INVISIBLE keeps the indicator's space in the layout, so the dialog height stays the
            // same.
            circleIndicator.setVisibility(View.INVISIBLE);
        }
        ic_task.setImageResource(R.drawable.popups_head_icon1);
        btn_konw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.dismissDialog();
            }
        });
        DialogUtil.showDialog(mContext,view,false);
    }
    public class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Null only when a caller passes an explicit null array.
            return messageTypes ==null?0:messageTypes.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.custom_device_warning_tip, null, false);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_tip = view.findViewById(R.id.tv_tip);
            // Example: type 2 uses the third entry of both arrays. A type outside the title array
            // leaves the page's layout text unchanged, and the tip array is indexed with the same
            // bound.
            int type = messageTypes[position];
            String[] devices = mContext.getResources().getStringArray(R.array.device_msg_exception);
            String[] tips = mContext.getResources().getStringArray(R.array.device_msg_exception_tip);
            if(type<devices.length&&type>=0){
                tv_title.setText(devices[type]);
                tv_tip.setText(tips[type]);
            }

            // The same view is returned as the page key, so isViewFromObject compares by identity
            // and destroyItem removes exactly this view.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object arg) {
            return view == arg;
        }
    }

}

/*
 * Shows a bottom-sheet hour/minute picker built from two 3D wheels, with minutes limited to 00 and
 * 30. The constructor sets hour and minute either from the caller or from the current clock
 * rounded up to the next half hour, fills the wheels, and registers itself as listener for wheel
 * changes and for the cancel and OK labels. Wheel changes overwrite the stored hour and minute,
 * which getTime, getHour and getMinute report. OK passes them to the callback, and either label
 * dismisses the dialog through DialogUtil. Call show after construction and any setters.
 */
package com.brareto.scrubbercustom.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.views.wheelview.OnWheelChangedListener;
import com.velrivik.lib.common.views.wheelview.Wheel3DView;
import com.velrivik.lib.common.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DialogTimeSelect implements View.OnClickListener, OnWheelChangedListener {

    private SelectDateCallback mDateCallback;

    private final View dialogView;
    private final Wheel3DView mWheelHour;
    private final Wheel3DView mWheelMin;
    private final TextView textCancel;
    private final TextView textOk;
    private final TextView textTitle;

    private final Context mContext;
    private int hour=0;
    private int minute=0;

    public DialogTimeSelect(Context context,int hour, int minute) {
        this.mContext = context;
        // The caller's values are used only when both are nonzero. For example (14, 0) or (0, 30)
        // are ignored and the current time is used instead.
        if(hour!=0&&minute!=0){
            this.hour=hour;
            this.minute=minute;
        }else {
            Calendar calendar = Calendar.getInstance();
            Date date = new Date(System.currentTimeMillis());
            calendar.setTime(date);
            this.hour=calendar.get(Calendar.HOUR_OF_DAY);
            this.minute=calendar.get(Calendar.MINUTE);
            // Rounds the clock up to the next half hour: 9:10 becomes 9:30, 9:45 becomes 10:00,
            // and 9:00 also becomes 10:00 because minute zero advances the hour. The modulo wraps
            // 23:50 to 0:00.
            if(this.minute>0&&this.minute<=30){
                this.minute=30;
            }else if(this.minute>30||this.minute==0){
                this.hour=(this.hour+1)%24;
                this.minute=0;
            }
        }

        dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_time_select, null);
        mWheelHour = dialogView.findViewById(R.id.wheel_hour);
        mWheelMin = dialogView.findViewById(R.id.wheel_min);
        textCancel = dialogView.findViewById(R.id.text_cancel);
        textOk = dialogView.findViewById(R.id.text_ok);
        textTitle = dialogView.findViewById(R.id.text_title);
        // Each wheel gets a resource string as its symbol; setTextCenterSymbol later replaces only
        // the hour wheel's symbol.
        mWheelHour.setSymbol(mContext.getResources().getString(R.string.custom_hours));
        mWheelMin.setSymbol(mContext.getResources().getString(R.string.custom_minutes));
        // Both init methods read hour and minute to pick the starting entry, so they must run
        // after those fields are set above.
        initHour();
        initMinute();
        mWheelHour.setOnWheelChangedListener(this);
        mWheelMin.setOnWheelChangedListener(this);
        textCancel.setOnClickListener(this);
        textOk.setOnClickListener(this);
    }



    /**
     * Entries are "00" to "23", so an entry's index equals its hour and setCurrentIndex(hour)
     * selects it directly.
     */
    private void initHour() {
        List<String> wheelHourList = new ArrayList();
        for (int i = 0; i < 24; i++) {
            if(i<10){
                wheelHourList.add("0"+i);
            }else {
                wheelHourList.add(""+i);
            }
        }
        mWheelHour.setEntries(wheelHourList);
        mWheelHour.setCurrentIndex(hour);
    }

    /**
     * With only "00" and "30", minute/30 maps 0 to index 0 and 30 to index 1. A caller minute such
     * as 45 also maps to index 1 and shows 30, while the field keeps 45 until the minute wheel
     * moves.
     */
    private void initMinute() {
        List<String> wheelMinList = new ArrayList();
        wheelMinList.add("00");
        wheelMinList.add("30");
        mWheelMin.setEntries(wheelMinList);
        mWheelMin.setCurrentIndex(minute/30);
    }

    /**
     * The wheel is told apart by reference identity, and the new index i1 is read back as the
     * entry text parsed to an int, so "07" gives 7 and "30" gives 30.
     */
    @Override
    public void onChanged(WheelView wheelView, int i, int i1) {
        LogHelper.i("test",i+"=="+i1);
        if(wheelView== mWheelHour){
            hour = Integer.parseInt(wheelView.getItem(i1));
        }else if(wheelView== mWheelMin){
            minute = Integer.parseInt(wheelView.getItem(i1));
        }
    }
    /**
     * Pads both parts to two digits, e.g. hour 9 and minute 0 give "09:00", and hour 14 and minute
     * 30 give "14:30".
     */
    public String getTime(){
        StringBuilder builder = new StringBuilder();
        if(hour<10){
            builder.append("0");
            builder.append(hour);
        }else {
            builder.append(hour);
        }
        builder.append(":");
        if(minute<10){
            builder.append("0");
            builder.append(minute);
        }else {
            builder.append(minute);
        }
        return builder.toString();
    }

    public int getMinute() {
        return minute;
    }

    public int getHour() {
        return hour;
    }

    public void setTitle(String title){
        textTitle.setText(title);
    }
    public void setCancel(String title){
       textCancel.setText(title);
    }

    public void setTextCenterSymbol(String data) {
        mWheelHour.setSymbol(data);
    }

    public void show(){
        DialogUtil.showBottomDialog(mContext,dialogView,true);
    }
    public void dismiss(){
        DialogUtil.dismissDialog();
    }
    /**
     * Only the OK label reports the selection, and only when a callback is set; any other click,
     * such as cancel, just dismisses.
     */
    @Override
    public void onClick(View v) {
        if(v== textOk){
            if(mDateCallback!=null){
                mDateCallback.onDateSelect(hour,minute);
            }
        }
        dismiss();
    }

    /**
     * Optional; with no callback set, OK just closes the dialog.
     */
    public void setDateCallback(SelectDateCallback dateCallback) {
        this.mDateCallback = dateCallback;
    }

    /**
     * Receives the hour as 0 to 23 and the minute as currently stored.
     */
    public interface SelectDateCallback{
        void onDateSelect(int hour,int min);
    }
}

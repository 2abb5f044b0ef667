/*
 * Bottom dialog with three wheels for year, month and day. The chosen date lives in the year,
 * mouth and day fields. The constructor seeds them, each wheel change rewrites one of them, and a
 * change to year or month also rebuilds the day wheel. OK reports the fields through
 * SelectDateCallback, and getDate and the getters read the same fields. The month is 1-based
 * throughout, while wheel indexes are 0-based, which is why the code converts with minus one.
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

/**
 * 日期选择 对话框
 */
public class DialogDateSelect implements View.OnClickListener, OnWheelChangedListener {
    private final Context mContext;
    private final View dialogView;

    private final TextView textCancel, textOk, textTitle;
    private final Wheel3DView mWheelYear, mWheelMouth, mWheelDay;
    private SelectDateCallback mDateCallback;

    /**
     * mouth stays within 1 to 12, and initDay keeps day within 1 and the month's length.
     */
    private int year, mouth, day;

    public DialogDateSelect(Context context, int year, int mouth, int day) {
        mContext = context;
        // If any part is zero, all three given values are discarded and today is used instead;
        // Calendar months are 0-based, hence the +1.
        if (year == 0 || mouth == 0 || day == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            this.year = calendar.get(Calendar.YEAR);
            this.mouth = calendar.get(Calendar.MONTH) + 1;
            this.day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            this.year = year;
            this.mouth = mouth;
            this.day = day;
        }
        dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_date_select, null);
        mWheelYear = dialogView.findViewById(R.id.wheel_year);
        mWheelMouth = dialogView.findViewById(R.id.wheel_mouth);
        mWheelDay = dialogView.findViewById(R.id.wheel_day);
        textCancel = dialogView.findViewById(R.id.text_cancel);
        textOk = dialogView.findViewById(R.id.text_ok);
        textTitle = dialogView.findViewById(R.id.text_title);

        mWheelYear.setSymbol(mContext.getString(R.string.year));
        mWheelMouth.setSymbol(mContext.getString(R.string.moth));
        mWheelDay.setSymbol(mContext.getString(R.string.day));
        initYear();
        initMouth();
        initDay();
        mWheelYear.measureItemSize();
        mWheelMouth.measureItemSize();
        mWheelDay.measureItemSize();

        mWheelYear.setOnWheelChangedListener(this);
        mWheelMouth.setOnWheelChangedListener(this);
        mWheelDay.setOnWheelChangedListener(this);
        textCancel.setOnClickListener(this);
        textOk.setOnClickListener(this);
    }

    private void initYear() {
        List<String> yearItems = new ArrayList<>();
        // Ten entries counting up from the seeded year, e.g. seed Y gives Y to Y+9; no current
        // index is set on this wheel.
        for (int i = 0; i < 10; i++) {
            yearItems.add("" + (year + i));
        }
        mWheelYear.setEntries(yearItems);
    }

    private void initMouth() {
        List<String> mouthItems = new ArrayList<>();

        for (int i = 1; i < 13; i++) {
            // Zero-padded to "01" through "12", which Integer.parseInt in onChanged reads back as
            // 1 to 12.
            if (i < 10) {
                mouthItems.add("0" + i);
            } else {
                mouthItems.add("" + i);
            }
        }
        mWheelMouth.setEntries(mouthItems);
        mWheelMouth.setCurrentIndex(mouth - 1);
    }

    private void initDay() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 keeps the calendar inside the target month. With today's day of month instead, the
        // 31st set into a 30-day month would roll the lenient Calendar into the following month
        // and give the wrong maximum.
        calendar.set(year, mouth -1, 1, 0, 0);
        int dayMax = calendar.getActualMaximum(Calendar.DATE);
        LogHelper.i("initDay", day + "==" + dayMax + "==" + mouth);
        // Clamps the kept day when the new month is shorter. For example, with day 31 and the
        // month changed to 04, dayMax is 30, so day becomes 30 and index 29 is selected.
        if (day > dayMax) {
            day = dayMax;
        }

        List<String> dayItems = new ArrayList<>();
        for (int i = 1; i <= dayMax; i++) {
            if (i < 10)
                dayItems.add("0" + i);
            else
                dayItems.add("" + i);

        }
        mWheelDay.setEntries(dayItems);
        mWheelDay.setCurrentIndex(day - 1);
    }

    public int getDay() {
        return day;
    }

    public int getMouth() {
        return mouth;
    }

    public int getYear() {
        return year;
    }

    public void setTitle(String title) {
        textTitle.setText(title);
    }

    public void setCancel(String cancel) {
        textCancel.setText(cancel);
    }

    public void show() {
        DialogUtil.showBottomDialog(mContext, dialogView, true);
    }

    public void dismiss() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void onClick(View view) {
        // Cancel and OK both dismiss the dialog, but only OK reports the current fields, and it
        // does so before dismissing.
        if(view == textOk){
            if(mDateCallback != null){
                mDateCallback.onDateSelect(year,mouth,day);
            }
        }
        dismiss();
    }

    @Override
    public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {
        LogHelper.i("test", oldIndex + "==" + newIndex);
        // A year change always rebuilds the days because February's length depends on the year. A
        // month change rebuilds them only when the index actually moved.
        if (wheelView == mWheelYear) {
            year = Integer.parseInt(wheelView.getItem(newIndex));
            initDay();
        } else if (wheelView == mWheelMouth) {
            if (oldIndex != newIndex) {
                mouth = Integer.parseInt(wheelView.getItem(newIndex));
                initDay();
            }
        } else if (wheelView == mWheelDay) {
            day = Integer.parseInt(wheelView.getItem(newIndex));
        }
    }

    public String getDate(){
        // Formats the date as year/MM/dd, e.g. year Y, month 7, day 5 gives "Y/07/05".
        StringBuilder builder = new StringBuilder(year + "/");
        if(mouth < 10)
            builder.append("0").append(mouth);
        else
            builder.append(mouth);
        builder.append("/");
        if(day < 10)
            builder.append("0").append(day);
        else
            builder.append(day);
        return builder.toString();
    }

    public interface SelectDateCallback {
        void onDateSelect(int year, int month, int day);
    }

    public void setDateCallback(SelectDateCallback callback){
        mDateCallback = callback;
    }
}

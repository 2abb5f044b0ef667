/*
 * Bottom dialog pairing a date picker with a 24-hour time picker. It is seeded from, and reports,
 * a single string holding a date and a time joined by one space. The constructor splits the
 * incoming string to seed both pickers. OK joins the pickers' current date and time with the same
 * space and passes the result to SelectDateTimeCallback.
 */
package com.brareto.scrubbercustom.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.views.picker.CustomDatePicker;
import com.velrivik.lib.common.views.picker.CustomTimePicker;

public class DialogDateTimeSelect implements View.OnClickListener {
    private static final String BLANK = " ";
    private final Context mContext;
    private final View dialogView;
    private final TextView textCancel, textOk, textTitle;
    private SelectDateTimeCallback mDateCallback;

    private CustomDatePicker datePicker;
    private CustomTimePicker timePicker;

    public DialogDateTimeSelect(Context context, String date) {
        mContext = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_date_time_select, null);
        textCancel = dialogView.findViewById(R.id.text_cancel);
        textOk = dialogView.findViewById(R.id.text_ok);
        textTitle = dialogView.findViewById(R.id.text_title);
        datePicker = dialogView.findViewById(R.id.main_dp);
        timePicker = dialogView.findViewById(R.id.main_tp_showTime);
        datePicker.setDividerColor(mContext.getResources().getColor(R.color.c_white40));
        datePicker.setPickerMargin(10);
        timePicker.setDividerColor(mContext.getResources().getColor(R.color.c_white40));
        timePicker.setIs24HourView(true);
        // Only a non-empty string that splits on spaces into exactly two parts seeds the pickers.
        // For example, "d t" gives "d" and "t", while a string with three space-separated parts
        // leaves both pickers set to "".
        if(TextUtils.isEmpty(date) || !date.contains(BLANK)|| date.split(BLANK).length != 2){
            datePicker.setDate("");
            timePicker.setTime("");
        }
        else {
            String[] dateTime = date.split(BLANK);
            datePicker.setDate(dateTime[0]);
            timePicker.setTime(dateTime[1]);
        }
        textCancel.setOnClickListener(this);
        textOk.setOnClickListener(this);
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
        if(view == textOk){
            if(mDateCallback != null){
                // The output uses the same single-space layout the constructor parses, so it can
                // be passed back in as the next seed.
                mDateCallback.onDateTimeSelect(datePicker.getDate()+BLANK+timePicker.getTime());
            }
        }
        // Both buttons close the dialog; only OK reports a value.
        dismiss();
    }

    public interface SelectDateTimeCallback {
        void onDateTimeSelect(String dateTime);
    }

    public void setDateCallback(SelectDateTimeCallback callback){
        mDateCallback = callback;
    }
}

/*
 * Shows a list of cleaning tasks as rows, each with a status icon, a time warning and an action
 * button. `getView` reuses rows through a `ViewHolder` and calls its `setData`. `setData` picks
 * the icon, button text, warning and visible time rows from the task's status and account status.
 * It uses `isException` to test whether one `yyyy/MM/dd HH:mm` time is later than another. Button
 * taps go to a `TaskOperateListener` set by the caller, chosen by the task's status at bind time.
 */
package com.brareto.cleaner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.cleaner.R;
import com.brareto.data.entity.CleanerTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List adapter whose rows depend on the list given to `refreshData` and, for button actions, on a
 * listener set with `setTaskOperateListener`.
 */
public class CleanerTaskAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so counts and binds work before the first `refreshData`; it is then
     * replaced by the caller's own list object.
     */
    private List<CleanerTask> data = new ArrayList<>();
    private boolean showBtn;
    private Context mContext;
    /**
     * May stay null; button taps then do nothing.
     */
    private TaskOperateListener taskOperateListener;

    /**
     * Formats the current time as a string so it can be compared with task times in `isException`,
     * which parses with the same pattern.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public CleanerTaskAdapter(Context context, boolean showBtn) {
        this.mContext = context;
        this.showBtn = showBtn;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list appear after
     * the next `notifyDataSetChanged`.
     */
    public void refreshData(List<CleanerTask> list) {
        this.data = list;
        this.notifyDataSetChanged();
    }

    public void setTaskOperateListener(TaskOperateListener taskOperateListener) {
        this.taskOperateListener = taskOperateListener;
    }

    @Override
    public int getCount() {
        // A null list from `refreshData` shows as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its `ViewHolder` in the view tag, so the views are found only once
        // per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cleaner_item_for_task, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind rewrites the row's visible state, because a recycled row still shows the
        // previous task's values.
        holder.setData(position);
        return convertView;
    }

    /**
     * Caches one row's child views and fills them from a task; it reads the adapter's `data`,
     * `mContext`, `sdf` and listener directly.
     */
    @SuppressLint("SetTextI18n")
    class ViewHolder {

        TextView tvTaskCreateTime;
        ImageView ivTaskStatusIcon;
        TextView tvTaskServiceCustomer;
        TextView tvTaskServiceStartTime;
        TextView tvTaskServiceEndTime;
        TextView tvFinishTime;
        TextView tvStartTime;
        LinearLayout llStartTimeContainer;
        LinearLayout llFinishTimeContainer;
        TextView tvRightBtn;
        View vBottomDivider;
        TextView tvWarning;
        LinearLayout llItemContainer;

        ViewHolder(View view){
            tvTaskCreateTime = view.findViewById(R.id.tv_task_create_time);
            tvWarning = view.findViewById(R.id.tv_warning);
            ivTaskStatusIcon = view.findViewById(R.id.item_task_status);
            tvTaskServiceCustomer = view.findViewById(R.id.tv_task_service_custom);
            tvTaskServiceStartTime = view.findViewById(R.id.tv_task_service_start_time);
            tvTaskServiceEndTime = view.findViewById(R.id.tv_task_service_end_time);
            tvFinishTime = view.findViewById(R.id.tv_task_finish_time);
            tvStartTime = view.findViewById(R.id.tv_task_start_time);
            llStartTimeContainer = view.findViewById(R.id.ll_task_start_container_for_cleaner_task);
            llFinishTimeContainer = view.findViewById(R.id.ll_task_finish_container_for_cleaner_task);
            tvRightBtn = view.findViewById(R.id.tv_right_btn);
            vBottomDivider = view.findViewById(R.id.v_bottom_divider_for_cleaner_task);
            llItemContainer = view.findViewById(R.id.layout_item);
        }

        /**
         * Defaults to icon1 and the finish-task text, which the status branches below override.
         * The warning is hidden and the button shown first, so values left over from a recycled
         * row are cleared. An account status of 1 comes before any time warning in every branch.
         */
        public void setData(final int position) {
            final CleanerTask workTask = data.get(position);
            tvWarning.setVisibility(View.GONE);
            tvRightBtn.setVisibility(View.VISIBLE);
            int statusIconId = R.drawable.home_task_icon1;
            int textResId = R.string.cleaner_finish_task;

            // Scheduled start and end times; the actual times come from `getStartTime` and
            // `getEndTime`.
            String startTime = workTask.getTaskStartTime();
            String endTime = workTask.getTaskEndTime();

            // Current time cut to minutes; warnings for unfinished tasks compare the scheduled end
            // or start against it.
            final String nowTimeString = sdf.format(new Date());

            // Started task. A late warning means the actual start came after the scheduled start.
            // A time-out warning means the current time is past the scheduled end. Both conditions
            // together select the combined message.
            if (2 == workTask.getStatus()) { //开始
                statusIconId = R.drawable.home_task_icon1;
                textResId = R.string.cleaner_finish_task;
                tvRightBtn.setEnabled(true);
                llStartTimeContainer.setVisibility(View.VISIBLE);
                llFinishTimeContainer.setVisibility(View.GONE);
                tvStartTime.setText(workTask.getStartTime());

                if (1 == workTask.getAccountStatus()){  //账户异常
                    statusIconId = R.drawable.home_task_icon4;
                    tvWarning.setText(mContext.getResources().getString(R.string.cleaner_task_device_exception));
                    tvWarning.setVisibility(View.VISIBLE);
                } else if (isException(startTime, workTask.getStartTime()) && !isException(endTime, nowTimeString)) {
                    statusIconId = R.drawable.home_task_icon4;
                    tvWarning.setText(mContext.getResources().getString(R.string.cleaner_task_late));
                    tvWarning.setVisibility(View.VISIBLE);
                } else if (!isException(startTime, workTask.getStartTime()) && isException(endTime, nowTimeString)) {
                    statusIconId = R.drawable.home_task_icon4;
                    tvWarning.setText(mContext.getResources().getString(R.string.cleaner_task_time_out));
                    tvWarning.setVisibility(View.VISIBLE);
                } else if (isException(startTime, workTask.getStartTime()) && isException(endTime, nowTimeString)) {
                    statusIconId = R.drawable.home_task_icon4;
                    tvWarning.setText(mContext.getResources().getString(R.string.cleaner_task_late_and_time_out));
                    tvWarning.setVisibility(View.VISIBLE);
                } else {
                    tvWarning.setText("");
                    tvWarning.setVisibility(View.GONE);
                }

                // The selected state is true only when the actual start is later than the
                // scheduled start.
                tvStartTime.setSelected(isException(startTime, workTask.getStartTime()));
            } else if (0 == workTask.getStatus()) { //未接
                statusIconId = R.drawable.home_task_icon2;
                textResId = R.string.cleaner_to_receive_task;


                if (1 == workTask.getAccountStatus()){
                    statusIconId = R.drawable.home_task_icon4;
                    tvWarning.setText(mContext.getResources().getString(R.string.cleaner_task_device_exception));
                    tvWarning.setVisibility(View.VISIBLE);
                } else {
                    if (isException(startTime, nowTimeString)){
                        statusIconId = R.drawable.home_task_icon4;
                        tvWarning.setText(mContext.getResources().getString(R.string.cleaner_task_no_receive));
                        tvWarning.setVisibility(View.VISIBLE);
                    } else {
                        tvWarning.setText("");
                        tvWarning.setVisibility(View.GONE);
                    }
                }

                tvStartTime.setSelected(false);
                tvRightBtn.setEnabled(true);
                llStartTimeContainer.setVisibility(View.GONE);
                llFinishTimeContainer.setVisibility(View.GONE);
            } else if (1 == workTask.getStatus() || 100 == workTask.getStatus()) {  //已接
                statusIconId = R.drawable.home_task_icon3;

                if (1 == workTask.getAccountStatus()){
                    statusIconId = R.drawable.home_task_icon4;
                    tvWarning.setText(mContext.getResources().getString(R.string.cleaner_task_device_exception));
                    tvWarning.setVisibility(View.VISIBLE);
                } else {
                    if (isException(startTime, nowTimeString)){
                        statusIconId = R.drawable.home_task_icon4;
                        tvWarning.setText(mContext.getResources().getString(R.string.cleaner_task_late));
                        tvWarning.setVisibility(View.VISIBLE);
                    } else {
                        tvWarning.setText("");
                        tvWarning.setVisibility(View.GONE);
                    }
                }

                tvStartTime.setSelected(false);
                textResId = workTask.getSignType() == 0 ? R.string.cleaner_sign_qr_code : R.string.cleaner_sign_location;
                tvRightBtn.setEnabled(true);
                llStartTimeContainer.setVisibility(View.GONE);
                llFinishTimeContainer.setVisibility(View.GONE);
            } else if (3 == workTask.getStatus()) { //已结束
                tvRightBtn.setEnabled(false);
                tvRightBtn.setVisibility(View.GONE);

                llStartTimeContainer.setVisibility(View.VISIBLE);
                llFinishTimeContainer.setVisibility(View.VISIBLE);

                tvStartTime.setText(workTask.getStartTime());
                tvFinishTime.setText(workTask.getEndTime());

                if (1 == workTask.getAccountStatus()){  //账户异常
                    statusIconId = R.drawable.home_task_icon4;
                    tvWarning.setText(mContext.getResources().getString(R.string.cleaner_task_device_exception));
                    tvWarning.setVisibility(View.VISIBLE);
                } else {
                    // Compares the scheduled end with the actual end rather than the current time,
                    // since the task is already over.
                    if (isException(startTime, workTask.getStartTime()) && !isException(endTime, workTask.getEndTime())) {   //开始时间异常
                        statusIconId = R.drawable.home_task_icon4;
                        tvWarning.setText(mContext.getResources().getString(R.string.cleaner_task_late));
                        tvWarning.setVisibility(View.VISIBLE);
                    } else if (!isException(startTime, workTask.getStartTime()) && isException(endTime, workTask.getEndTime())){ //结束时间异常
                        statusIconId = R.drawable.home_task_icon4;
                        tvWarning.setText(mContext.getResources().getString(R.string.cleaner_task_time_out));
                        tvWarning.setVisibility(View.VISIBLE);
                    } else if (isException(startTime, workTask.getStartTime()) && isException(endTime, workTask.getEndTime())){ //开始和结束时间异常
                        statusIconId = R.drawable.home_task_icon4;
                        tvWarning.setText(mContext.getResources().getString(R.string.cleaner_task_late_and_time_out));
                        tvWarning.setVisibility(View.VISIBLE);
                    } else {    //都没异常
                        statusIconId = R.drawable.home_task_icon5;
                        tvWarning.setText("");
                        tvWarning.setVisibility(View.GONE);
                    }
                }



                tvStartTime.setSelected(isException(startTime, workTask.getStartTime()));
                // Marks the finish time as selected only when the actual end is later than the
                // scheduled end.
                tvFinishTime.setSelected(isException(endTime, workTask.getEndTime()));
            }

            tvTaskCreateTime.setText(workTask.getCreateTime());
            tvRightBtn.setText(mContext.getResources().getString(textResId));
            ivTaskStatusIcon.setImageResource(statusIconId);
            tvTaskServiceCustomer.setText(workTask.getCustomer());

            String start_time = workTask.getTaskStartTime();
            String end_time = workTask.getTaskEndTime();

            tvTaskServiceStartTime.setText(start_time);
            tvTaskServiceEndTime.setText(end_time);

            // Only the last row shows the bottom divider.
            if (position == data.size() - 1) {
                vBottomDivider.setVisibility(View.VISIBLE);
            } else {
                vBottomDivider.setVisibility(View.GONE);
            }

            // The listener is set again on each bind so a recycled button acts for the current
            // position and task. The status is read from the task captured here, not looked up
            // again at tap time.
            tvRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (taskOperateListener != null) {
                        // Status 0 receives the task, statuses 1 and 100 sign in by sign type, and
                        // 2 finishes the task. Other statuses, including 3 whose button is hidden,
                        // do nothing.
                        switch (workTask.getStatus()) { //0未接
                            case 0:
                                taskOperateListener.receiveTask(position);
                                break;
                            case 1:  //1已接
                                if (workTask.getSignType() == 0) {
                                    taskOperateListener.signInQRCodeTask(position);
                                } else {
                                    taskOperateListener.signInLocationTask(position);
                                }
                                break;
                            case 2:   //2开始
                                taskOperateListener.finishTask(position);
                                break;
                            case 100:
                                if (workTask.getSignType() == 0) {
                                    taskOperateListener.signInQRCodeTask(position);
                                } else {
                                    taskOperateListener.signInLocationTask(position);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }


    /**
     * Returns true only when `nowTime` is strictly later than `object`. For example, a first time
     * of 09:00 and a second of 09:01 on the same day gives true, while equal minutes give false.
     * If either string is empty or fails to parse, it returns false, so missing times never raise
     * a warning.
     */
    @SuppressLint("SimpleDateFormat")
    private boolean isException(String object, String nowTime){
        if(TextUtils.isEmpty(object) || TextUtils.isEmpty(nowTime))
            return  false;
        try {
            // A new local formatter hides the adapter's field, so each parse uses its own
            // instance.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            Date srcDate = sdf.parse(object);
            long src = srcDate.getTime();
            Date nowDate = sdf.parse(nowTime);
            long now = nowDate.getTime();

            return now > src;  // 第二个时间是否晚于第一个时间
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input is logged and counted as no exception.
            return  false;
        }
    }

    /**
     * Callbacks for the row button. Each receives the adapter position of the tapped row, and the
     * caller can read that task with `getItem`.
     */
    public interface TaskOperateListener {
        void receiveTask(int position);

        void signInQRCodeTask(int position);

        void signInLocationTask(int position);

        void finishTask(int position);
    }

}

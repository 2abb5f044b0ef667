/*
 * Binds a list of Task objects to rows of an AdapterView, inflating one row layout per new view
 * and caching its child views in a ViewHolder. Callers set the role flags and the server time,
 * then push lists through refreshData or addData, which replace or extend the backing list and
 * redraw. For each row, getView passes the position to ViewHolder.setData. That method picks the
 * status icon, text and colour from getTaskStatus, shows a warning label when getStatus and the
 * parsed schedule show a missed time, and wires both buttons to a TaskOperateListener.
 */
package com.brareto.scrubbercustom.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.data.entity.Task;
import com.brareto.data.utils.TimeHelper;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.home.entity.JumpEvent;
import com.velrivik.lib.common.utils.TextViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskAdapter extends BaseAdapter {

    /**
     * Backing list read by position in getView and setData; refreshData clears and refills it,
     * addData appends to it.
     */
    private List<Task> data = new ArrayList<Task>();
    private Context mContext = null;
    /**
     * isReceive and isStart decide together whether the left button is visible once each bind
     * finishes; isSend alone decides the right button.
     */
    private boolean isStart;
    private boolean isReceive;
    private boolean isSend = false;
    /**
     * Set once in the constructor; it shows or hides the bottom button bar of each newly inflated
     * row and chooses between status text and icon-only status.
     */
    private boolean showBtn = false;
    private TaskOperateListener taskOperateListener;
    /**
     * Compared with millisecond values parsed by SimpleDateFormat; while it stays 0, none of the
     * "now is past the planned time" checks fire for dates after 1970.
     */
    private long currentServiceTime;

    public TaskAdapter(Context mContext, boolean showBtn) {
        this.mContext = mContext;
        this.showBtn = showBtn;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    /**
     * The converted value must be in the same unit as the parsed schedule times for the overdue
     * checks to be meaningful; no redraw is triggered, so only rows bound afterwards see the new
     * time.
     */
    public void setCurrentServiceTime(long currentServiceTime){

        this.currentServiceTime = TimeHelper.getTimeWitySecond(currentServiceTime);
    }

    /**
     * A null list leaves the current rows untouched, while an empty list clears them.
     */
    public void refreshData(List<Task> list) {
        if (list == null) {
            return;
        }

        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input returns early, which also skips the redraw.
     */
    public void addData(List<Task> list) {

        if (list == null || list.size() == 0) {
            return;
        }

        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setTaskOperateListener(TaskOperateListener taskOperateListener) {
        this.taskOperateListener = taskOperateListener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Task getItem(int i) {
        return data.get(i);
    }

    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent, the layout_* attributes on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_item_task, null);
            viewHolder = new ViewHolder(convertView);
            // The holder is kept in the tag so that recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Views are recycled, so setData must reset every visibility and listener it may have
        // changed for an earlier task.
        viewHolder.setData(i);
        return convertView;
    }

    /**
     * Holds one row's views; as an inner class it reads the adapter's data, mContext, showBtn
     * flags and listener directly.
     */
    class ViewHolder {
        TextView btnright, btnleft, lablewraning, tvtaskdevicenum, task_service_start_time, task_service_end_time, tvtaskservicecustom, itemtaskstatu, tvtaskcreatetime;
        View line;
        LinearLayout layout_item;
        LinearLayout layout_icon;
        LinearLayout layout_content;

        public ViewHolder(View view) {
            btnright = view.findViewById(R.id.btn_right);
            btnleft = view.findViewById(R.id.btn_left);
            lablewraning = view.findViewById(R.id.lable_wraning);
            tvtaskdevicenum = view.findViewById(R.id.tv_task_device_num);
            task_service_start_time = view.findViewById(R.id.task_service_start_time);
            task_service_end_time = view.findViewById(R.id.task_service_end_time);
            tvtaskservicecustom = view.findViewById(R.id.tv_task_service_custom);
            itemtaskstatu = view.findViewById(R.id.item_task_statu);
            tvtaskcreatetime = view.findViewById(R.id.tv_task_createtime);
            line = view.findViewById(R.id.line);
            layout_item = view.findViewById(R.id.layout_item);
            layout_icon = view.findViewById(R.id.layout_icon);
            layout_content = view.findViewById(R.id.layout_content);
            // Done only at inflation, which is consistent because showBtn is set only in the
            // constructor.
            view.findViewById(R.id.layout_botttom).setVisibility(showBtn ? View.VISIBLE : View.GONE);
        }

        public void setData(int i) {
            int dp10 = (int) (mContext.getResources().getDimension(R.dimen.dp10));
            int dp15 = (int) (mContext.getResources().getDimension(R.dimen.dp15));
            // Only the first row gets top padding: row 0 gets dp10 on top and every later row gets
            // 0, so the space between rows comes from the dp15 bottom padding alone.
            if (i == 0) {
                layout_item.setPadding(dp10, dp10,
                        dp10, dp15);
            } else {
                layout_item.setPadding(dp10, 0,
                        dp10, dp15);
            }

            final Task workTask = data.get(i);

            // A task with no id is drawn as an icon-only placeholder; tapping it posts a JumpEvent
            // with a fixed jumpId on the default EventBus for a subscriber to act on.
            if (TextUtils.isEmpty(workTask.getTaskId())) {
                layout_icon.setVisibility(View.VISIBLE);
                tvtaskcreatetime.setVisibility(View.GONE);
                layout_content.setVisibility(View.GONE);
                layout_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpEvent JumpEvent = new JumpEvent();
                        JumpEvent.jumpId = 268435457;
                        EventBus.getDefault().post(JumpEvent);
                    }
                });

            } else {
                layout_icon.setVisibility(View.GONE);
                tvtaskcreatetime.setVisibility(View.VISIBLE);
                layout_content.setVisibility(View.VISIBLE);
                //状态判断
                btnleft.setVisibility(View.VISIBLE);
                // Hidden first because signException only ever makes the label visible, and a
                // recycled row may still be showing it.
                lablewraning.setVisibility(View.GONE);

                // These defaults are always overwritten, because every switch branch, default
                // included, assigns all three.
                int statusIcon = R.drawable.home_task_icon1;
                int statusText = R.string.custom_doing;
                int statuColor = R.color.c_26a5ff;

                // getTaskStatus drives only the appearance of the status label; the buttons and
                // the overdue checks use getStatus. Unknown values look like the complete case.
                switch (workTask.getTaskStatus()) {
                    case 0:

                        statusIcon = R.drawable.home_task_icon2;
                        statusText = R.string.custom_wait_receive;
                        statuColor = R.color.c_ffa067;

                        break;

                    case 1:

                        statusIcon = R.drawable.home_task_icon3;
                        statusText = R.string.custom_wait_doing;
                        statuColor = R.color.c_b08cff;
                        break;

                    case 2:
                        statusIcon = R.drawable.home_task_icon1;
                        statusText = R.string.custom_doing;
                        statuColor = R.color.c_26a5ff;
                        break;

                    case 3:
                        statusIcon = R.drawable.home_task_icon5;
                        statusText = R.string.custom_complete;
                        statuColor = R.color.c_00e0b3;
                        break;

                    case 100:
                        statusIcon = R.drawable.home_task_icon4;
                        statusText = R.string.custom_exception;
                        statuColor = R.color.c_ff586c;
                        break;
                    default:
                        statusIcon = R.drawable.home_task_icon5;
                        statusText = R.string.custom_complete;
                        statuColor = R.color.c_00e0b3;
                        break;

                }

                // A status2 of 1 forces the warning without parsing any times.
                if (workTask.getStatus2() == 1) {

                    signException();
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {

                        // If the start or end time cannot be parsed, control jumps to the catch,
                        // and the warning stays hidden.
                        long plannedStartTime = sdf.parse(workTask.getStartTime()).getTime();
                        long plannedEndTime = sdf.parse(workTask.getEndTime()).getTime();

                        // An empty run time stays 0, so the check that the task started late
                        // cannot fire.
                        long taskRunTime = 0;
                        if (!TextUtils.isEmpty(workTask.getRunTime())) {
                            taskRunTime = sdf.parse(workTask.getRunTime()).getTime();
                        }

                        long taskFinishTime = 0;
                        if (!TextUtils.isEmpty(workTask.getFinishTime())) {
                            taskFinishTime = sdf.parse(workTask.getFinishTime()).getTime();
                        }

                        // Statuses 0 and 1 are flagged once the server time passes the planned
                        // start: with a start of 09:00 and a server time of 09:05, the label
                        // shows.
                        if (workTask.getStatus() == 0) {
                            if (currentServiceTime > plannedStartTime) {
                                signException();
                            }
                        } else if (workTask.getStatus() == 1) {

                            if (currentServiceTime > plannedStartTime) {
                                signException();
                            }
                        } else if (workTask.getStatus() == 2) {

                            // Taken together, the three branches mean the task was run after its
                            // planned start or the server time is past the planned end: a start of
                            // 09:00 with a run time of 09:10 shows the label even before the end.
                            if (currentServiceTime > plannedEndTime && plannedStartTime < taskRunTime) {
                                signException();
                            }else if (plannedStartTime < taskRunTime){

                                signException();
                            } else if (currentServiceTime > plannedEndTime) {

                                signException();
                            }
                        } else if (workTask.getStatus() == 3) {

                            // These branches use the same OR logic as status 2, with the finish
                            // time in place of the server time: an end of 17:00, a finish of 17:30
                            // and a run time of 08:55 show the label through the third branch.
                            if (taskFinishTime > plannedEndTime && plannedStartTime < taskRunTime) {
                                signException();
                            }else if (plannedStartTime < taskRunTime){

                                signException();
                            } else if (taskFinishTime > plannedEndTime) {

                                signException();
                            }
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                // The visibility of the left button set here is decided again by the flag check at
                // the end of setData, so GONE here lasts only when neither isReceive nor isStart
                // is set.
                switch (workTask.getStatus()) {

                    case 0:
                        btnleft.setEnabled(true);
                        btnright.setEnabled(true);
                        btnleft.setText(mContext.getResources().getString(R.string.task_receive_task));
                        break;

                    case 1:
                        btnleft.setEnabled(true);
                        btnright.setEnabled(true);
                        btnleft.setText(mContext.getResources().getString(R.string.task_start_task));
                        break;

                    case 2:
                        btnleft.setEnabled(true);
                        btnright.setEnabled(false);
                        btnleft.setText(mContext.getResources().getString(R.string.task_finish_task));
                        break;

                    case 3:
                        btnleft.setEnabled(false);
                        btnright.setEnabled(false);
                        btnleft.setVisibility(View.GONE);
                        break;
                    default:
                        btnleft.setEnabled(false);
                        btnright.setEnabled(false);
                        btnleft.setVisibility(View.GONE);
                        break;
                }

                TextViewUtils.setTextViewDrawable(mContext, itemtaskstatu, 0, statusIcon, 0, 0);
                // Without buttons, the status shows as coloured 14sp text and the warning is
                // hidden again, so the warning label can only stay visible when showBtn is true.
                if (!showBtn) {
                    itemtaskstatu.setText(mContext.getResources().getString(statusText));
                    itemtaskstatu.setTextColor(mContext.getResources().getColor(statuColor));
                    itemtaskstatu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    line.setVisibility(View.GONE);
                    lablewraning.setVisibility(View.GONE);
                } else {
                    // A text size of 0 hides the status text and leaves only the drawable icon.
                    itemtaskstatu.setTextSize(0);
                    line.setVisibility(View.VISIBLE);
                }

                tvtaskservicecustom.setText(workTask.getCustomer());

                task_service_start_time.setText(
                        TimeHelper.getFormatDateTimeStrToSlash(workTask.getStartTime()));
                task_service_end_time.setText(
                        TimeHelper.getFormatDateTimeStrToSlash(workTask.getEndTime()));
                tvtaskdevicenum.setText(String.valueOf(workTask.getDeviceNum()));
                tvtaskcreatetime.setText(workTask.getCreateTime());
                // A new listener is set on every bind, so it captures the task now in this row; a
                // status outside 0 to 2 does nothing, and nothing happens while no listener is
                // set.
                btnleft.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (taskOperateListener != null) {
                            switch (workTask.getStatus()) {
                                case 0:
                                    //接单
                                    taskOperateListener.receiveTask(workTask);
                                    break;
                                case 1:
                                    //开始
                                    taskOperateListener.startTask(workTask);
                                    break;
                                case 2:
                                    //完成
                                    taskOperateListener.finishTask(workTask);
                                    break;
                            }
                        }
                    }
                });

                // The click handler does not check the status, but the button was disabled above
                // for every status except 0 and 1.
                btnright.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (taskOperateListener != null) {
                            taskOperateListener.sentTask(workTask);
                        }
                    }
                });

            }


            // This check runs for placeholder rows too, after the per-status changes, so it
            // overrides their effect on visibility.
            if (isReceive || isStart) {
                btnleft.setVisibility(View.VISIBLE);
            } else {
                btnleft.setVisibility(View.GONE);
            }

            if (isSend) {
                btnright.setVisibility(View.VISIBLE);
            } else {
                btnright.setVisibility(View.GONE);
            }

        }

        /**
         * The label is only ever shown here; it is hidden at the start of each real task bind.
         */
        private void signException() {
            lablewraning.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each callback receives the Task that was bound to the row when the button was pressed.
     */
    public interface TaskOperateListener {

        void receiveTask(Task task);

        void startTask(Task task);

        void finishTask(Task task);

        void sentTask(Task task);
    }


}

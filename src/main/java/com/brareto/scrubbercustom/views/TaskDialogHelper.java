/*
 * Builds and shows a task confirmation dialog for one of five actions, picking the icon, title,
 * tip and whether a send-message checkbox appears by the type constant. The constructor does all
 * the work. On confirm the dialog is dismissed and the matching ConfirmListener method is called
 * with the task and, for the sent and cancel types, the checkbox state read at that moment. Cancel
 * only dismisses.
 */
package com.brareto.scrubbercustom.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.data.entity.Task;
import com.brareto.scrubbercustom.R;
import com.velrivik.lib.common.utils.DialogUtil;

public class TaskDialogHelper {
    public static final int DIALOG_FINISHTASK = 1;
    public static final int DIALOG_RECEIVETASK = 2;
    public static final int DIALOG_STARTTASK = 3;
    public static final int DIALOG_SENTTASK = 4;
    public static final int DIALOG_CANCELTASK = 5;

    /**
     * Fixed at construction and read again by the confirm handler to pick which callback to call.
     */
    private int dialog_type;
    private ConfirmListener confirmListener;
    /**
     * Stays null when the three-argument constructor is used, so the task callbacks then receive
     * null.
     */
    private Task workTask;

    public TaskDialogHelper(Context context, int type, Task workTask, ConfirmListener confirmListener) {
        this.workTask = workTask;
        this.dialog_type = type;
        this.confirmListener = confirmListener;
        initDialog(context);
    }

    public TaskDialogHelper(Context context, int type, ConfirmListener confirmListener) {
        this.dialog_type = type;
        this.confirmListener = confirmListener;
        initDialog(context);
    }

    private void initDialog(Context context) {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_finishtask, null);
        ImageView mIcon = (ImageView) dialogView.findViewById(R.id.icon_task);
        TextView mTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView mTip = (TextView) dialogView.findViewById(R.id.tv_tip);
        TextView mAttention = (TextView) dialogView.findViewById(R.id.tv_des);

        CheckBox cb_send_msg = (CheckBox) dialogView.findViewById(R.id.cb_send_msg);

        // Defaults match DIALOG_FINISHTASK, so an unknown type looks like a finish dialog but its
        // confirm calls no listener method.
        int iconId = R.drawable.popups_head_icon3;
        int titleId = R.string.task_finish_task;
        int tipId = R.string.task_finish;
        // Visible for the first three types; the sent and cancel types hide it and show the
        // checkbox instead.
        mAttention.setVisibility(View.VISIBLE);

        switch (dialog_type) {
            case DIALOG_FINISHTASK:
                iconId = R.drawable.popups_head_icon3;
                titleId = R.string.task_finish_task;
                tipId = R.string.task_finish;
                break;
            case DIALOG_RECEIVETASK:
                iconId = R.drawable.popups_head_icon5;
                titleId = R.string.task_receive_task;
                tipId = R.string.task_receive;
                break;
            case DIALOG_STARTTASK:
                iconId = R.drawable.popups_head_icon6;
                titleId = R.string.task_start_task;
                tipId = R.string.task_start;
                break;
            case DIALOG_SENTTASK:
                iconId = R.drawable.popups_head_icon4;
                titleId = R.string.task_sent_task;
                tipId = R.string.task_sent;
                mAttention.setVisibility(View.GONE);
                cb_send_msg.setVisibility(View.VISIBLE);
                break;

            case DIALOG_CANCELTASK:
                iconId = R.drawable.popups_head_icon1;
                titleId = R.string.cancel_task;
                // Reuses the sent tip string, although the tip text is replaced below for this
                // type.
                tipId = R.string.task_sent;
                mAttention.setVisibility(View.GONE);
                cb_send_msg.setVisibility(View.VISIBLE);
                break;
        }

        // The tip resource is a format string whose placeholder is filled by the type's tip
        // string, for example task_finish for a finish dialog.
        mTip.setText(String.format(context.getResources().getString(R.string.task_finish_tip), context.getResources().getString(tipId)));


        // The sent and cancel types overwrite the formatted tip with a fixed sentence.
        if (dialog_type == DIALOG_SENTTASK) {
            mTip.setText(context.getResources().getString(R.string.task_sent_tip));
        } else if (dialog_type == DIALOG_CANCELTASK) {
            mTip.setText(context.getResources().getString(R.string.cancel_task_tip));
        }
        // The attention line is formatted with the title string even for types where it is hidden.
        mAttention.setText(String.format(context.getResources().getString(R.string.task_finish_attention), context.getResources().getString(titleId)));
        mIcon.setImageResource(iconId);

        mTitle.setText(context.getResources().getString(titleId));
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            DialogUtil.dismissDialog();
        });
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            DialogUtil.dismissDialog();
            // Without a listener, confirm only dismisses the dialog.
            if (confirmListener != null) {
                switch (dialog_type) {
                    case DIALOG_FINISHTASK:
                        confirmListener.dialogFinishTask(workTask);
                        break;
                    case DIALOG_RECEIVETASK:
                        confirmListener.dialogReceiveTask(workTask);
                        break;
                    case DIALOG_STARTTASK:
                        confirmListener.dialogStartTask(workTask);
                        break;
                    case DIALOG_SENTTASK:
                        // isChecked is read at tap time, so it reflects the user's last toggle
                        // before confirming.
                        confirmListener.dialogSentTask(workTask, cb_send_msg.isChecked());
                        break;
                    case DIALOG_CANCELTASK:
                        confirmListener.dialogCancelTask(cb_send_msg.isChecked());
                        break;
                }
            }

        });
        DialogUtil.showDialog(context, dialogView, false);
    }

    /**
     * Exactly one method runs per confirm tap, chosen by the dialog type; dialogCancelTask is the
     * only one that gets no task.
     */
    public interface ConfirmListener {
        void dialogFinishTask(Task task);

        void dialogReceiveTask(Task task);

        void dialogStartTask(Task task);

        void dialogSentTask(Task task, boolean isCheck);

        void dialogCancelTask(boolean isCheck);
    }
}

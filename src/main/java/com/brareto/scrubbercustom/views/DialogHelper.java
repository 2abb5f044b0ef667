/*
 * Builds and immediately shows a confirmation or notice dialog about deleting a device or a
 * personnel account. The type selects the icon, the title, the tip text, and whether the
 * cancel/confirm pair or the single acknowledge button is visible. Confirm dismisses the dialog
 * and then calls each listener whose target object was supplied. So the device constructor reaches
 * deleteDevice, the personnel constructor reaches deletePersonnelConfirm, and the type-only
 * constructor just closes.
 */
package com.brareto.scrubbercustom.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.data.entity.AbstractBraretoDevice;
import com.brareto.scrubbercustom.R;
import com.velrivik.lib.cloud.entity.SubAccount;
import com.velrivik.lib.common.utils.DialogUtil;

public class DialogHelper {
    /**
     * Types 1, 4 and 5 are notices with only the acknowledge button; types 2 and 3 ask for
     * confirmation with cancel and confirm buttons.
     */
    public static final int DIALOG_DEVICE_WARNING = 1;
    public static final int DIALOG_DEVICE_DEL = 2;
    public static final int DIALOG_PERSONNEL_DEL = 3;
    public static final int DIALOG_PERSONNEL_DEL_TIP = 4;
    public static final int DIALOG_DEVICE_DEL_TIP = 5;

    /**
     * Read by initDialog, so each constructor sets it before calling initDialog.
     */
    private int dialog_type;
    private ConfirmListener confirmListener;
    private PersonnelConfirmListener personnelConfirmListener;
    private AbstractBraretoDevice braretoDevice;
    private SubAccount personnelInfo;

    /**
     * The type comes from the caller, and the device and listener are kept for the confirm button.
     */
    public DialogHelper(Context context, int type, AbstractBraretoDevice braretoDevice, ConfirmListener confirmListener) {
        this.braretoDevice = braretoDevice;
        this.dialog_type = type;
        this.confirmListener = confirmListener;
        initDialog(context);
    }

    public DialogHelper(Context context, SubAccount personnelInfo,
                        PersonnelConfirmListener personnelConfirmListener) {
        this.personnelInfo = personnelInfo;
        // Always the personnel-delete type, whose tip includes the account's user name.
        this.dialog_type = DIALOG_PERSONNEL_DEL;
        this.personnelConfirmListener = personnelConfirmListener;
        initDialog(context);
    }

    /**
     * No target or listener is kept, so confirm only dismisses.
     */
    public DialogHelper(Context context, int type) {
        dialog_type = type;
        initDialog(context);
    }

    private void initDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_for_device, null);
        ImageView ivIcon = dialogView.findViewById(R.id.icon_task);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvTip = dialogView.findViewById(R.id.tv_tip);
        TextView btnKnow = dialogView.findViewById(R.id.btn_konw);
        LinearLayout btnsLayout = dialogView.findViewById(R.id.btns_layout);
        // These defaults apply when the type matches no case: the delete-device icon and title, an
        // empty tip, and button visibility left as the layout defines it.
        int res = R.drawable.popups_head_icon2;
        int stringId = R.string.device_delete_device;
        int tipId = R.string.device_delete_device_tip;
        String tip = "";
        switch (dialog_type) {
            case DIALOG_DEVICE_WARNING:
                res = R.drawable.popups_head_icon1;
                stringId = R.string.task_finish_task;
                tipId = R.string.device_delete_device_tip;
                tip = context.getResources().getString(tipId);
                btnsLayout.setVisibility(View.GONE);
                btnKnow.setVisibility(View.VISIBLE);
                break;
            case DIALOG_DEVICE_DEL:
                res = R.drawable.popups_head_icon2;
                stringId = R.string.device_delete_device;
                tipId = R.string.device_delete_device_tip;
                tip = context.getResources().getString(tipId);
                btnsLayout.setVisibility(View.VISIBLE);
                btnKnow.setVisibility(View.GONE);
                break;
            case DIALOG_PERSONNEL_DEL:
                res = R.drawable.popups_head_icon2;
                stringId = R.string.personnel_delete;
                tipId = R.string.personnel_delete_tip;
                // The tip string takes a user name argument, and an empty string is used when no
                // account was given.
                if (personnelInfo != null)
                    tip = context.getResources().getString(tipId, personnelInfo.getUserName());
                else
                    tip = context.getResources().getString(tipId, "");
                btnsLayout.setVisibility(View.VISIBLE);
                btnKnow.setVisibility(View.GONE);
                break;
            case DIALOG_PERSONNEL_DEL_TIP:
                res = R.drawable.popups_head_icon1;
                stringId = R.string.personnel_delete;
                tipId = R.string.personnel_has_task_tip;
                tip = context.getResources().getString(tipId);
                btnsLayout.setVisibility(View.GONE);
                btnKnow.setVisibility(View.VISIBLE);
                break;
            case DIALOG_DEVICE_DEL_TIP:
                res = R.drawable.popups_head_icon1;
                stringId = R.string.device_delete_device;
                tipId = R.string.device_has_task_tip;
                tip = context.getResources().getString(tipId);
                btnsLayout.setVisibility(View.GONE);
                btnKnow.setVisibility(View.VISIBLE);
                break;
        }
        tvTip.setText(tip);
        ivIcon.setImageResource(res);
        tvTitle.setText(context.getResources().getString(stringId));
        // Cancel and acknowledge both only close the dialog through DialogUtil.
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialog();
            }
        });
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialog();
            }
        });
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before either listener runs, and each listener fires only when
                // both it and its target are non-null.
                DialogUtil.dismissDialog();
                if (confirmListener != null && braretoDevice != null) {
                    confirmListener.deleteDevice(braretoDevice);
                }
                if (personnelConfirmListener != null && personnelInfo != null) {
                    personnelConfirmListener.deletePersonnelConfirm(personnelInfo);
                }
            }
        });
        // The dialog is shown from inside the constructor and no reference to it is kept, so it
        // can only be closed through DialogUtil.dismissDialog.
        DialogUtil.showDialog(context, dialogView, false);
    }


    public interface ConfirmListener {
        void deleteDevice(AbstractBraretoDevice abstractBraretoDevice);
    }

    public interface PersonnelConfirmListener {
        void deletePersonnelConfirm(SubAccount subAccount);
    }

}

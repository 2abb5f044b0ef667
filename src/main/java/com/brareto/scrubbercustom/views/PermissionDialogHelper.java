/*
 * Builds and immediately shows a two-button permission prompt through DialogUtil, choosing the
 * title, tip and cancel label by the type given to the constructor. Constructing the object is all
 * a caller does. The confirm button dismisses the dialog and opens the system settings screen,
 * while cancel only dismisses it.
 */
package com.brareto.scrubbercustom.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.velrivik.lib.common.utils.DialogUtil;

public class PermissionDialogHelper {
    public static final int TYPE_PERMISSION_LOCATION = 1; //  定位权限
    public static final int TYPE_PERMISSION_NOTIFICATION = 2; //  通知权限
    /**
     * Set once in the constructor and read both while building the views and later inside the
     * confirm click handler.
     */
    private int dialog_type;

    public PermissionDialogHelper(Context context, int type) {
        this.dialog_type = type;
        initDialog(context);
    }

    private void initDialog(Context context) {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_permission, null);
        ImageView mIcon = (ImageView) dialogView.findViewById(R.id.icon_task);
        TextView mTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView mTip = (TextView) dialogView.findViewById(R.id.tv_tip);
        TextView mCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        TextView mConfirm = (TextView) dialogView.findViewById(R.id.btn_confirm);

        // These defaults equal the location case, so a type other than the two constants shows the
        // location texts; both types use the same icon.
        int iconId = R.drawable.popups_head_icon1;
        int titleId = R.string.custom_title_permission_location;
        int tipId = R.string.custom_tip_permission_location;
        mConfirm.setText(context.getResources().getString(R.string.custom_go_setting));

        switch (dialog_type) {
            case TYPE_PERMISSION_LOCATION:
                titleId = R.string.custom_title_permission_location;
                tipId = R.string.custom_tip_permission_location;
                break;
            case TYPE_PERMISSION_NOTIFICATION:
                titleId = R.string.custom_title_permission_notification;
                tipId = R.string.custom_tip_permission_notification;
                // Only the notification prompt relabels the cancel button; the location prompt
                // keeps the label from the layout.
                mCancel.setText(context.getResources().getString(R.string.custom_never_receive));
                break;
        }


        // setText with an int resolves the string resource itself, with the same result as the
        // getString call used for the title.
        mTip.setText(tipId);
        mIcon.setImageResource(iconId);
        mTitle.setText(context.getResources().getString(titleId));

        mCancel.setOnClickListener(v -> DialogUtil.dismissDialog());
        mConfirm.setOnClickListener(v -> {
            DialogUtil.dismissDialog();
            // Every branch falls through to the same general settings screen, so the type does not
            // change where the user is taken.
            switch (dialog_type) {
                case TYPE_PERMISSION_LOCATION:
                case TYPE_PERMISSION_NOTIFICATION:
                default:
                    //  跳转至系统设置界面
                    context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                    break;
            }

        });
        DialogUtil.showDialog(context, dialogView, false);
    }

}

/*
 * Tip dialog built and shown from a DialogCommonEntity in one step. The constructor inflates the
 * layout, applies the cancel and dismiss options, fills the views through setView, calls show, and
 * then stretches the window to full width. setView hides each part whose input is empty: no icon
 * resource, a blank title or message, or blank button text. Hiding either button also hides the
 * center divider. A left button without its own click handler dismisses through DialogUtil.
 */
package com.velrivik.lib.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivik.lib.common.R;
import com.velrivik.lib.common.entity.DialogCommonEntity;

public class CommonTipDialog extends Dialog {
    private View dialogView;

    public CommonTipDialog(@NonNull Context context, @NonNull DialogCommonEntity parameter) {
        super(context, R.style.dialog_NoTitle);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_common_tip, null);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.Dialog_Anim_Scale_center);
        }
        setContentView(dialogView);
        setCancelable(parameter.cancelable);
        setCanceledOnTouchOutside(parameter.canceledOnTouchOutside);
        setOnDismissListener(parameter.dismissListener);
        setView(parameter,dialogView);
        // Construction displays the dialog at once, so callers need not call show themselves.
        show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    /**
     * @Desc 设置视图
     * @param parameter 参数集合
     */
    private void setView(DialogCommonEntity parameter,View view) {
        View viewCenter = view.findViewById(R.id.view_center);
        ImageView imageIcon = (ImageView) view.findViewById(R.id.image_icon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        TextView btnComfire = (TextView) view.findViewById(R.id.btn_confirm);
        if (imageIcon != null) {
            // Resource ids are positive, so zero, the default, hides the icon.
            if (parameter.iconRes > 0) {
                imageIcon.setImageResource(parameter.iconRes);
            } else {
                imageIcon.setVisibility(View.GONE);
            }
        }
        // Zeroes all of the icon's margins; the cast means the layout's icon parameters must be
        // LinearLayout ones.
        if(parameter.clearIconTopMargin){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageIcon.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
        }
        if (tvTitle != null) {
            if (!TextUtils.isEmpty(parameter.title)) {
                tvTitle.setText(parameter.title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        }
        // setTextSize with a plain number uses scaled pixels, so a titleSize of 16 means 16sp; a
        // titleColor of -1 keeps the layout's color.
        if(parameter.titleSize > 0){
            tvTitle.setTextSize(parameter.titleSize);
        }
        if(parameter.titleColor != -1){
            tvTitle.setTextColor(parameter.titleColor);
        }
        if (tvTip != null) {
            if (!TextUtils.isEmpty(parameter.msg)) {
                tvTip.setText(parameter.msg);
                // Gravity is applied only when there is a message, and the default 0 equals
                // Gravity.NO_GRAVITY.
                tvTip.setGravity(parameter.msgGravity);
            } else {
                tvTip.setVisibility(View.GONE);
            }
        }
        if (btnCancel != null) {
            if (!TextUtils.isEmpty(parameter.leftBtnText)) {
                btnCancel.setText(parameter.leftBtnText);
                if (parameter.leftClick != null) {
                    btnCancel.setOnClickListener(parameter.leftClick);
                } else {
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissDialog();
                        }
                    });
                }
            } else {
                // Either blank button text hides the divider between the buttons, leaving the
                // other button on its own.
                btnCancel.setVisibility(View.GONE);
                viewCenter.setVisibility(View.GONE);
            }
            // Background and text color are applied even when the button is hidden; zero keeps the
            // layout's own.
            if (parameter.leftIconRes != 0) {
                btnCancel.setBackgroundResource(parameter.leftIconRes);
            }
            if(parameter.leftTextColorRes != 0){
                btnCancel.setTextColor(getContext().getResources().getColor(parameter.leftTextColorRes));
            }
        }
        if (btnComfire != null) {
            if (!TextUtils.isEmpty(parameter.rightBtnText)) {
                btnComfire.setText(parameter.rightBtnText);
                // rightClick is set as given; if it is null, a tap on the right button does
                // nothing and the dialog stays open.
                btnComfire.setOnClickListener(parameter.rightClick);
            } else {
                btnComfire.setVisibility(View.GONE);
                viewCenter.setVisibility(View.GONE);
            }
            if (parameter.rightIconRes != 0) {
                btnComfire.setBackgroundResource(parameter.rightIconRes);
            }
            if(parameter.rightTextColorRes != 0){
                btnComfire.setTextColor(getContext().getResources().getColor(parameter.rightTextColorRes));
            }
        }
    }
}

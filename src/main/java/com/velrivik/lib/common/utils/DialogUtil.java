/*
 * Builds and shows app dialogs in several layouts (loading, centered, bottom sheet, tip) and keeps
 * the most recent one in a static field, so that getDialog, isShowing and dismissDialog act on it
 * from anywhere. Most show methods first close the tracked dialog, then create a new Dialog, set
 * its owner activity through own, show it, and then adjust its window size, gravity and animation.
 * dismissDialog(Activity) uses that owner to close only a dialog opened on the given screen. Top
 * dialogs are PopupWindows returned to the caller and never stored in the field; disMissTopDialog
 * only plays their exit animation.
 */
package com.velrivik.lib.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrivik.lib.common.R;
import com.velrivik.lib.common.entity.DialogCommonEntity;

public class DialogUtil {
    /**
     * The one tracked dialog, shared by every method here except the PopupWindow ones. It is
     * replaced by each new show call and cleared only when dismissDialog closes a showing dialog,
     * so a dialog that was created but is hidden stays referenced.
     */
    private static Dialog dialog;

    public static Dialog showLoading(Context mContext, String content) {
        return showLoading(mContext, content, false);
    }

    public static Dialog showLoading(Context mContext, String content, boolean isTouchCancel) {
        return showLoading(mContext, content, isTouchCancel, null);
    }

    /**
     * Closes the tracked dialog before inflating a new one. A null or empty content hides the
     * message view, so the loading layout shows without text.
     */
    public static Dialog showLoading(Context mContext, String content, boolean isTouchCancel, DialogInterface.OnDismissListener listener) {
        DialogUtil.dismissDialog();
        View dialogContent = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
        TextView tv_msg = dialogContent.findViewById(R.id.text_msg);
        if (TextUtils.isEmpty(content)) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(content);
        }
        // Uses the centered scale animation and the given touch-cancel flag for both back-press
        // and outside-touch cancelling.
        return DialogUtil.showDialog(mContext, dialogContent, R.style.Dialog_Anim_Scale_center, isTouchCancel, listener);
    }

    public static Dialog showDialog(Context mContext, View dialogContent, int anim, boolean isTouchCancel) {
        return showDialog(mContext, dialogContent, anim, isTouchCancel, null);
    }

    /**
     * Window tuning runs after show(): the window is sized to its content and centered, and the
     * screen behind is dimmed to 0.6. The whole window block is skipped when getWindow() returns
     * null.
     */
    public static Dialog showDialog(Context mContext, View dialogContent, int anim, boolean isTouchCancel, DialogInterface.OnDismissListener listener) {
        dialog = new Dialog(mContext, R.style.Translucent_NoTitle2);
        own(mContext);
        dialog.setContentView(dialogContent);
        dialog.setCancelable(isTouchCancel);
        dialog.setCanceledOnTouchOutside(isTouchCancel);
        dialog.setOnDismissListener(listener);
        dialog.show();
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.alpha = 1.0f;
            params.dimAmount = 0.6f;
            //设置背景窗体弹出式的透明度
            params.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setWindowAnimations(anim);
        }
        return dialog;
    }

    public static Dialog showDialog(Context mContext, View dialogContent, boolean isCancel) {
        return showDialog(mContext, dialogContent, isCancel, null);
    }

    /**
     * Unlike the five-argument overload above, this one sets the enter and exit animation before
     * the content and leaves gravity and dimming to the dialog_NoTitle style, changing only width
     * and height to wrap the content.
     */
    public static Dialog showDialog(Context mContext, View dialogContent, boolean isCancel, DialogInterface.OnDismissListener listener) {
        DialogUtil.dismissDialog();
        dialog = new Dialog(mContext, R.style.dialog_NoTitle);
        own(mContext);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_Anim_Scale_center);
        dialog.setContentView(dialogContent);
        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(isCancel);
        dialog.setOnDismissListener(listener);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public static Dialog showBottomDialog(Context mContext, View dialogContent, boolean isCancel) {
        return showBottomDialog(mContext, dialogContent, isCancel, null);
    }

    /**
     * Lays the dialog across the full screen width at the bottom edge, with height wrapping the
     * content, and uses the bottom animation style.
     */
    public static Dialog showBottomDialog(Context mContext, View dialogContent, boolean isCancel, DialogInterface.OnDismissListener listener) {
        dialog = new Dialog(mContext, R.style.dialog_NoTitle);
        own(mContext);
        dialog.setContentView(dialogContent);
        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(isCancel);
        dialog.setOnDismissListener(listener);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_Anim_Bottom);
        return dialog;
    }

    /**
     * With a null entity nothing new is created, and the currently tracked dialog, which may be
     * null, is returned. No show() is called in this method.
     */
    public static Dialog showCommonTipDialog(Context context, DialogCommonEntity dialogCommonEntity) {
        if (null != dialogCommonEntity) {
            DialogUtil.dismissDialog();
            dialog = new CommonTipDialog(context, dialogCommonEntity);
            own(context);
        }
        return dialog;
    }

    /**
     * Width and height of -1 equal MATCH_PARENT, so the popup covers the area below the anchor.
     * The popup gets a fully transparent background, while the content itself is painted black at
     * alpha 0x7f (about half opacity) to dim what lies beneath.
     */
    public static PopupWindow showTopDialog(Context mContext, View dialogContent, View anchorView, View startAnimView, boolean isTouchCancel, PopupWindow.OnDismissListener listener) {
        PopupWindow ppDialog = new PopupWindow(dialogContent);
        ppDialog.setWidth(-1);
        ppDialog.setHeight(-1);
        ppDialog.setAnimationStyle(R.style.Dialog_Anim_Alpha);
        ppDialog.setBackgroundDrawable(new ColorDrawable(0));
        dialogContent.setBackgroundColor(0x7f000000);
        ppDialog.setOnDismissListener(listener);
        ppDialog.setOutsideTouchable(isTouchCancel);
        // Shown only now, since the background and outside touch apply from the next show.
        ppDialog.showAsDropDown(anchorView, 0, 0);

        // The slide-in plays once over 500 ms on startAnimView, which can be a child of the popup
        // content rather than the whole popup.
        Animation top_in = AnimationUtils.loadAnimation(mContext, R.anim.base_slide_in_top);
        top_in.setRepeatCount(0);
        top_in.setDuration(500);
        startAnimView.startAnimation(top_in);
        return ppDialog;
    }

    /**
     * Plays the slide-out on the view and keeps it at its end position via fillAfter. The popup
     * itself is not dismissed here; the listener receives the animation callbacks.
     */
    public static void disMissTopDialog(Context mContext, View startAnimView, Animation.AnimationListener listener) {
        Animation top_out = AnimationUtils.loadAnimation(mContext, R.anim.base_slide_out_top);
        top_out.setAnimationListener(listener);
        top_out.setFillAfter(true);
        startAnimView.startAnimation(top_out);
    }

    /**
     * Works on the dialog passed in, which need not be the tracked one. It does nothing when the
     * dialog or the view is null. The key listener is replaced each time, so a null listener
     * clears the previous one.
     */
    public static void changeDialogContentView(Context mActivity, Dialog dialog, View view, DialogInterface.OnKeyListener listener) {
        if (null != dialog && view != null) {
            Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.base_slide_in_right);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setStartOffset(0);
            dialog.setContentView(view);
            view.startAnimation(anim);
            dialog.setOnKeyListener(listener);
        }
    }

    /**
     * Gives the tracked dialog its owner activity where its context is one, so that screen's
     * onDestroy closes it and leaves a dialog that another screen opened.
     */
    private static void own(Context context) {
        // For any non-activity context, this method leaves the owner unset.
        if (context instanceof Activity) dialog.setOwnerActivity((Activity) context);
    }

    public static Dialog getDialog() {
        return dialog;
    }

    public static void dismissDialog() {
        if (isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /** Closes the tracked dialog only when it was opened on that activity. */
    public static void dismissDialog(Activity owner) {
        // The owner is compared by reference, so the dialog closes only when it was owned by
        // exactly this activity instance and is still showing.
        if (dialog != null && dialog.getOwnerActivity() == owner) {
            dismissDialog();
        }
    }

    /**
     * False both when no dialog is tracked and when the tracked one exists but is hidden.
     */
    public static boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }
}

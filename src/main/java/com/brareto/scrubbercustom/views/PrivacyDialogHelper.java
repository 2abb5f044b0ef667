/*
 * Shows a privacy consent dialog whose body text carries two tappable colored spans, and reports
 * taps back through three optional listeners. The dialog is built and shown inside the
 * constructor, before any setter can run. The click handlers read the listener fields only when
 * tapped, so listeners set right after construction still receive the events. Agree and disagree
 * each dismiss the dialog first and then call their listener, if one is set.
 */
package com.brareto.scrubbercustom.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.views.NoUnderLineSpan;

public class PrivacyDialogHelper {
    /**
     * Values passed to OnClickLinkListener to say which of the two links was tapped.
     */
    public final static int PRIVACY = 0;
    public final static int AGREEMENT = 1;
    private OnCancelListener onCancelListener;
    private OnConfirmListener onConfirmListener;
    private OnClickLinkListener onClickLinkListener;

    public PrivacyDialogHelper(Context context) {
        initDialog(context);
    }

    /**
     * Public, so calling it again inflates and shows another dialog whose handlers read the same
     * listener fields.
     */
    public void initDialog(Context context) {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_privacy, null);
        TextView mTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView mTip = (TextView) dialogView.findViewById(R.id.tv_tip);
        TextView mCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        TextView mConfirm = (TextView) dialogView.findViewById(R.id.btn_confirm);

        int titleId = R.string.custom_user_privacy_title;
        String text = context.getResources().getString(R.string.custom_user_privacy_content);
        SpannableString spannableString = new SpannableString(text);
        NoUnderLineSpan span = new NoUnderLineSpan(text, "#26a5ff");
        NoUnderLineSpan span2 = new NoUnderLineSpan(text, "#26a5ff");

        // Fixed character ranges of the two links inside the privacy content text
        int start2 = 69;
        // setSpan throws IndexOutOfBoundsException when a range runs past the end of the text, so
        // the content string in every locale must be at least 82 characters long.
        int end2 = 75;
        int start3 = 76;
        int end3 = 82;


        // The first range reports AGREEMENT and the second reports PRIVACY.
        spannableString.setSpan(span, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setmOnClickCallback(new NoUnderLineSpan.onClickCallback() {
            @Override
            public void onClick() {
                // Checked at tap time, so a tap before setOnClickLinkListener is called does
                // nothing.
                if (onClickLinkListener != null) {
                    onClickLinkListener.onLinkListener(AGREEMENT);
                }
            }
        });


        spannableString.setSpan(span2, start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setmOnClickCallback(new NoUnderLineSpan.onClickCallback() {
            @Override
            public void onClick() {
                if (onClickLinkListener != null) {
                    onClickLinkListener.onLinkListener(PRIVACY);
                }
            }
        });


        mConfirm.setText(context.getResources().getString(R.string.custom_user_privacy_agree));
        mCancel.setText(context.getResources().getString(R.string.custom_user_privacy_disagree));

        mTip.setText(spannableString);
        // Without LinkMovementMethod the TextView would not route touches to the clickable spans,
        // and the link callbacks would never fire.
        mTip.setMovementMethod(LinkMovementMethod.getInstance());
        mTitle.setText(context.getResources().getString(titleId));
        mCancel.setOnClickListener(v -> {
            DialogUtil.dismissDialog();
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
        mConfirm.setOnClickListener(v -> {
            DialogUtil.dismissDialog();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        });

        DialogUtil.showDialog(context, dialogView, false);
    }

    /**
     * May be called any time before the button is tapped; passing null makes disagree only dismiss
     * the dialog.
     */
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public void setOnClickLinkListener(OnClickLinkListener onclickLinkListener) {
        this.onClickLinkListener = onclickLinkListener;
    }

    public interface OnClickLinkListener {
        /**
         * type is PRIVACY or AGREEMENT, as chosen by the span callbacks in initDialog.
         */
        void onLinkListener(int type);
    }


}

/*
 * A dialog docked at the bottom of the screen that offers SMS or email as the verification method
 * for the bean handed to show. Choosing SMS sets mode 0 and choosing email sets mode 1, but only
 * when the bean has a phone or email that is neither empty nor the literal text "null"; otherwise
 * a toast names what is missing. Either choice closes the dialog, and dismiss clears the stored
 * bean.
 */
package com.velrivik.usermodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrivik.lib.common.utils.SingleToast;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.entity.VerifyModeBean;

public class SelectVerifyModeDialog extends Dialog implements View.OnClickListener {

    private TextView mTextSMS, mTextEmail, mTextCancel;
    private OnClickListener mOnClickListener;
    private VerifyModeBean mVerifyModeBean;
    private boolean isCanCancel = true;//默认可取消

    public SelectVerifyModeDialog(@NonNull Context context) {
        this(context, true);
    }

    public SelectVerifyModeDialog(@NonNull Context context, boolean isCanCancel) {
        super(context, R.style.dialog_NoTitle);
        this.isCanCancel = isCanCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog_select_verify_mode);

        initView();
        initListener();
        initData();
        setCancelable(isCanCancel);
        setCanceledOnTouchOutside(isCanCancel);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.Dialog_Anim_Bottom);
    }

    private void initView() {
        mTextSMS = findViewById(R.id.text_sms);
        mTextEmail = findViewById(R.id.text_email);
        mTextCancel = findViewById(R.id.text_cancel);
    }

    private void initData() {

    }

    private void initListener() {
        mTextSMS.setOnClickListener(this);
        mTextEmail.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_sms) {
            // A phone stored as the string "null" is rejected like an empty one, so the listener
            // gets only a usable number; phone "null" gives the no-phone toast.
            if (mVerifyModeBean != null && !TextUtils.isEmpty(mVerifyModeBean.getPhone()) && !"null".equals(mVerifyModeBean.getPhone())) {
                // Mode 0 marks SMS and the email branch uses 1; the bean carries the mode to the
                // listener.
                mVerifyModeBean.setMode(0);
                if (mOnClickListener != null)
                    mOnClickListener.onConfirm(mVerifyModeBean);
            } else {
                SingleToast.show(getContext(), getContext().getString(R.string.user_no_phone));
            }
            // Dismiss runs in both outcomes, so a missing phone closes the dialog after the toast
            // instead of leaving it open.
            dismiss();
        } else if (v.getId() == R.id.text_email) {
            if (mVerifyModeBean != null && !TextUtils.isEmpty(mVerifyModeBean.getEmail()) && !"null".equals(mVerifyModeBean.getEmail())) {
                mVerifyModeBean.setMode(1);
                if (mOnClickListener != null)
                    mOnClickListener.onConfirm(mVerifyModeBean);
            } else {
                SingleToast.show(getContext(), getContext().getString(R.string.user_no_email));
            }
            dismiss();
        } else if (v.getId() == R.id.text_cancel) {
            dismiss();
        }
    }

    /**
     * Nothing is bound to views here, so the bean can be stored after super.show; a null bean
     * makes both choices show their toast.
     */
    public void show(VerifyModeBean verifyModeBean) {
        super.show();
        mVerifyModeBean = verifyModeBean;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        mVerifyModeBean = null;
    }

    public interface OnClickListener {
        void onConfirm(VerifyModeBean verifyModeBean);
    }
}

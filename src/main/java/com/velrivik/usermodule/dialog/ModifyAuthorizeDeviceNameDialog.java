/*
 * Lets the user rename an authorized device. show(device) displays the dialog, then stores the
 * device and prefills the field with its display name, or its phone name when that is empty.
 * Confirm trims the input, writes it into the stored device as its display name and hands that
 * same object to the listener; blank input shows a toast and keeps the dialog open. dismiss clears
 * the stored device.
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
import android.widget.Button;
import android.widget.EditText;

import com.velrivik.lib.cloud.entity.AuthorizeDevice;
import com.velrivik.lib.common.utils.SingleToast;
import com.velrivik.usermodule.R;

public class ModifyAuthorizeDeviceNameDialog extends Dialog implements View.OnClickListener {

    private Button mBtnConfirm, mBtnCancel;
    private EditText mEditRename;
    private OnClickListener mOnClickListener;
    private AuthorizeDevice mAuthorizeDevice;
    private boolean isCanCancel = true;//默认可取消

    public ModifyAuthorizeDeviceNameDialog(@NonNull Context context) {
        this(context, true);
    }

    public ModifyAuthorizeDeviceNameDialog(@NonNull Context context, boolean isCanCancel) {
        super(context, R.style.dialog_NoTitle);
        this.isCanCancel = isCanCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog_modify_authorize_device_name);

        initView();
        initListener();
        initData();
        setCancelable(isCanCancel);
        setCanceledOnTouchOutside(isCanCancel);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.Dialog_Anim_Alpha);
    }

    private void initView() {
        mEditRename = findViewById(R.id.edit_rename);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnCancel = findViewById(R.id.btn_cancel);
    }

    private void initData() {

    }

    private void initListener() {
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // The text is trimmed before the check, so "  " counts as empty, and " Tab " becomes
            // "Tab" as the new name.
            if (!TextUtils.isEmpty(mEditRename.getText().toString().trim())) {
                // The new name is set on the object passed to show, so the caller's instance
                // changes even if no listener is registered.
                mAuthorizeDevice.setPhoneDisplayName(mEditRename.getText().toString().trim());
                if (mOnClickListener != null)
                    mOnClickListener.onConfirm(mAuthorizeDevice);
                // Dismiss comes after the listener because it clears mAuthorizeDevice.
                dismiss();
            } else {
                // The dialog stays open here so the user can correct the name.
                SingleToast.show(getContext(), getContext().getString(R.string.user_input_phone_name));
            }
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    /**
     * super.show runs first so that, on the first show, onCreate has already found mEditRename
     * before it is filled.
     */
    public void show(AuthorizeDevice authorizeDevice) {
        super.show();
        mAuthorizeDevice = authorizeDevice;
        if (!TextUtils.isEmpty(mAuthorizeDevice.getPhoneDisplayName())) {
            mEditRename.setText(mAuthorizeDevice.getPhoneDisplayName());
        } else {
            mEditRename.setText(mAuthorizeDevice.getPhoneName());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        mAuthorizeDevice = null;
    }

    public interface OnClickListener {
        void onConfirm(AuthorizeDevice authorizeDevice);
    }
}

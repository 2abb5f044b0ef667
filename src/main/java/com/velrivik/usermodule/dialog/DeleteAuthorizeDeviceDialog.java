/*
 * Asks the user to confirm removing one authorized device. show(device) displays the window, then
 * stores the device and fills the hint with its display name; confirm passes that stored device to
 * the listener and closes, cancel only closes. dismiss clears the stored device, so each
 * confirmation carries only the device from the latest show.
 */
package com.velrivik.usermodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velrivik.lib.cloud.entity.AuthorizeDevice;
import com.velrivik.usermodule.R;

public class DeleteAuthorizeDeviceDialog extends Dialog implements View.OnClickListener {

    private Button mBtnConfirm, mBtnCancel;
    private TextView mTextContent;
    private OnClickListener mOnClickListener;
    private AuthorizeDevice mAuthorizeDevice;
    private boolean isCanCancel = true;//默认可取消

    public DeleteAuthorizeDeviceDialog(@NonNull Context context) {
        this(context, true);
    }

    public DeleteAuthorizeDeviceDialog(@NonNull Context context, boolean isCanCancel) {
        super(context, R.style.dialog_NoTitle);
        this.isCanCancel = isCanCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog_delete_authorize_device);

        // initListener must follow initView, since it attaches clicks to the buttons that initView
        // looks up.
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
        mTextContent = findViewById(R.id.text_content);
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
            if (mOnClickListener != null)
                mOnClickListener.onConfirm(mAuthorizeDevice);
            // The listener runs before dismiss, because dismiss clears the stored device.
            dismiss();
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    /**
     * super.show comes first because on the first show it runs onCreate, which finds mTextContent;
     * setting the text earlier would hit an unset view.
     */
    public void show(AuthorizeDevice authorizeDevice) {
        super.show();
        mAuthorizeDevice = authorizeDevice;
        mTextContent.setText(String.format(getContext().getString(R.string.user_delete_device_hint), mAuthorizeDevice.getPhoneDisplayName()));
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Runs on confirm and cancel, and also on back-press or outside-touch cancels, since
        // Dialog.cancel goes through dismiss.
        mAuthorizeDevice = null;
    }

    public interface OnClickListener {
        void onConfirm(AuthorizeDevice authorizeDevice);
    }
}

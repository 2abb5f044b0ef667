/*
 * Drives one screen for two flows, registration and password reset, chosen by the integer extra
 * "tag": 0 means registration, any other value means reset. The account field can hold either a
 * mobile number or an email address. Text watchers re-check the inputs after each edit and turn
 * the obtain-code and confirm controls on or off. Clicks go to the ResetPresenter, which reads the
 * input back through getMobile, getCode and getPassword. The presenter then calls back
 * getCodeSuccess, registerSuccess, resetPasswordSuccess or showErrorMsg. A 60-second
 * CountDownTimer, kept in a field, blocks a new code request until it finishes or the activity is
 * destroyed.
 */
package com.velrivik.usermodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.utils.CommonTipDialog;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.UserVerifyUtil;
import com.velrivik.lib.common.views.InputEditext;
import com.velrivik.lib.common.views.InputLayoutView;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.ResetPresenter;
import com.velrivik.usermodule.presenter.contract.ResetContract;

public class ResetByMobileActivity extends BaseActivity<ResetPresenter, ResetContract.View> implements ResetContract.View, TextWatcher {

    private InputLayoutView edtMobile;
    private InputEditext edtCode;
    private InputLayoutView edtPassword;
    private InputLayoutView edtPasswordAgain;
    private TextView tvObtain;
    private Button btnConfirm;
    private View line;
    /**
     * Read once in initData and checked again on every click; 0 picks the registration calls and
     * any other value picks the reset calls.
     */
    private int Tag;
    CommonTipDialog dialog;
    /**
     * Non-null only while a resend countdown is running, and the account watcher checks for that
     * before it enables the obtain control.
     */
    private CountDownTimer countDownTimer;
    /**
     * Opens the screen with request code 1 and stores the flow selector under the key "tag", which
     * initData reads back.
     */
    public static void startActivityForResult(Activity activity, int tag) {
        Intent intent = new Intent(activity, ResetByMobileActivity.class);
        intent.putExtra("tag", tag);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public ResetPresenter initPresenter() {
        return new ResetPresenter();
    }

    @Override
    protected void initView() {
        edtMobile = (InputLayoutView) findViewById(R.id.input_mobile);
        line = findViewById(R.id.line_bottom);
        edtCode = (InputEditext) findViewById(R.id.edt_code);
        tvObtain = (TextView) findViewById(R.id.tv_obtain);
        edtPassword = (InputLayoutView) findViewById(R.id.input_password);
        edtPasswordAgain = (InputLayoutView) findViewById(R.id.input_password_again);
        btnConfirm = findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(this);
        tvObtain.setOnClickListener(this);
        // The verification code is limited to 4 characters.
        edtCode.setMaxLength(4);
        // Colours the underline beneath the code field: highlighted while the field has focus,
        // divider colour otherwise.
        edtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line.setBackgroundColor(getResources().getColor(com.velrivik.lib.common.R.color.c_26a5ff));
                } else {
                    line.setBackgroundColor(getResources().getColor(com.velrivik.lib.common.R.color.c_divider));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // If the extra is missing, the value defaults to 0, so the screen opens in registration
        // mode.
        Tag = getIntent().getIntExtra("tag", 0);

        if(Tag == 0){
            setTitleName(R.string.user_register);
            btnConfirm.setText(R.string.user_register);

        }else{
            setTitleName(R.string.user_reset_password);
            btnConfirm.setText(R.string.confirm);

        }

    }

    @Override
    protected void initListener() {

        edtMobile.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Obtain is enabled only when no countdown is running and the text passes either
                // the email or the mobile check, so a valid account typed mid-countdown cannot
                // restart a request.
                if (countDownTimer == null && (UserVerifyUtil.isEmail(s.toString()) || UserVerifyUtil.isMobileNumber(s.toString()))) {
                    tvObtain.setEnabled(true);
                } else {
                    tvObtain.setEnabled(false);
                }
                // Called after every account edit so that the confirm button also reflects changes
                // to the account field, not just to the other three fields.
                checkCanRegister();
            }
        });

        // The other three fields share the activity's own watcher, whose afterTextChanged only
        // re-runs checkCanRegister.
        edtCode.addTextChangedListener(this);
        edtPassword.getInput().addTextChangedListener(this);
        edtPasswordAgain.getInput().addTextChangedListener(this);
    }

    public void checkCanRegister() {
        // All four conditions must hold. Example: a valid phone, code "12" and a password that
        // passes isPassword, but a confirmation that differs, leaves confirm disabled.
        if (!TextUtils.isEmpty(edtCode.getText().toString().trim()) && (UserVerifyUtil.isEmail(edtMobile.getText().trim()) || UserVerifyUtil.isMobileNumber(edtMobile.getText().trim())) && UserVerifyUtil.isPassword(edtPassword.getText().trim()) && UserVerifyUtil.iSPasswordConsistent(edtPassword.getText().trim(),edtPasswordAgain.getText().trim())) {
            btnConfirm.setEnabled(true);
        }else {
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.user_activity_reset_by_mobile;
    }

    @Override
    public void showLoading() {
        DialogUtil.showLoading(this, "", true);
    }

    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_obtain) {
            // The same obtain control asks for a registration code or a reset code, depending on
            // the flow selector.
            if (Tag == 0) {
                mPresenter.getRegisterCode();
            }else{
                mPresenter.getResetPasswordCode();
            }
        } else if (v.getId() == R.id.btn_confirm) {
            if (Tag == 0) {
                mPresenter.register();
            }else{
                mPresenter.resetPassword();
            }
        }
    }

    @Override
    public String getMobile() {
        return edtMobile.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return edtCode.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // When the two trimmed entries differ, null is returned instead of either value, so the
        // presenter gets no password at all.
        if (edtPassword.getText().toString().trim().equals(edtPasswordAgain.getText().toString().trim())) {
            return edtPassword.getText().toString().trim();
        }else{
            return null;
        }
    }

    @Override
    public void getCodeSuccess() {
        playToast(R.string.user_send_success);
        // Cancelling the earlier timer keeps two countdowns from writing to the obtain label at
        // once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down for 60 seconds and ticks once a second.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvObtain.setEnabled(false);
                // Whole seconds come from integer division; for example 42700 ms remaining shows
                // "(42)".
                tvObtain.setText(getString(R.string.user_obtain_again) + "(" + millisUntilFinished / 1000 + ")");
            }
            @Override
            public void onFinish() {
                // Clearing the field lets the account watcher enable obtain again on the next
                // edit.
                countDownTimer = null;
                tvObtain.setEnabled(true);
                tvObtain.setText(R.string.user_obtain_again);
            }
        }.start();
    }

    @Override
    public void showErrorMsg(String msg) {
        playToast(msg);
    }

    @Override
    public void showErrorMsg(int msg_id) {
        playToast(getString(msg_id));
    }

    @Override
    public void registerSuccess() {
        playToast(getString(R.string.user_register) + getString(R.string.user_success));
        // A finished registration goes back to the previous screen, while a finished reset opens
        // the login screen instead.
        onBackPressed();
    }

    @Override
    public void resetPasswordSuccess() {
        playToast(getString(R.string.user_reset_suc));
        LoginActivity.startLoginActivityDefault(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkCanRegister();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from reaching the views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

}

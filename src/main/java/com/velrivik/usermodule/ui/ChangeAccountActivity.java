/*
 * Drives a form that changes the account, given as an email address or mobile number, by
 * requesting a verification code for it and then sending account, code and new password to the
 * presenter. Text watchers re-run checkCanReset on each edit, so the confirm button is enabled
 * only for a complete, valid form. The timer field doubles as a lock: after the presenter reports
 * that a code was sent, a two-minute countdown keeps the obtain button disabled until it finishes
 * or the screen is destroyed. On a successful reset the screen shows a toast and closes.
 */
package com.velrivik.usermodule.ui;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.UserVerifyUtil;
import com.velrivik.lib.common.views.InputEditext;
import com.velrivik.lib.common.views.InputLayoutView;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.ResetAccountPresenter;
import com.velrivik.usermodule.presenter.contract.ResetAccountContract;

public class ChangeAccountActivity extends BaseActivity<ResetAccountPresenter, ResetAccountContract.View>
        implements ResetAccountContract.View, TextWatcher, View.OnClickListener {
    private InputEditext edtCode;
    private InputLayoutView edtPassword;
    private InputLayoutView edtAccount;
    private Button btnConfirm;
    private View line;
    private TextView tvObtain;
    /**
     * Non-null only while a code countdown is running; the account watcher reads it to keep the
     * obtain button off.
     */
    private CountDownTimer timer;

    @Override
    public ResetAccountPresenter initPresenter() {
        return new ResetAccountPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.user_activity_change_account;
    }

    @Override
    protected void initView() {
        setTitleName(R.string.user_change_account);
        line = findViewById(R.id.line_bottom);
        edtCode = findViewById(R.id.edt_code);
        tvObtain = findViewById(R.id.tv_obtain);
        edtPassword = findViewById(R.id.input_password);
        edtAccount = findViewById(R.id.input_account);
        btnConfirm = findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(this);
        tvObtain.setOnClickListener(this);
        // Caps the verification code at four characters.
        edtCode.setMaxLength(4);
        edtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Colours the line under the code field with the theme colour while the field has
                // focus, and with the divider colour otherwise.
                if (b) {
                    line.setBackgroundColor(getResources().getColor(com.velrivik.lib.common.R.color.theme_color));
                } else {
                    line.setBackgroundColor(getResources().getColor(com.velrivik.lib.common.R.color.c_divider));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        edtAccount.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the obtain button only when no countdown is running and the text is a
                // valid email or mobile number, so typing during the countdown cannot re-enable
                // it.
                if (timer == null && (UserVerifyUtil.isEmail(s.toString()) || UserVerifyUtil.isMobileNumber(s.toString()))) {
                    tvObtain.setEnabled(true);
                } else  {
                    tvObtain.setEnabled(false);
                }
                checkCanReset();
            }
        });

        // The activity itself watches the code and password fields, and its afterTextChanged just
        // calls checkCanReset.
        edtCode.addTextChangedListener(this);
        edtPassword.getInput().addTextChangedListener(this);
    }

    /**
     * Checks run in order and the first failing one disables the button: a non-empty code, then a
     * valid mobile or email account, then a password of at least six trimmed characters. For
     * example, a valid account, code 1234 and password abc12 (five characters) leave it disabled.
     */
    public void checkCanReset() {
        if (TextUtils.isEmpty(edtCode.getText().toString().trim())) {
            btnConfirm.setEnabled(false);
            return;
        }
        if ((!UserVerifyUtil.isMobileNumber(edtAccount.getText().trim())) &&
                (!UserVerifyUtil.isEmail(edtAccount.getText().trim()))) {
            btnConfirm.setEnabled(false);
            return;
        }
        if (edtPassword.getText().toString().trim().length() < 6) {
            btnConfirm.setEnabled(false);
            return;
        }
        btnConfirm.setEnabled(true);

    }

    @Override
    public void showLoading() {
        DialogUtil.showLoading(ChangeAccountActivity.this, "", true);
    }

    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both actions send trimmed text, and the confirm button can only be tapped after
        // checkCanReset has enabled it.
        if (view.getId() == R.id.tv_obtain) {
            mPresenter.getResetAccountCode(edtAccount.getText().toString().trim());
        } else if (view.getId() == R.id.btn_confirm) {
            mPresenter.resetAccount(edtAccount.getText().toString().trim(),
                    edtCode.getText().toString().trim(),
                    edtPassword.getText().toString().trim());
        }
    }

    @Override
    public void getCodeSuccess() {
        // Counts down 120 seconds, ticking once a second, and starts only after the presenter
        // confirms that the code was sent.
        timer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvObtain.setEnabled(false);
                // Integer division shows whole seconds, so 119500 ms left displays as (119).
                tvObtain.setText(getString(R.string.user_obtain_again) + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Clearing timer lets the account watcher re-enable the obtain button on later
                // edits.
                timer = null;
                tvObtain.setEnabled(true);
                tvObtain.setText(R.string.user_obtain_again);
            }
        };
        timer.start();
    }

    @Override
    public void resetSuccess() {
        playToast(getString(R.string.user_change_account) + getString(R.string.user_success));
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the views after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void showErrorMsg(String msg) {
        playToast(msg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkCanReset();
    }
}

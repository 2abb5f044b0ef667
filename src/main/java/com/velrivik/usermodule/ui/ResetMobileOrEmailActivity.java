/*
 * Lets the user replace the account's phone number or email address. The reset_type extra selects
 * the mode: 1 for phone, 2 for email. In initData that mode sets the title and the hint, and
 * afterwards it decides which format check the watchers apply. Entering a valid new address
 * enables the obtain-code control, and clicking it sends the trimmed address to
 * ResetAccountPresenter. A successful send starts a 60-second resend countdown. Confirm sends the
 * address, code and password together, and a successful reset opens the login screen in the
 * matching mode. The countDownTimer field is shared between the watchers, the countdown callbacks
 * and onDestroy.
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
import android.widget.EditText;
import android.widget.TextView;

import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.utils.CommonTipDialog;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.UserVerifyUtil;
import com.velrivik.lib.common.views.InputLayoutView;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.ResetAccountPresenter;
import com.velrivik.usermodule.presenter.contract.ResetAccountContract;

/**
 * 重设手机号码  或 邮箱地址
 */
public class ResetMobileOrEmailActivity extends BaseActivity<ResetAccountPresenter, ResetAccountContract.View> implements ResetAccountContract.View, TextWatcher {

    private InputLayoutView edtMobile;
    private EditText edtCode;
    private InputLayoutView edtPassword;
    private TextView tvObtain;
    private Button btnConfirm;
    private View line;
    /**
     * Set once from the intent in initData; any value other than 1 or 2 matches no case anywhere,
     * so no title, hint or button state is set for it.
     */
    private int type;
    private static final String EXTRA_RESET_TYPE = "reset_type";
    private static final int RESET_TYPE_PHONE = 1;
    private static final int RESET_TYPE_EMAIL = 2;
    CommonTipDialog dialog;
    private CountDownTimer countDownTimer;

    /**
     * Both helpers route through start, which stores the mode under EXTRA_RESET_TYPE and starts
     * the activity without asking for a result.
     */
    public static void startResetPhoneActivity(Activity activity) {
        start(activity, RESET_TYPE_PHONE);
    }

    public static void startResetEmailActivity(Activity activity) {
        start(activity, RESET_TYPE_EMAIL);
    }

    public static void start(Activity activity, int resetType) {
        Intent intent = new Intent(activity, ResetMobileOrEmailActivity.class);
        intent.putExtra(EXTRA_RESET_TYPE, resetType);
        activity.startActivity(intent);
    }

    @Override
    public ResetAccountPresenter initPresenter() {
        return new ResetAccountPresenter();
    }

    @Override
    protected void initView() {
        edtMobile = (InputLayoutView) findViewById(R.id.input_mobile);
        line = findViewById(R.id.line_bottom);
        edtCode = (EditText) findViewById(R.id.edt_code);
        tvObtain = (TextView) findViewById(R.id.tv_obtain);
        edtPassword = (InputLayoutView) findViewById(R.id.input_password);
        btnConfirm = findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(this);
        tvObtain.setOnClickListener(this);
        // Swaps the underline colour under the code field as it gains or loses focus.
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
        // A missing extra reads as 0, which matches neither mode.
        type = getIntent().getIntExtra(EXTRA_RESET_TYPE, 0);
        switch (type) {
            case RESET_TYPE_PHONE:
                setTitleName(R.string.custom_user_update_tle);
                edtMobile.setiHint(getString(R.string.custom_user_new_phone_tip));
                break;
            case RESET_TYPE_EMAIL:
                setTitleName(R.string.custom_user_update_email);
                edtMobile.setiHint(getString(R.string.custom_user_new_email_tip));
                break;
            default:
                break;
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
                // Obtain is enabled only when no countdown is running and the text fits the
                // current mode: a mobile number in phone mode, an email address in email mode.
                switch (type) {
                    case RESET_TYPE_PHONE:
                        if (countDownTimer == null && UserVerifyUtil.isMobileNumber(s.toString())) {
                            tvObtain.setEnabled(true);
                        } else {
                            tvObtain.setEnabled(false);
                        }
                        break;
                    case RESET_TYPE_EMAIL:
                        if (countDownTimer == null && UserVerifyUtil.isEmail(s.toString())) {
                            tvObtain.setEnabled(true);
                        } else {
                            tvObtain.setEnabled(false);
                        }
                        break;
                    default:
                        break;
                }
                // Re-run after each account edit so that confirm also tracks the address.
                checkCanReset();
            }
        });

        // The code and password fields share the activity watcher, which only calls checkCanReset.
        edtCode.addTextChangedListener(this);
        edtPassword.getInput().addTextChangedListener(this);
    }

    /**
     * Confirm needs a non-empty code, an address valid for the mode and a trimmed password of at
     * least 6 characters. For example, "abc12" (5 characters) keeps it off, and "abc123" allows
     * it. In any other mode neither case runs, and the button keeps its current state.
     */
    public void checkCanReset() {
        switch (type) {
            case RESET_TYPE_PHONE:
                if (!TextUtils.isEmpty(edtCode.getText().toString().trim()) && UserVerifyUtil.isMobileNumber(edtMobile.getText().toString().trim()) && edtPassword.getText().toString().trim().length() >= 6) {
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setEnabled(false);
                }
                break;
            case RESET_TYPE_EMAIL:
                if (!TextUtils.isEmpty(edtCode.getText().toString().trim()) && UserVerifyUtil.isEmail(edtMobile.getText().toString().trim()) && edtPassword.getText().toString().trim().length() >= 6) {
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setEnabled(false);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.user_activity_reset_mobile_email;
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
            // The presenter gets the trimmed address directly instead of reading it through the
            // view.
            mPresenter.getResetAccountCode(edtMobile.getText().toString().trim());
        } else if (v.getId() == R.id.btn_confirm) {
            // The address, code and password are all trimmed before being passed; no further
            // checks are made here beyond what checkCanReset required to enable the button.
            mPresenter.resetAccount(edtMobile.getText().toString().trim(),
                    edtCode.getText().toString().trim(),edtPassword.getText().toString().trim());
        }
    }


    @Override
    public void getCodeSuccess() {
        playToast(R.string.user_send_success);
        // An earlier countdown is cancelled first so that only one timer updates the label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Sixty seconds with one-second ticks; each tick keeps obtain off and shows the remaining
        // whole seconds, e.g. 15900 ms shows "(15)".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvObtain.setEnabled(false);
                tvObtain.setText(getString(R.string.user_obtain_again) + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Nulling the field is what allows the account watcher to turn obtain back on
                // later.
                countDownTimer = null;
                tvObtain.setEnabled(true);
                tvObtain.setText(R.string.user_obtain_again);
            }
        }.start();
    }

    @Override
    public void resetSuccess() {
        // Opens the login screen in the mode matching the changed account; for an unknown mode
        // only the toast is shown.
        switch (type) {
            case RESET_TYPE_PHONE:
                LoginActivity.startLoginActivityMoble(this);
                break;
            case RESET_TYPE_EMAIL:
                LoginActivity.startLoginActivityEmail(this);
                break;
            default:
                break;
        }
        playToast(getString(R.string.custom_update_succees));
    }

    @Override
    public void showErrorMsg(String msg) {
        playToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Cancelled and cleared so that no tick updates the views after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs for both the code and password fields, keeping confirm in step with their edits.
     */
    @Override
    public void afterTextChanged(Editable s) {
        checkCanReset();
    }


}

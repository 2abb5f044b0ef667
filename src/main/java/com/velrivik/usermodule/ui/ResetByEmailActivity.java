/*
 * One screen serves both email registration and password reset, chosen by the tag extra passed to
 * startActiviy: 0 registers with an email and two passwords, any other value resets with the email
 * alone. The presenter reads input back through getEmail and getPassword and calls
 * sendEmailSuccess, which stores the email in LoginActivity.userAccount and shows a dialog whose
 * confirm button closes the screen. Every text change in the three fields reruns checkCanRegister
 * to enable or disable the confirm button.
 */
package com.velrivik.usermodule.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.entity.DialogCommonEntity;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.views.InputLayoutView;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.RegisterByEmailPresenter;
import com.velrivik.usermodule.presenter.contract.RegisterByEmailContarct;

public class ResetByEmailActivity extends BaseActivity<RegisterByEmailPresenter,RegisterByEmailContarct.View> implements RegisterByEmailContarct.View, TextWatcher {

    private InputLayoutView edtEmail;
    private InputLayoutView inputPwd;
    private InputLayoutView inputAgain;
    private Button btnConfirm;

    /**
     * 0 means register and any other value means reset; read in initData and checked again on
     * confirm, in sendEmailSuccess and in checkCanRegister.
     */
    private int tag;

    @Override
    public RegisterByEmailPresenter initPresenter() {
        return new RegisterByEmailPresenter();
    }

    public static void startActiviy(Context context,int tag){
        Intent intent = new Intent(context,ResetByEmailActivity.class);
        intent.putExtra("tag",tag);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        edtEmail = (InputLayoutView) findViewById(R.id.input_email);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        inputPwd = (InputLayoutView) findViewById(R.id.input_password);
        inputAgain = (InputLayoutView) findViewById(R.id.input_password_again);
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, so the screen opens in register mode; reset mode hides
        // both password fields.
        tag = getIntent().getIntExtra("tag",0);
        if(tag==0){
            setTitleName(R.string.user_register);
            btnConfirm.setText(R.string.user_register);
        }else {
            setTitleName(R.string.user_reset_password);
            btnConfirm.setText(R.string.confirm);
            inputPwd.setVisibility(View.GONE);
            inputAgain.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // The tag chooses which presenter call runs; the presenter reads the fields itself through
        // the View getters.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tag==0){
                    mPresenter.sendEmailRegister();
                }else {
                    mPresenter.sendEmailReset();
                }
            }
        });
        // One watcher is shared by all three fields, so an edit in any of them rechecks the whole
        // form.
        edtEmail.getInput().addTextChangedListener(this);
        inputPwd.getInput().addTextChangedListener(this);
        inputAgain.getInput().addTextChangedListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.user_activity_reset_by_email;
    }

    @Override
    public void showLoading() {
        DialogUtil.showLoading(this,"",true);
    }

    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void sendEmailSuccess() {
        // Hands the email to LoginActivity through its static userAccount field before the dialog
        // closes this screen.
        LoginActivity.userAccount = getEmail();
        DialogCommonEntity dialog = new DialogCommonEntity();
        dialog.title = getString(R.string.user_send_success);
        if(tag==0) {
            dialog.msg = getString(R.string.user_register_email_tips);
        }else {
            dialog.msg = getString(R.string.user_check_email_tips);
        }
        dialog.iconRes = R.mipmap.popup_tight;
        dialog.rightIconRes = R.drawable.popup_btn;
        dialog.rightBtnText = getString(R.string.confirm);
        dialog.rightClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        DialogUtil.showCommonTipDialog(this,dialog);
    }

    @Override
    public String getEmail() {
        return edtEmail.getText();
    }

    @Override
    public String getPassword() {
        // Returns the trimmed password only when both fields match after trimming, e.g. "abc " and
        // "abc" give "abc"; a mismatch returns null for the presenter to handle.
        if(inputPwd.getText().trim().equals(inputAgain.getText().trim())){
            return inputPwd.getText().trim();
        }else {
            return null;
        }
    }

    @Override
    public void showMsg(@StringRes int errRes) {
        playToast(errRes);
    }

    @Override
    public void showErrorMsg(String errMsg) {
        playToast(errMsg);
    }

    /**
     * An empty trimmed email always disables the button. Any non-zero tag needs only the email. Otherwise
     * both password fields must also be non-empty after trimming.
     */
    public void checkCanRegister(){
        if(TextUtils.isEmpty(edtEmail.getText().trim())) {
            btnConfirm.setEnabled(false);
        }else if(tag!=0){
            btnConfirm.setEnabled(true);
        }else if(TextUtils.isEmpty(inputPwd.getText().trim())||
                TextUtils.isEmpty(inputAgain.getText().trim())){
            btnConfirm.setEnabled(false);
        }else {
            btnConfirm.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button state is recomputed after each edit, not while text is changing.
        checkCanRegister();
    }

}

/*
 * Drives a form that changes the password using the old password, a new one and its repeat. Each
 * edit in any of the three fields re-runs checkPassword to enable or disable the confirm button. A
 * click re-compares the two new entries before sending the old and new passwords to the presenter.
 * On success the login screen is opened and a toast confirms the change.
 */
package com.velrivik.usermodule.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.UserVerifyUtil;
import com.velrivik.lib.common.views.InputLayoutView;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.ChangePresenter;
import com.velrivik.usermodule.presenter.contract.ChangePwdContract;

public class ChangePasswordActivity extends BaseActivity<ChangePresenter, ChangePwdContract.View>
        implements ChangePwdContract.View, TextWatcher {

    private InputLayoutView edtOldPwd;
    private InputLayoutView edtPassword;
    private InputLayoutView edtPasswordAgain;

    private Button mBtnConfirm;


    @Override
    public ChangePresenter initPresenter() {
        return new ChangePresenter();
    }

    @Override
    protected void initView() {

        setTitleName(R.string.user_change_password);

       edtOldPwd = findViewById(R.id.input_oldpassword);
       edtPassword = findViewById(R.id.input_password);
       edtPasswordAgain = findViewById(R.id.input_password_again);
       mBtnConfirm = findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initListener(){
        // The activity receives the confirm click in onClick and watches all three inputs through
        // afterTextChanged.
        mBtnConfirm.setOnClickListener(this);
        edtOldPwd.getInput().addTextChangedListener(this);
        edtPassword.getInput().addTextChangedListener(this);
        edtPasswordAgain.getInput().addTextChangedListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.user_activity_reset_password;
    }

    @Override
    public void onClick(View view){
        super.onClick(view);
        if (view == mBtnConfirm){

            // Compares the trimmed new and repeated passwords again at click time; on a mismatch
            // only a toast is shown and nothing is sent.
            if (edtPassword.getText().trim().equals(edtPasswordAgain.getText().trim())){
                mPresenter.changePwd(edtOldPwd.getText().trim(),
                edtPassword.getText().trim());
            } else{
                playToast(R.string.user_pwd_different);
            }

        }



    }

    /**
     * Returns false at the first failing rule: the old and new passwords must each pass
     * isPassword, and the new one must be consistent with the repeat; the repeat field is checked
     * only through that comparison.
     */
    private boolean checkPassword(){
        if (!UserVerifyUtil.isPassword(edtOldPwd.getText().trim())) {
            return false;
        }
        if (!UserVerifyUtil.isPassword(edtPassword.getText().trim())) {
            return false;
        }
        if (!UserVerifyUtil.iSPasswordConsistent(edtPassword.getText().trim(),edtPasswordAgain.getText().trim())) {
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each change in any of the three fields, so after each edit the button
        // reflects all of them.
        if(checkPassword()){
            mBtnConfirm.setEnabled(true);
        }else{
            mBtnConfirm.setEnabled(false);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {
        DialogUtil.showLoading(ChangePasswordActivity.this, "", true);
    }

    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }


    @Override
    public void changeSuccess() {
        // Opens the login screen after a successful change, then confirms it with a toast.
        LoginActivity.startLoginActivityDefault(this);
        playToast(getString(R.string.user_change_success));
    }

    @Override
    public void showErrorMsg(String msg) {
        playToast(msg);
    }

}

/*
 * Runs the code-verification screen for the account in the VERIFY_MODE extra, shown as a phone or
 * an email depending on its mode. The user requests a code, enters it and submits. The presenter
 * does the work and calls back: timing updates the countdown label, sendCodeSuccess shows a toast,
 * and onSubmitSuccess or onSubmitFailure open the success or failure screen. initView must run
 * before initData, which fills the views and creates the mode dialog. initData must run before
 * initListener, which registers on that dialog.
 */
package com.velrivik.usermodule.ui.verify;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.utils.SingleToast;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.dialog.SelectVerifyModeDialog;
import com.velrivik.usermodule.entity.VerifyModeBean;
import com.velrivik.usermodule.presenter.VerifyPagePresenter;
import com.velrivik.usermodule.presenter.contract.VerifyPageContract;

public class VerifyPageActivity extends BaseActivity<VerifyPagePresenter, VerifyPageContract.View> implements VerifyPageContract.View {
    private TextView mTextAccountType,mTextAccountValue,mTextGetCode,mTextChangeValidation;
    private EditText mEditCodeValue;
    private Button mBtnSubmit;
    private VerifyModeBean mVerifyModeBean;
    private SelectVerifyModeDialog mSelectVerifyModeDialog;
    @Override
    protected int getLayout() {
        return R.layout.user_activity_verify_page;
    }

    @Override
    public VerifyPagePresenter initPresenter() {
        return new VerifyPagePresenter();
    }


    @Override
    protected void initView() {
        mTextAccountType = (TextView) findViewById(R.id.text_account_type);
        mTextAccountValue = (TextView) findViewById(R.id.text_account_value);
        mEditCodeValue = (EditText) findViewById(R.id.edit_code_value);
        mTextGetCode = (TextView) findViewById(R.id.text_get_code);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mTextChangeValidation= (TextView) findViewById(R.id.text_change_validation);
    }

    @Override
    protected void initData() {
        // The bean arrives from AuthenticationActivity under the same key, and its account is what
        // getCode and submit send.
        mVerifyModeBean= (VerifyModeBean) getIntent().getSerializableExtra("VERIFY_MODE");
        onVerifyMode(mVerifyModeBean);
        mSelectVerifyModeDialog=new SelectVerifyModeDialog(this,false);
    }

    @Override
    protected void initListener() {
        mTextGetCode.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mTextChangeValidation.setOnClickListener(this);
        mEditCodeValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only while the trimmed input has at least four characters. For
                // example, " 12 3" trims to "12 3", which has length 4 and enables it.
                if(s.toString().trim().length()>=4){
                    mBtnSubmit.setEnabled(true);
                }else {
                    mBtnSubmit.setEnabled(false);
                }
            }
        });
        // Confirming a mode in the dialog re-labels the screen through onVerifyMode.
        mSelectVerifyModeDialog.setOnClickListener(new SelectVerifyModeDialog.OnClickListener() {
            @Override
            public void onConfirm(VerifyModeBean verifyModeBean) {
                onVerifyMode(verifyModeBean);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the field on every resume drops a code typed earlier, such as one left from
        // before another screen was opened. Because setText fires the watcher, submit is disabled
        // again.
        mEditCodeValue.setText("");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()== R.id.text_get_code){
            //客户端主动获取验证码
            mPresenter.getCode(mVerifyModeBean.getAccount());
        }else if(v.getId()== R.id.btn_submit){
            //客户端校验验证码的正确性
            String code = mEditCodeValue.getText().toString().trim();
            // The code is sent trimmed, matching the length test in the watcher.
            mPresenter.submit(mVerifyModeBean.getAccount(),code);
        }else  if(v.getId()==R.id.text_change_validation){
            // The dialog opens with the current bean.
            mSelectVerifyModeDialog.show(mVerifyModeBean);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(mSelectVerifyModeDialog!=null){
            mSelectVerifyModeDialog.dismiss();
            mSelectVerifyModeDialog =null;
        }
    }

    @Override
    public void onVerifyMode(VerifyModeBean verifyModeBean) {
        // Mode 0 is labelled as phone and mode 1 as email; any other value leaves the title and
        // labels as they were. The account text is set only when the presenter's converted form is
        // non-empty; otherwise the previous text remains.
        if(verifyModeBean.getMode()==0){
            setTitleName(getString(R.string.user_sms_verification));
            mTextAccountType.setText(R.string.user_phone);
            String account =mPresenter.onPhoneConvert(mVerifyModeBean.getAccount());
            if(!TextUtils.isEmpty(account)){
                mTextAccountValue.setText(account);
            }
        }else if(verifyModeBean.getMode()==1){
            setTitleName(getString(R.string.user_email_verification));
            mTextAccountType.setText(R.string.user_email);
            String account =mPresenter.onEmailConvert(verifyModeBean.getAccount());
            if(!TextUtils.isEmpty(account)){
                mTextAccountValue.setText(account);
            }
        }
    }

    @Override
    public void timing(int time) {
        // A positive time fills the countdown string; for example, 30 formats
        // R.string.user_to_obtain with 30. Zero or less restores the get-code label.
        if(time>0){
            mTextGetCode.setText(String.format(getString(R.string.user_to_obtain),time));
        }else {
            mTextGetCode.setText(R.string.user_get_code);
        }
    }


    @Override
    public void onSubmitSuccess() {
        Intent intent = new Intent(this, VerifySuccessActivity.class);
        startToNextActivity(intent);
    }

    @Override
    public void onSubmitFailure(String error) {
        Intent intent = new Intent(this, VerifyFailureActivity.class);
        // The message goes under the "error" key that VerifyFailureActivity reads.
        intent.putExtra("error",error);
        startToNextActivity(intent);
    }


    @Override
    public void sendCodeSuccess() {
        // Called by the presenter once a code was sent; it only shows a single toast.
        SingleToast.show(this,getString(R.string.user_send_code));
    }

    @Override
    protected void onDestroy() {
        // The presenter's cancelGetCode is called before the base class tears the screen down.
        mPresenter.cancelGetCode();
        super.onDestroy();
    }


}

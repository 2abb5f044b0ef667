/*
 * Shows a verification failure screen whose hint text comes from the "error" extra that
 * VerifyPageActivity sends. The layout's own text is kept when that extra is missing or empty. Its
 * back button acts like the system back key.
 */
package com.velrivik.usermodule.ui.verify;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.VerifyFailurePresenter;
import com.velrivik.usermodule.presenter.contract.VerifyFailureContract;

public class VerifyFailureActivity extends BaseActivity<VerifyFailurePresenter, VerifyFailureContract.View>
        implements VerifyFailureContract.View {

    private Button mBtnGoBack;
    private TextView mTextHint;

    @Override
    protected int getLayout() {
        return R.layout.user_activity_verify_failure;
    }

    @Override
    public VerifyFailurePresenter initPresenter() {
        return new VerifyFailurePresenter();
    }

    @Override
    protected void initView() {
        setTitleName(getString(R.string.user_authentication));
        mBtnGoBack = findViewById(R.id.btn_go_back);
        mTextHint = findViewById(R.id.text_hint);
    }

    @Override
    protected void initData() {
        // getStringExtra gives null when the key is absent, and TextUtils.isEmpty treats null and
        // "" alike, so both keep the layout's hint.
        String error = getIntent().getStringExtra("error");
        if (!TextUtils.isEmpty(error)) {
            mTextHint.setText(error);
        }
    }

    @Override
    protected void initListener() {
        mBtnGoBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class's click handling still applies before the
        // back-button check.
        super.onClick(v);
        if (v.getId() == R.id.btn_go_back) {
            onBackPressed();
        }
    }
}

/*
 * Shows a verification success screen whose complete button asks RouterRuler to start the home
 * screen. It reads no intent data.
 */
package com.velrivik.usermodule.ui.verify;

import android.view.View;
import android.widget.Button;

import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.VerifySuccessPresenter;
import com.velrivik.usermodule.presenter.contract.VerifySuccessContract;

public class VerifySuccessActivity extends BaseActivity<VerifySuccessPresenter, VerifySuccessContract.View> implements VerifySuccessContract.View {

    private Button mBtnComplete;
    @Override
    protected int getLayout() {
        return R.layout.user_activity_verify_success;
    }

    @Override
    public VerifySuccessPresenter initPresenter() {
        return new VerifySuccessPresenter();
    }

    @Override
    protected void initView() {
        setTitleName(getString(R.string.user_authentication));
        mBtnComplete = findViewById(R.id.btn_complete);
    }

    /**
     * Nothing to load, because the screen takes no extras.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mBtnComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the complete-button check, as on the other verify screens.
        super.onClick(v);
        if (v.getId() == R.id.btn_complete) {
            RouterRuler.getInstance().startHomeActivity(this);
        }
    }


}

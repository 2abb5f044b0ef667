/*
 * Entry screen of the verification flow, reachable through the ARouter path
 * /user/AuthenticationActivity. It reads a VerifyModeBean from the VERIFY_MODE extra. When the
 * start button is tapped, it passes the same object on, under the same key, to VerifyPageActivity.
 * initView has to run before initListener because the button reference is set there.
 */
package com.velrivik.usermodule.ui.verify;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.entity.VerifyModeBean;
import com.velrivik.usermodule.presenter.AuthenticationPresenter;
import com.velrivik.usermodule.presenter.contract.AuthenticationContract;

@Route(path = "/user/AuthenticationActivity")
public class AuthenticationActivity extends BaseActivity<AuthenticationPresenter, AuthenticationContract.View> implements AuthenticationContract.View {

    private Button mBtnStartAuthority;
    private VerifyModeBean mVerifyModeBean;

    @Override
    protected int getLayout() {
        return R.layout.user_activity_authentication;
    }

    @Override
    public AuthenticationPresenter initPresenter() {
        return new AuthenticationPresenter();
    }

    @Override
    protected void initView() {
        setTitleName(getString(R.string.user_authentication));
        mBtnStartAuthority = findViewById(R.id.btn_start_authority);
    }

    @Override
    protected void initData() {
        // getExtras() is called directly, so the launching intent must carry extras. The bean
        // itself may be absent under VERIFY_MODE and is then forwarded as null.
        mVerifyModeBean = (VerifyModeBean) getIntent().getExtras().getSerializable("VERIFY_MODE");
    }

    @Override
    protected void initListener() {
        mBtnStartAuthority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VerifyPageActivity reads the bean back with getSerializableExtra under this same
                // key.
                Intent intent = new Intent(AuthenticationActivity.this, VerifyPageActivity.class);
                intent.putExtra("VERIFY_MODE",mVerifyModeBean);
                startToNextActivity(intent);
            }
        });
    }
}

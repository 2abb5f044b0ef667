/*
 * About screen with a title and two underlined links, the user agreement and the privacy policy,
 * each opening a web page inside the app through the router's common web activity. It needs no
 * presenter of its own, so initPresenter returns null.
 */
package com.velrivik.settingmodule.about;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.settingmodule.R;

public class AboutActivity extends BaseActivity {

    /**
     * There is no data to load, because all setup is in initView and initListener.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitleName(R.string.setting_about);
    }

    @Override
    protected void initListener() {


        TextView tvAgreement = findViewById(R.id.tv_agreement);
        TextView tvPrivacy = findViewById(R.id.tv_privacy);
        // setFlags replaces every paint flag with the underline flag alone, which clears
        // anti-aliasing, so anti-aliasing is switched back on afterwards.
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);
        tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.getPaint().setAntiAlias(true);
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page title comes from a string resource, and the address is fixed in code.
                RouterRuler.getInstance().startCommonWebActivity
                        (AboutActivity.this,getString(R.string.custom_user_agreement),"https://www.vendor.example/docs/legalDoc/#/Template");
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterRuler.getInstance().startCommonWebActivity
                        (AboutActivity.this,getString(R.string.custom_user_privacy),"https://www.vendor.example/docs/legalDoc/#/Privacy");
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}

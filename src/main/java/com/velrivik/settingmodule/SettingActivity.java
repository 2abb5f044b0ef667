/*
 * Settings screen, reached by route, with buttons for the update check, help, feedback, about and
 * the account page, plus a version label. Base-class hooks set the title and bind the listeners.
 * onClick dispatches by view id: the update check goes to SettingPresenter, and the other buttons
 * open their screens directly. The presenter reports back through the loading, toast and error
 * methods below.
 */
package com.velrivik.settingmodule;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.utils.AppUtils;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.settingmodule.about.AboutActivity;
import com.velrivik.settingmodule.feedback.FeedBackActivity;
import com.velrivik.settingmodule.help.HelpActivity;

@Route(path = "/setting/SettingActivity")
public class SettingActivity extends BaseActivity<SettingPresenter,SettingView> implements View.OnClickListener, SettingView {

    private TextView tvVersionCode;
    @Override
    public SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    /**
     * There is nothing to prepare here, because all setup is in initView and initListener.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitleName(R.string.setting_title);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_upgrade).setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
        findViewById(R.id.btn_about).setOnClickListener(this);
        findViewById(R.id.rl_account).setOnClickListener(this);
        // The pending update is read once here, so the label keeps the value it had when the
        // screen was created.
        tvVersionCode = findViewById(R.id.version_code);
        // A stored newer code shows the update title in one color; otherwise the installed version
        // name appears in another color.
        if(mPresenter.hasAppUpdate()){
            tvVersionCode.setText(R.string.setting_upgrade_dialogtitle);
            tvVersionCode.setTextColor(getResources().getColor(R.color.c_ff586c));
        }else {
            tvVersionCode.setTextColor(getResources().getColor(R.color.c_26a5ff));
            tvVersionCode.setText("v" + AppUtils.getVersionName(this));
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        // Only the upgrade button goes through the presenter, the others open screens directly,
        // and an unknown id does nothing.
        int id = v.getId();
        if (id == R.id.btn_upgrade) {
            mPresenter.checkUpgrade(this);
        } else {
            if (id == R.id.btn_help) {
                HelpActivity.start(this,"");
            } else if (id == R.id.btn_feedback) {
                startActivity(new Intent(this, FeedBackActivity.class));
            } else if (id == R.id.btn_about) {
                startActivity(new Intent(this, AboutActivity.class));
            } else if (id == R.id.rl_account) {
                // The account row opens the personal page through the router helper instead of an
                // explicit intent.
                RouterRuler.getInstance().startPersonalActivity(this);
            }
        }
    }
    /**
     * View 显示进度条
     */
    @Override
    public void showLoading() {
        // SettingPresenter calls this when checkUpgrade starts and dismisses it on both success
        // and failure.
        DialogUtil.showLoading(this, "", false);
    }

    /**
     * View 销毁进度条
     */
    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }

    /**
     * View 显示错误消息
     *
     * @param errorMsg 错误提示
     */
    @Override
    public void showErrorMsg(String errorMsg) {
        playToast(errorMsg);
    }

    @Override
    public void showToast(int id) {
        playToast(id);
    }
}

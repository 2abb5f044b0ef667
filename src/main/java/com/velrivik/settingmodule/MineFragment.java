/*
 * Shows the user's account and nickname, a label with either the version or an update notice, and
 * entries for the update check, feedback, about and the personal page. Views are bound in
 * onViewCreated, and every click goes to onClick, which tells the views apart by reference. The
 * update check runs through SettingPresenter, which reports back through showLoading,
 * dismissLoading, showToast and showErrorMsg. User details are read again from the user manager
 * each time the fragment resumes or becomes visible.
 */
package com.velrivik.settingmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.base.BaseFragment;
import com.velrivik.lib.common.utils.AppUtils;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.settingmodule.about.AboutActivity;
import com.velrivik.settingmodule.feedback.FeedBackActivity;

@Route(path = "/setting/MineFragment")
public class MineFragment extends BaseFragment<SettingPresenter> implements View.OnClickListener,SettingView {
    private TextView textNickname;
    private TextView textAccount;
    private RelativeLayout rlUpdate;
    private RelativeLayout rlFeedback;
    private RelativeLayout rlAbout;
    private ImageView imagePerson;
    private TextView textDesV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_fragment_mine,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each lookup must succeed before the listeners below are attached, and onClick and
        // updateUserInfo read these fields later.
        textNickname = view.findViewById(R.id.text_nickname);
        textAccount = view.findViewById(R.id.text_account);
        rlUpdate = view.findViewById(R.id.rl_update);
        rlFeedback = view.findViewById(R.id.rl_feedback);
        rlAbout = view.findViewById(R.id.rl_about);
        imagePerson = view.findViewById(R.id.image_person);
        textDesV = view.findViewById(R.id.text_des_v);
        rlUpdate.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        imagePerson.setOnClickListener(this);
        // The pending update is read once here, so a later change to it shows only after
        // the view is recreated.
        if(mPresenter.hasAppUpdate()){
            textDesV.setText(R.string.setting_upgrade_dialogtitle);
        }else {
            // With no newer code stored, the label shows the installed version name, so a name of
            // 1.2.0 becomes v1.2.0.
            textDesV.setText("v" + AppUtils.getVersionName(getContext()));
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields, so only the four views wired in
        // onViewCreated lead anywhere.
        if(v == imagePerson) {
            RouterRuler.getInstance().startActivity
                    (getContext(), "/user/PersonalActivity", null, false);
        }else if(v == rlUpdate) {
            // Starts the network check, whose result arrives later through showToast or
            // showErrorMsg.
            mPresenter.checkUpgrade(getContext());
        }else if(v == rlFeedback) {
            startToNextActivity(new Intent(getContext(),FeedBackActivity.class));
        }else if(v == rlAbout) {
            startToNextActivity(new Intent(getContext(),AboutActivity.class));
        }
    }

    @Override
    protected void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        // Only the change to visible refreshes the details, and hiding keeps the last text.
        if(isVisible) {
            updateUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The details are refreshed on resume as well as on becoming visible, so returning from
        // another activity shows current values.
        updateUserInfo();
    }

    /**
     * Needs onViewCreated to have run, since both text views are bound there, and the values are
     * fetched fresh from the user manager on every call, with nothing cached here.
     */
    private void updateUserInfo() {
        textAccount.setText(TBSdkManager.getTBUserManager().getAccount());
        textNickname.setText(TBSdkManager.getTBUserManager().getNickName());
    }

    /**
     * View 显示进度条
     */
    @Override
    public void showLoading() {
        DialogUtil.showLoading(getContext(), "", true);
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

    /**
     * 初始化具体子类的PresenterAgreement实现
     * 通过此方法获取具体子类的具体的实现
     *
     * @return PresenterAgreement 具体子类的实现
     */
    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void showToast(int id) {
        playToast(id);
    }
}

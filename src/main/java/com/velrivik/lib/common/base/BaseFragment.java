/*
 * Base fragment that pairs with BaseActivity. onAttach keeps the host when it is a BaseActivity
 * and creates the presenter once. The presenter is attached when the view is created and detached
 * when it is destroyed. The toolbar setters forward to the host and do nothing when there is no
 * BaseActivity host. Visibility changes from start, stop, resume, pause, setUserVisibleHint and
 * onHiddenChanged all go to onVisibleChange.
 */
package com.velrivik.lib.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.velrivik.lib.common.R;
import com.velrivik.lib.common.libInterface.IView;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.SingleToast;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IView {
    public static final String ARG_PARAM1 = "param1";
    /**
     * Null when the host is not a BaseActivity, and after onDetach. Every forwarding method checks
     * it.
     */
    protected BaseActivity mActivity;
    private boolean isVisibleToUser;
    protected P mPresenter;


    protected abstract P initPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
        // Created only while null, so the same presenter survives detach and reattach and is
        // attached again to each new view.
        if (mPresenter == null) mPresenter = initPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the detach in onDestroyView, so the presenter holds this fragment only while
        // its view exists. The presenter object itself is kept.
        if (mPresenter != null)
            mPresenter.attachView(this);
    }

    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null)
            mPresenter.detachView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    public void onActivityResume() {

    }

    public void onActivityPause() {

    }

    public void onActivityStart() {

    }

    public void onActivityStop() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onResume both report true, and onStop and onPause both report false. A
        // normal show or hide therefore calls onVisibleChange twice with the same value.
        isVisibleToUser = true;
        onVisibleChange(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisibleToUser = false;
        onVisibleChange(isVisibleToUser);
    }


    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = true;
        onVisibleChange(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
        onVisibleChange(isVisibleToUser);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hook runs before the field is updated, so isVisibleToUser() inside onVisibleChange
        // still returns the previous value.
        onVisibleChange(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        Log.i("test", getClass().getSimpleName() + "--setUserVisibleHint:" + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports visible as the opposite of hidden, again before the field changes.
        onVisibleChange(!hidden);
        isVisibleToUser = !hidden;
        Log.i("test", getClass().getSimpleName() + "--onHiddenChanged:" + hidden);
    }

    /**
     * Empty hook. It must cope with repeated calls carrying the same value.
     */
    protected void onVisibleChange(boolean isVisibleToUser) {

    }

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }


    /**
     * 左键图标点击按钮
     *
     * @return 返回true为消耗此命令
     */
    public boolean onTitleLeftClick(View v) {
        return false;
    }

    /**
     * 右键图标点击按钮
     *
     * @return 返回true为消耗此命令
     */
    public boolean onTitleRightClick(View v) {
        return false;
    }

    /**
     * 标题栏点击
     *
     * @return 返回true为消耗此命令
     */
    public boolean onTitleClick(View v) {
        return false;
    }

    /**
     * 键盘按键按下判断，返回true表示时间被消耗
     *
     * @param event 事件
     * @return 默认返回false
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragment has no onKeyDown of its own, so this only runs when a host calls it.
        return false;
    }

    public boolean menuProgress(int featureId) {
        return false;
    }

    protected void setTitleName(String title) {
        // Forwards to the host's toolbar. Like the setters below, it does nothing without a
        // BaseActivity host.
        if (mActivity != null)
            mActivity.setTitleName(title);
    }

    protected void setLeftText(String title) {
        if (mActivity != null)
            mActivity.setLeftText(title);
    }

    protected void setRightText(String title) {
        if (mActivity != null)
            mActivity.setRightText(title);
    }

    protected void showSearchView(boolean isShow) {
        if (mActivity != null)
            mActivity.showSearchView(isShow);
    }

    protected void setSearcheHint(String hintName) {
        if (mActivity != null)
            mActivity.setSearcheHint(hintName);
    }


    protected void setLeftTextColor(int color) {
        if (mActivity != null)
            mActivity.setLeftTextColor(color);
    }

    protected void setRightTextColor(int color) {
        if (mActivity != null)
            mActivity.setRightTextColor(color);
    }

    protected void setLeftImage(int resId) {
        if (mActivity != null)
            mActivity.setLeftImage(resId);
    }

    protected void setLeftImage(String leftText, int resId) {
        if (mActivity != null)
            mActivity.setLeftImage(leftText, resId);
    }

    protected void setLeftImage(int resId, int resIdPressed) {
        if (mActivity != null)
            mActivity.setLeftImage(resId, resIdPressed);
    }

    protected void setRightImage(int resId) {
        if (mActivity != null)
            mActivity.setRightImage(resId);
    }

    protected void setRightImage(String rightText, int resId) {
        if (mActivity != null)
            mActivity.setRightImage(rightText, resId);
    }

    protected void setRightImage(int resId, int resIdPressed) {
        if (mActivity != null)
            mActivity.setRightImage(resId, resIdPressed);
    }


    public void startToNextActivity(Intent intent) {
        // Starts through the fragment, then sets the slide-in-right/slide-out-left pair on the
        // host. Without a host the default transition is used.
        startActivity(intent);
        if (mActivity != null)
            mActivity.overridePendingTransition(R.anim.base_slide_in_right, R.anim.base_slide_out_left);
    }

    public void startToNextActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        // Only an enter animation is set. The exit animation of 0 means none.
        if (mActivity != null)
            mActivity.overridePendingTransition(R.anim.base_slide_in_right, 0);
    }


    public void playToast(String text) {
        SingleToast.show(getContext(), text);
    }


    public void playToast(int resId) {
        SingleToast.show(getContext(), getString(resId));
    }


    @Override
    public void showLoading() {
        // Not posted through runOnUiThread, unlike BaseActivity.showLoading, so callers must
        // already be on the UI thread.
        DialogUtil.showLoading(getContext(), "");
    }

    @Override
    public void showLoadingCancelable() {
        DialogUtil.showLoading(getContext(), "", true);
    }

    @Override
    public void dismissLoading() {
        // Calls the same no-argument DialogUtil.dismissDialog that BaseActivity.dismissLoading
        // uses.
        DialogUtil.dismissDialog();
    }

    @Override
    public void showErrorMsg(String msg) {
        playToast(msg);
    }

}

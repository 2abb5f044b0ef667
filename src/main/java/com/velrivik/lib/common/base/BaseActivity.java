/*
 * Base screen for the app's activities. onCreate locks portrait, registers with ActivityManager
 * and inflates a shared frame: a status-bar spacer, a toolbar with left, title and right views,
 * and a center FrameLayout. It then creates and attaches the presenter and calls the subclass
 * hooks in a fixed order. The subclass layout from getLayout goes into the center frame, and the
 * IView toolbar setters rewrite the left and right TextViews' text, drawables and touch listeners.
 * A GestureDetector turns a rightward fling into onBackPressed. onDestroy undoes the setup and
 * sets isExit.
 */
package com.velrivik.lib.common.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivik.lib.common.R;
import com.velrivik.lib.common.libInterface.Fragment2ActivityCallback;
import com.velrivik.lib.common.libInterface.IBaseFragmrntCallback;
import com.velrivik.lib.common.libInterface.IView;
import com.velrivik.lib.common.libInterface.NetStatuesChangeCallback;
import com.velrivik.lib.common.utils.ActivityManager;
import com.velrivik.lib.common.utils.AppUtils;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.SingleToast;
import com.velrivik.lib.common.utils.TextViewUtils;

/**
 * P is the presenter type that initPresenter returns and that is attached with this activity as
 * its view.
 */
public abstract class BaseActivity<P extends BasePresenter, V extends IView> extends AppCompatActivity implements IView, View.OnClickListener, IBaseFragmrntCallback, Fragment2ActivityCallback {
    /**
     * 是否运行Fling back
     */
    private boolean enableFlingBack = true;
    protected RelativeLayout toolbar;
    protected FrameLayout layoutCenter;
    protected TextView tvTitle;
    protected TextView tvLeft;
    protected TextView tvRight;
    protected TextView tvRightMore;
    protected ImageView ivTitleIcon;
    protected P mPresenter;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity. onDestroy removes everything still queued on it.
     */
    protected Handler mHandler = new Handler();
    protected View viewTop;
    protected View layoutBase;
    private GestureDetector mGestureDetector;
    /**
     * Becomes true only in onDestroy and never goes back to false.
     */
    private boolean isExit;
    /**
     * Pixel height measured in setStatuesBarBg. It stays 0 below KitKat or when that lookup
     * throws.
     */
    private int statusBarHeight;

    /**
     * Called once in onCreate, after setContentView and before initUI. A null result skips both
     * attach and detach.
     */
    public abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityManager.getManager().addActivity(this);
        // Must come before initUI, because initTitle looks up the toolbar and center views inside
        // this layout.
        setContentView(R.layout.activity_base);
        mPresenter = initPresenter();
        // Attached before initView and initData run, so those hooks can already use the presenter.
        if (mPresenter != null) mPresenter.attachView(this);
        initUI();
        // Runs after initUI because it resizes viewTop, which initTitle looks up.
        setStatuesBarBg();
        initView();
        initData();
        initListener();
        // Built last. onTouchEvent hands events to this detector only while enableFlingBack is
        // true.
        initFlingBack();
    }


    protected View initUI() {
        initTitle();
        // Returns the inflated content view, or null when getLayout returns 0 or less.
        return setCenterView(getLayout());
    }

    private void initTitle() {
        viewTop = getView(R.id.view_top);
        layoutBase = getView(R.id.layout_base);
        toolbar = getView(R.id.toolbar);
        layoutCenter = getView(R.id.layout_center);
        tvTitle = getView(R.id.tv_title);
        tvLeft = getView(R.id.tv_left);
        tvRight = getView(R.id.tv_right);
        tvRightMore = getView(R.id.tv_right_more);
        ivTitleIcon = getView(R.id.iv_title_icon);
        int screenW = AppUtils.getWindowMetrics(this).widthPixels;
        // Caps the title at two thirds of the window width. For example, 1080 px gives 720 px,
        // which leaves a third for the side views.
        tvTitle.setMaxWidth(screenW * 2 / 3);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached and nulled first, so nothing later in teardown reaches the presenter through
        // this field.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        // Closes a dialog opened through DialogUtil on this window so it does not outlive it; one that
        // the next screen opened (the login's kick dialog) stays.
        DialogUtil.dismissDialog(this);
        netStatuesChangeCallback = null;
        isExit = true;
        // A null token removes every pending Runnable and message posted through mHandler.
        mHandler.removeCallbacksAndMessages(null);
        // Unregistered last, after all the other cleanup.
        ActivityManager.getManager().removeActivity(this);
    }

    /**
     * 返回界面
     */
    private void initFlingBack() {
        // Returns true (consumed) when either event is null or the vertical speed exceeds 100
        // px/s. A rightward move over 150 px goes back, and a leftward move over 150 px is
        // consumed only. Example: a drag from x=100 to x=300 with velocityY 50 gives 200 > 150, so
        // back is triggered; the same drag with velocityY 120 is consumed without going back.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (null == e1 || null == e2)
                    return true;
                // 纵向速度过大时直接消费事件
                if (Math.abs(velocityY) > 100)
                    return true;
                if (e2.getRawX() - e1.getRawX() > 150) {
                    onBackPressed();
                    return true;
                }
                if (e1.getRawX() - e2.getRawX() > 150) {
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    /**
     * 表示当前页面是否被销毁
     *
     * @return 页面被销毁返回true
     */
    public boolean isExit() {
        return isExit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity's onTouchEvent only sees touches that no child view consumed. While
        // flinging is enabled, the detector's result replaces the default handling.
        if (enableFlingBack)
            return mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * @return 是否运行Fling back
     */
    public boolean isEnableFlingBack() {
        return enableFlingBack;
    }

    /**
     * 设置是否运行Fling back
     *
     * @param enableFlingBack 开启或者关闭
     */
    public void setEnableFlingBack(boolean enableFlingBack) {
        this.enableFlingBack = enableFlingBack;
    }


    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * 设置内容中布局View
     *
     * @param resId 内容主体布局
     * @return 返回已转化的View层
     */
    protected View setCenterView(@LayoutRes int resId) {
        View mContentView = null;
        // A resId of 0 or less leaves the center frame empty and returns null. The view is
        // inflated without a parent and then given MATCH_PARENT params.
        if (resId > 0) {
            mContentView = getLayoutInflater().inflate(resId, null);
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutCenter.addView(mContentView, contentParams);

        }
        return mContentView;
    }

    /**
     * 设置内容中布局View
     *
     * @param view 内容主体布局
     * @return 返回View
     */
    protected View setCenterView(View view) {
        // A null view adds nothing and is returned as null.
        if (view != null) {
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutCenter.addView(view, contentParams);
        }
        return view;
    }


    @Override
    public void onClick(View v) {

    }

    public void onLeftClick(View view) {
        // The left toolbar action defaults to back navigation. Subclasses override it for other
        // behavior.
        onBackPressed();
    }


    public void onRightClick(View view) {

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public void startToNextActivity(Intent intent) {
        // Plain startActivity with no transition, unlike BaseFragment.startToNextActivity, which
        // sets slide animations.
        startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isEnableFlingBack();
    }

    @Override
    public void setTitleName(String title) {
        // All three title setters end in the Spannable overload, which also calls
        // showSearchView(false).
        setTitleName(new SpannableString(title));
    }


    @Override
    public void setTitleName(Spannable spannable) {
        tvTitle.setText(spannable);
        showSearchView(false);
    }

    public void setTitleName(@StringRes int title) {
        setTitleName(new SpannableString(getString(title)));
    }


    @Override
    public void setTitleNameAnimation(Spannable spannable) {
    }


    @Override
    public void setLeftText(String leftText) {
        // setLeftImage(0, 0) first clears the text, the pressed-swap listener and the drawables,
        // so the new text replaces any icon.
        setLeftImage(0, 0);
        tvLeft.setBackground(null);
        tvLeft.setText(leftText);
    }

    @Override
    public void setLeftTextColor(int color) {
        tvLeft.setTextColor(color);
    }

    @Override
    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    @Override
    public void setRightText(String rightText) {
        // The pair of calls removes the touch listener and drawables, then clears the text. Only
        // after that is the new text set.
        setRightImage(0, 0);
        setRightImage(0);
        tvRight.setText(rightText);
    }

    @Override
    public void setLeftImage(String leftText, int resId) {
        // Resets the left view, sets the text (setLeftText resets again), then adds resId as a
        // drawable. A resId of 0 or less leaves no drawable.
        setLeftImage(0, 0);
        setLeftText(leftText);
        setLeftImage(resId);
    }

    @Override
    public void setLeftImage(int resId) {
        // resId goes into the first of the four drawable arguments. setRightImage(int) uses the
        // third instead, and passing all zeros clears them.
        if (resId > 0)
            TextViewUtils.setTextViewDrawable(this, tvLeft, resId, 0, 0, 0);
        else
            TextViewUtils.setTextViewDrawable(this, tvLeft, 0, 0, 0, 0);
    }

    @Override
    public void setRightImage(int resId, int resIdPressed) {
        tvRight.setText("");
        // The pressed swap needs both ids above 0. ACTION_DOWN shows resIdPressed and ACTION_UP
        // restores resId. The listener returns false, so click handling still runs.
        if (resId > 0 && resIdPressed > 0) {
            TextViewUtils.setTextViewDrawable(this, tvRight, resId, 0, 0, 0);
            tvRight.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            TextViewUtils.setTextViewDrawable(BaseActivity.this, tvRight, resIdPressed, 0, 0, 0);
                            break;
                        case MotionEvent.ACTION_UP:
                            TextViewUtils.setTextViewDrawable(BaseActivity.this, tvRight, resId, 0, 0, 0);
                            break;
                    }
                    return false;
                }
            });
        } else {
            // Otherwise the swap listener is removed and the drawables cleared. The other setters
            // use this branch as a reset.
            tvRight.setOnTouchListener(null);
            TextViewUtils.setTextViewDrawable(BaseActivity.this, tvRight, 0, 0, 0, 0);
        }
    }

    @Override
    public void setLeftImage(int resId, int resIdPressed) {
        tvLeft.setText("");
        if (resId > 0 && resIdPressed > 0) {
            tvLeft.setBackground(null);
            TextViewUtils.setTextViewDrawable(BaseActivity.this, tvLeft, resId, 0, 0, 0);
            tvLeft.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            TextViewUtils.setTextViewDrawable(BaseActivity.this, tvLeft, resIdPressed, 0, 0, 0);
                            break;
                        case MotionEvent.ACTION_UP:
                            TextViewUtils.setTextViewDrawable(BaseActivity.this, tvLeft, resId, 0, 0, 0);
                            break;
                    }
                    return false;
                }
            });
        } else {
            tvLeft.setOnTouchListener(null);
            TextViewUtils.setTextViewDrawable(BaseActivity.this, tvLeft, 0, 0, 0, 0);
        }
    }

    @Override
    public void setRightImage(String rightText, int resId) {
        setRightImage(0, 0);
        setRightImage(resId);
        // Text is set last because setRightImage(int) clears it.
        tvRight.setText(rightText);
    }

    @Override
    public void setRightImage(int resId) {
        // Removes the pressed swap and the text. With a resId of 0 or less, the current drawables
        // stay as they are.
        tvRight.setOnTouchListener(null);
        tvRight.setText("");
        if (resId > 0) {
            TextViewUtils.setTextViewDrawable(this, tvRight, 0, 0, resId, 0);
        }
    }

    /**
     * Empty here. setTitleName(Spannable) calls it with false.
     */
    @Override
    public void showSearchView(boolean isShow) {
    }

    @Override
    public void setSearcheHint(String hintName) {

    }

    public void setSearcheHint(int hintName) {

    }

    @Override
    public void setBaseBg(int resId) {
        layoutBase.setBackgroundResource(resId);
    }

    @Override
    public void setCenterBg(int resId) {
        layoutCenter.setBackgroundResource(resId);
    }

    @Override
    public void setTitleBg(int resId) {
        toolbar.setBackgroundResource(resId);

    }

    public void setToolbarShow(boolean isShow) {
        // GONE, not INVISIBLE, so the hidden toolbar takes no space.
        if (isShow)
            toolbar.setVisibility(View.VISIBLE);
        else
            toolbar.setVisibility(View.GONE);
    }

    @Override
    public void playToast(String text) {
        SingleToast.show(getApplicationContext(), text);
    }

    public void playToast(int resId) {
        SingleToast.show(getApplicationContext(), getString(resId));
    }

    @Override
    public void showLoading() {
        // Posted through runOnUiThread, so presenters may call it from any thread. On the UI
        // thread it runs at once.
        runOnUiThread(() -> DialogUtil.showLoading(BaseActivity.this, ""));
    }

    @Override
    public void showLoadingCancelable() {
        runOnUiThread(() -> DialogUtil.showLoading(BaseActivity.this, "", true));
    }

    @Override
    public void dismissLoading() {
        // Uses the no-argument DialogUtil.dismissDialog, not the activity-scoped overload that
        // onDestroy calls.
        runOnUiThread(() -> DialogUtil.dismissDialog());
    }

    @Override
    public void showErrorMsg(String msg) {
        playToast(msg);
    }


    @Override
    public String getSearchInput() {
        // Returns an empty string in this class.
        return "";
    }

    public <E extends View> E getView(int id) {
        // The caller's variable type picks E. A mismatched type throws ClassCastException at the
        // assignment, and a missing id gives null.
        return (E) findViewById(id);
    }

    /**
     * 隐藏ViewTop
     */
    protected void hintViewTop() {
        // A height of 0 collapses the status-bar spacer. Nothing happens while viewTop is null.
        if (viewTop != null) {
            ViewGroup.LayoutParams layoutParams = viewTop.getLayoutParams();
            layoutParams.height = 0;
            viewTop.setLayoutParams(layoutParams);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setStatuesBarBg() {
        // Reads the platform's internal status_bar_height dimen id by reflection, converts it to
        // pixels, sizes viewTop to it, stores it in the field and makes the status bar
        // translucent, so viewTop pads content below it. On any exception only the translucent
        // flag is set, through the window attributes, and statusBarHeight stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height")
                        .get(object).toString());
                int statusBarHeight = getResources().getDimensionPixelSize(height);
                ViewGroup.LayoutParams layoutParams = viewTop.getLayoutParams();
                layoutParams.height = statusBarHeight;
                this.statusBarHeight = statusBarHeight;
                viewTop.setLayoutParams(layoutParams);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } catch (Exception e) {
                Window window = getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
        }
    }

    /**
     * Forwards each change to networkStatusChange. onDestroy nulls it.
     */
    private NetStatuesChangeCallback netStatuesChangeCallback = new NetStatuesChangeCallback() {
        @Override
        public void netStatuesChange(boolean isDisconnect) {
            networkStatusChange(isDisconnect);
        }
    };

    /**
     * Empty hook for subclasses.
     */
    protected void networkStatusChange(boolean isDisconnect) {

    }


    public int getStatusBarHeight() {
        // Logs on every call and returns 0 until setStatuesBarBg has succeeded.
        Log.d("TAG", "getStatusBarHeight: " + statusBarHeight);
        return statusBarHeight;
    }
}

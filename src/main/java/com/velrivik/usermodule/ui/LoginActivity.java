/*
 * Shows the sign-in form, pre-fills the account field from the TB user manager according to the
 * mode extra set by the static start helpers, and enables the login button only while the account
 * is an email or mobile number and the password passes the password check. A tap on login calls
 * LoginPresenter.doLogin and further taps are ignored until loginSuccess or loginFailed clears
 * isClickLogin. On creation it closes the other activities and, depending on the "kikt" extra,
 * shows an error dialog or toast. A soft-keyboard listener shrinks the logo and lifts the form so
 * the login button stays above the keyboard.
 */
package com.velrivik.usermodule.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brareto.data.cloud.impl.BraretoManager;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.arouter.RouterRuler;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.entity.DialogCommonEntity;
import com.velrivik.lib.common.utils.ActivityManager;
import com.velrivik.lib.common.utils.AppUtils;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.common.utils.SingleToast;
import com.velrivik.lib.common.utils.SoftKeyBoardListener;
import com.velrivik.lib.common.utils.UserVerifyUtil;
import com.velrivik.lib.common.views.InputLayoutView;
import com.velrivik.lib.common.views.NoUnderLineSpan;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.entity.VerifyModeBean;
import com.velrivik.usermodule.presenter.LoginPresenter;
import com.velrivik.usermodule.presenter.contract.LoginContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login screen that offers login via email or phone number and password.
 */
@Route(path = "/user/LoginActivity")
public class LoginActivity extends BaseActivity<LoginPresenter, LoginContract.View> implements LoginContract.View, TextWatcher {

    /**
     * 登录界面各种情况下的模式
     */
    private static final String EXTRA_MODE = "mode";
    /**
     * Mode values stored under EXTRA_MODE and read back in initView; any value not listed here
     * falls back to the default account.
     */
    private static final int EXTRA_MODE_DEFAULT = 0;//默认（普通登录模式）
    private static final int EXTRA_MODE_MOBLE = 1;//手机登录模式
    private static final int EXTRA_MODE_EMAIL = 2;//邮箱登录模式


    private InputLayoutView email;
    private InputLayoutView passwrod;
    private Button loginBtn;
    private TextView tvAgreement;
    /**
     * Static, so it is shared by every instance; initView overwrites it each time with the account
     * for the requested mode.
     */
    public static String userAccount = "";
    private View llInput;
    private ImageView ivLogo;
    private LinearLayout mScrollView;

    /**
     * Screen position of the login button as {x, y}; only the y value is used, to measure how much
     * of the button the keyboard would cover.
     */
    private int[] btnLocation = new int[2];
    /**
     * Duration in milliseconds of the keyboard show and hide animations.
     */
    private long Ani_TIME = 200;
    /**
     * Set on a login tap and cleared in loginSuccess and loginFailed, so repeated taps cannot
     * start a second doLogin while one is pending.
     */
    private boolean isClickLogin = false;

    /**
     * Pixel shift and logo scale computed when the keyboard opens, and reset to 0 and 1 when it
     * closes.
     */
    private float translationSoftInput, scaleSoftInput;

    /**
     * 跳转登录界面（邮箱登录模式）
     *
     * @param context 上下文
     */
    public static void startLoginActivityEmail(Context context) {
        start(context, EXTRA_MODE_EMAIL);
    }

    /**
     * 跳转登录界面（手机登录模式）
     *
     * @param context 上下文
     */
    public static void startLoginActivityMoble(Context context) {
        start(context, EXTRA_MODE_MOBLE);
    }

    /**
     * 跳转登录界面（正常模式）
     *
     * @param context 上下文
     */
    public static void startLoginActivityDefault(Context context) {
        start(context, EXTRA_MODE_DEFAULT);
    }


    /**
     * The mode travels as the EXTRA_MODE extra and is read back in initView to choose which stored
     * account to show.
     */
    private static void start(Context context, int mode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        context.startActivity(intent);
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化登录界面后，关闭其它所有Activity
        ActivityManager.getManager().closeAllActivity(LoginActivity.class);

        final int kikt = getIntent().getIntExtra("kikt", 0);

        // Codes 17 and 49 open a dialog that cannot be dismissed by tapping outside. Code 50 only
        // shows a toast. Any other value, including the default 0, shows nothing. All texts come
        // from the Brareto error table.
        if (kikt == 17 || kikt == 49) {
            DialogCommonEntity entity = new DialogCommonEntity();
            entity.title = BraretoManager.instance().getErrorDes().getErrorDes(kikt, "");
            entity.msg = "";
            entity.iconRes = R.drawable.popups_head_icon1;
            entity.msgGravity = Gravity.CENTER;
            entity.leftBtnText = getString(R.string.user_quit);
            entity.rightBtnText = getString(R.string.user_relogin);
            entity.clearIconTopMargin = false;
            entity.canceledOnTouchOutside = false;
            // Quit leaves through onBackPressed, which also dismisses the dialog; relogin only
            // dismisses it and leaves the user on the login form.
            entity.leftClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            };
            entity.rightClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.dismissDialog();
                }
            };
            DialogUtil.showCommonTipDialog(LoginActivity.this, entity);
        }
        if (kikt == 50) {
            SingleToast.show(getApplicationContext(), BraretoManager.instance().getErrorDes().getErrorDes(kikt, ""));
        }
    }

    @Override
    protected void initView() {
        setEnableFlingBack(false);
        setBaseBg(R.drawable.login_bg);
        setCenterBg(R.color.c_00000000);

        mScrollView = findViewById(R.id.login_form);
        llInput = findViewById(R.id.ll_input);
        ivLogo = findViewById(R.id.iv_logo);

        email = findViewById(R.id.input_user);
        passwrod = findViewById(R.id.input_pwd);

        loginBtn = findViewById(R.id.email_sign_in_button);

        tvAgreement = findViewById(R.id.tv_login_agreement);

        // An intent without the extra reads as EXTRA_MODE_DEFAULT, which fills in the general
        // account.
        int mode = getIntent().getIntExtra(EXTRA_MODE, EXTRA_MODE_DEFAULT);
        switch (mode) {
            case EXTRA_MODE_EMAIL:
                userAccount = TBSdkManager.getTBUserManager().getEmail();
                break;

            case EXTRA_MODE_MOBLE:
                userAccount = TBSdkManager.getTBUserManager().getPhone();
                break;

            case EXTRA_MODE_DEFAULT:
            default:
                userAccount = TBSdkManager.getTBUserManager().getAccount();

                break;
        }
        email.setText(userAccount);

        // Sets the button's starting state from the pre-filled account and the current password
        // text.
        checkCanLogin();
    }

    /**
     * Turns two fixed character ranges of the agreement string into clickable spans: 12 to 18
     * opens the user agreement and 19 to the end opens the privacy page, both through RouterRuler.
     * The resource text in every locale must be at least 19 characters long for setSpan to accept
     * these offsets.
     */
    private void setAgreementAndPrivacy() {
        String getstr = getResources().getString(R.string.custom_user_agreement_privacy);
        SpannableString spannableString = new SpannableString(getstr);
        NoUnderLineSpan noUnderLineSpan1 = new NoUnderLineSpan(getstr, "#26a5ff");
        NoUnderLineSpan noUnderLineSpan2 = new NoUnderLineSpan(getstr, "#26a5ff");   //用此类来判断是点击哪个跳转
        spannableString.setSpan(noUnderLineSpan1, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(noUnderLineSpan2, 19, getstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noUnderLineSpan1.setmOnClickCallback(new NoUnderLineSpan.onClickCallback() {
            @Override
            public void onClick() {
                RouterRuler.getInstance().startCommonWebActivity(LoginActivity.this, getString(R.string.custom_user_agreement), "https://docs.example/legalDoc/#/Template");
            }
        });
        noUnderLineSpan2.setmOnClickCallback(new NoUnderLineSpan.onClickCallback() {
            @Override
            public void onClick() {
                RouterRuler.getInstance().startCommonWebActivity(LoginActivity.this, getString(R.string.custom_user_privacy), "https://docs.example/legalDoc/#/Privacy");
            }
        });
        tvAgreement.setText(spannableString);
        // Without LinkMovementMethod, taps on the spans would not reach their click callbacks.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        setToolbarShow(false);
    }

    private int getDaoHangHeight(Context context) {
        int navigationBarHeight = 0;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            int id2 = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = rs.getDimensionPixelSize(id2);
        }
        return navigationBarHeight;
    }

    @Override
    protected void initListener() {
        setAgreementAndPrivacy();
        loginBtn.setOnClickListener(this);
        findViewById(R.id.tv_forgot_pwd).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);

        //监听键盘事件
        SoftKeyBoardListener.setListener(LoginActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int softInputHeight) {
                // The position is captured only on the first show, before any translation exists,
                // so later shows keep measuring from the button's resting place.
                if (btnLocation[1] == 0) {
                    loginBtn.getLocationOnScreen(btnLocation);
                }
                // Overlap in pixels between the bottom of the button, plus a 16 px margin, and the
                // top of the keyboard. For example, a button top at 1500 with height 120, a
                // keyboard of 800 and a window height of 2000 give 1500 + 16 + 120 + 800 - 2000 =
                // 436.
                translationSoftInput = btnLocation[1] + 16 + loginBtn.getMeasuredHeight() + softInputHeight - AppUtils.getWindowMetrics(LoginActivity.this).heightPixels;
                // A negative overlap means the button is already clear of the keyboard, so nothing
                // moves.
                translationSoftInput = translationSoftInput < 0 ? 0 : translationSoftInput;
                // The logo shrinks by the overlap's share of the form's height: 436 over a form
                // 1800 high gives a scale of about 0.76.
                scaleSoftInput = 1 - translationSoftInput / mScrollView.getMeasuredHeight();
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivLogo, "scaleY", scaleSoftInput);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivLogo, "scaleX", scaleSoftInput);
                // The form rises by two thirds of the overlap and the input block by one third;
                // with an overlap of 436 that is about 291 and 145 pixels.
                ObjectAnimator transY = ObjectAnimator.ofFloat(mScrollView, "translationY", -translationSoftInput * 2 / 3);
                ObjectAnimator transYInput = ObjectAnimator.ofFloat(llInput, "translationY", -translationSoftInput / 3);
                set.setDuration(Ani_TIME);
                set.playTogether(scaleY, scaleX, transY, transYInput);
                set.start();
            }

            @Override
            public void keyBoardHide(int softInputHeight) {
                // Animates every view back to scale 1 and translation 0, whatever the last show
                // computed.
                translationSoftInput = 0;
                scaleSoftInput = 1;
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivLogo, "scaleY", scaleSoftInput);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivLogo, "scaleX", scaleSoftInput);
                ObjectAnimator transY = ObjectAnimator.ofFloat(mScrollView, "translationY", translationSoftInput);
                ObjectAnimator transYInput = ObjectAnimator.ofFloat(llInput, "translationY", translationSoftInput);
                set.setDuration(Ani_TIME);
                set.playTogether(scaleY, scaleX, transY, transYInput);
                set.start();
            }
        });
        email.getInput().addTextChangedListener(this);
        passwrod.getInput().addTextChangedListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.user_activity_login;
    }

    public void checkCanLogin() {
        // Both fields are trimmed first; the account may be either an email or a mobile number,
        // and the password must satisfy isPassword.
        if ((UserVerifyUtil.isEmail(email.getText().trim()) || UserVerifyUtil.isMobileNumber(email.getText().trim())) && UserVerifyUtil.isPassword(passwrod.getText().toString().trim())) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.email_sign_in_button) {
            if (!isClickLogin) {
                isClickLogin = true;
                // The isClickLogin check drops taps made while a login request is still waiting
                // for its result.
                mPresenter.doLogin(email.getText(), passwrod.getText());
            }
        } else if (v.getId() == R.id.tv_forgot_pwd) {
            // Forgot password and register open the same screen, told apart only by request code 1
            // or 0.
            ResetByMobileActivity.startActivityForResult(this, 1);
        } else if (v.getId() == R.id.tv_register) {
            ResetByMobileActivity.startActivityForResult(this, 0);
        }
    }

    @Override
    public void showLoading() {
        DialogUtil.showLoading(this, "", true);
    }

    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        playToast(errorMsg);
    }

    @Override
    public void loginSuccess() {
        // Clears the tap guard, confirms with a toast and routes to the home screen.
        isClickLogin = false;
        playToast(R.string.user_login_success);
        RouterRuler.getInstance().startHomeActivity(this);
    }

    @Override
    public void loginFailed(int errorCode, String info) {
        isClickLogin = false;
        // For error code 54, info is parsed as JSON and the phone and email under its "data"
        // object are copied into a VerifyModeBean, which opens the authentication screen under
        // "VERIFY_MODE". The mode is 1 when the typed account is an email, 0 when it is a mobile
        // number, and left unset otherwise. If info is not valid JSON, the exception is caught and
        // no screen opens.
        if (errorCode == 54) {
            try {
                VerifyModeBean bean = new VerifyModeBean();
                JSONObject object = new JSONObject(info);
                if (object.has("data")) {
                    JSONObject jsonObject = object.optJSONObject("data");
                    if (jsonObject != null && jsonObject.has("phone")) {
                        bean.setPhone(jsonObject.optString("phone"));
                    }
                    if (jsonObject != null && jsonObject.has("email")) {
                        bean.setEmail(jsonObject.optString("email"));
                    }
                }
                if (UserVerifyUtil.isEmail(email.getText().toString().trim())) {
                    bean.setMode(1);
                } else if (UserVerifyUtil.isMobileNumber(email.getText().toString().trim())) {
                    bean.setMode(0);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("VERIFY_MODE", bean);
                RouterRuler.getInstance().startAuthenticationActivity(this, bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Any other code shows the text the Brareto error table holds for that code.
            showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(errorCode, R.string.user_action_sign_in));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so a dialog still on screen is closed as well.
        DialogUtil.dismissDialog();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The account and password fields share this watcher, so any edit to either one re-checks
        // the button state.
        checkCanLogin();
    }
}

/*
 * Screen that either creates a sub-account or renames an existing one, chosen by an integer mode
 * and an optional SubAccount passed in the launching Intent. initView reads the mode and sets up
 * the form for it. Every text change and every onResume re-runs checkInfo, which enables the
 * confirm button only when the form meets the current mode's rules. A confirm click goes to
 * addPersonnel or editPersonnel, each of which calls the remote user manager with a callback. On
 * success both go through operateSucceed, which posts RefreshPersonnelMessage on the EventBus so a
 * subscribed list can reload, then closes the screen.
 */
package com.brareto.scrubbercustom.personnel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.eventbusentity.RefreshPersonnelMessage;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.SubAccount;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.AppUtils;
import com.velrivik.lib.common.utils.TextViewUtils;
import com.velrivik.lib.common.utils.UserVerifyUtil;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import org.greenrobot.eventbus.EventBus;

public class AddPersonnelActivity extends BaseActivity implements TextWatcher {
    private static final String EXTRA_OPERATE = "operate";
    private static final String EXTRA_INFO = "info";
    private static final int EXTRA_ADD = 1;
    private static final int EXTRA_EDIT = 2;
    /**
     * Mode read in initView. checkInfo and onClick both switch on it, so a value other than
     * EXTRA_ADD or EXTRA_EDIT leaves the button state untouched and makes confirm do nothing.
     */
    private int operate;
    private EditText etcleanername, etid;
    private TextView tvpassword;
    /**
     * Account being edited, or null in add mode because startAddPersonnelActivity passes null for
     * it.
     */
    private SubAccount subAccount;
    private View line;
    private Button btnconfirm;
    private LinearLayout layoutpassword;

    public static void startAddPersonnelActivity(Context context) {
        start(context, EXTRA_ADD, null);
    }

    public static void startEditPersonnelActivity(Context context, SubAccount subAccount) {
        start(context, EXTRA_EDIT, subAccount);
    }

    /**
     * Both public starters route through here so the extras keys stay in one place; info may be
     * null, and the add path relies on that.
     */
    private static void start(Context context, int operate, SubAccount info) {
        Intent intent = new Intent(context, AddPersonnelActivity.class);
        intent.putExtra(EXTRA_OPERATE, operate);
        intent.putExtra(EXTRA_INFO, info);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // getParcelableExtra returns null when the extra holds null, as it does in add mode, so
        // every later use of subAccount checks for null.
        subAccount = getIntent().getParcelableExtra(EXTRA_INFO);
        btnconfirm = (Button) findViewById(R.id.btn_confirm);
        layoutpassword = (LinearLayout) findViewById(R.id.layout_password);
        tvpassword = (TextView) findViewById(R.id.tv_password);
        line = findViewById(R.id.line);
        etid = (EditText) findViewById(R.id.et_id);
        etcleanername = (EditText) findViewById(R.id.et_cleanername);

        setLeftText(getString(R.string.cancel));
        // Falls back to add mode when the Intent carries no operate extra.
        operate = getIntent().getIntExtra(EXTRA_OPERATE, EXTRA_ADD);
        switch (operate) {
            case EXTRA_ADD:
                setTitleName(R.string.personnel_add);
                btnconfirm.setText(getResources().getString(R.string.save_and_send));
                break;
            case EXTRA_EDIT:
                if (subAccount != null) {
                    etcleanername.setText(subAccount.getUserName());
                    // The id field shows the phone when one is present, otherwise the email,
                    // otherwise an empty string.
                    String phone = "";
                    if (!TextUtils.isEmpty(subAccount.getPhone())) {
                        phone = subAccount.getPhone();
                    } else if (!TextUtils.isEmpty(subAccount.getEmail())) {
                        phone = subAccount.getEmail();
                    }
                    etid.setText(phone);
                }
                setTitleName(R.string.personnel_edit);
                btnconfirm.setText(getResources().getString(R.string.user_save));
                // In edit mode only the name can change: the id is dimmed, its drawables are
                // cleared, it is disabled, and the password row and divider are hidden.
                etid.setTextColor(getResources().getColor(R.color.c_white40));
                layoutpassword.setVisibility(View.GONE);
                TextViewUtils.setTextViewDrawable(this, etid, 0, 0, 0, 0);
                etid.setEnabled(false);
                line.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checking on resume sets the button state from the current field contents, including
        // any text prefilled in initView.
        checkInfo();
    }

    @Override
    protected void initListener() {
        // The activity is the text watcher for both fields, so a change in either one re-validates
        // the whole form through afterTextChanged.
        btnconfirm.setOnClickListener(this);
        etcleanername.addTextChangedListener(this);
        etid.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                switch (operate) {
                    case EXTRA_ADD:
                        addPersonnel();
                        break;
                    case EXTRA_EDIT:
                        editPersonnel();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void editPersonnel() {
        showLoading();
        if (subAccount != null) {
            // Only the trimmed-free display name is sent, keyed by the account's user id; the id
            // field's value is not used on this path.
            TBSdkManager.getTBUserManager().modifyNickname(subAccount.getUserId(), etcleanername.getText().toString(), new HttpFormatCallback<JsonObject>() {

                @Override
                public void onSuccess(IHttpBaseTask httpBaseTask, JsonObject t) {
                    operateSucceed(R.string.custom_save_succees);
                }

                @Override
                public void onFailure(IHttpBaseTask httpBaseTask, int code, String message) {
                    dismissLoading();
                    // The error code and the edit string resource are handed to the shared error
                    // describer to build the message shown.
                    showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.custom_edit));
                }
            });
        }
    }

    /**
     * Shared success path for both modes; the refresh event is posted before finish, so a
     * subscribed list reloads whether or not this screen is still visible.
     */
    private void operateSucceed(int message) {
        dismissLoading();
        playToast(message);
        EventBus.getDefault().post(new RefreshPersonnelMessage());
        AddPersonnelActivity.this.finish();
    }

    private void checkInfo() {
        switch (operate) {
            case EXTRA_ADD:
                // Add mode needs the id to be a valid email or mobile number and the trimmed name
                // to be 1 to 16 characters long; e.g. "  ab  " trims to length 2 and passes, while
                // a 17-character name disables the button.
                if (!(UserVerifyUtil.isEmail(etid.getText().toString()) || UserVerifyUtil.isMobileNumber(etid.getText().toString())) || etcleanername.getText().toString().
                        trim().length() == 0 || etcleanername.getText().toString().trim().length() > 16) {
                    btnconfirm.setEnabled(false);
                } else {
                    btnconfirm.setEnabled(true);
                }
                break;
            case EXTRA_EDIT:
                // Edit mode checks only the name, because the id field is disabled.
                if (etcleanername.getText().toString().
                        trim().length() == 0 || etcleanername.getText().toString().trim().length() > 16) {
                    btnconfirm.setEnabled(false);
                } else {
                    btnconfirm.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    private void addPersonnel() {
        showLoading();
        // Trimmed values of the id, the password view's text and the name are sent, together with
        // the boolean false.
        TBSdkManager.getTBUserManager().addNewAccount(etid.getText().toString().trim(), tvpassword.getText().toString().
                trim(), etcleanername.getText().toString().trim(), false, new HttpFormatCallback<JsonObject>() {

            @Override
            public void onSuccess(IHttpBaseTask httpBaseTask, JsonObject t) {
                // finish only schedules the close, so the field reads that follow still see the
                // entered values.
                operateSucceed(R.string.custom_add_succees);
                // The recipient is prefilled only when the id is a mobile number; for an email id
                // an empty recipient is passed to sendMessage.
                String phone = UserVerifyUtil.isMobileNumber(etid.getText().toString()) ? etid.getText().toString().trim() : "";
                // The body is the tip string, four line breaks, then an id line and a
                // default-password line built from string resources and the trimmed field values.
                AppUtils.sendMessage(AddPersonnelActivity.this, phone, getString(R.string.custom_short_msg_tip) + "\n\n\n\n" + getString(R.string.id) + "：" +
                        etid.getText().toString().trim() + "\n\n" + getString(R.string.default_password) + "：" + tvpassword.getText().toString().trim());
            }

            @Override
            public void onFailure(IHttpBaseTask httpBaseTask, int code, String message) {
                dismissLoading();
                showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.personnel_add));
            }
        });
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; network calls go straight to the SDK manager.
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_add_personnel;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text direction can only be set on API 17 and above, so older devices only get the
        // re-check below.
        if (Build.VERSION.SDK_INT >= 17) {
            // s is whichever field changed, but both fields are realigned by its emptiness: when
            // empty they use left gravity with right-to-left direction, otherwise right gravity
            // with left-to-right direction.
            if (TextUtils.isEmpty(s.toString())) {
                etcleanername.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                etcleanername.setTextDirection(View.TEXT_DIRECTION_RTL);
                etid.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                etid.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                etcleanername.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                etcleanername.setTextDirection(View.TEXT_DIRECTION_LTR);
                etid.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                etid.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }
        checkInfo();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}

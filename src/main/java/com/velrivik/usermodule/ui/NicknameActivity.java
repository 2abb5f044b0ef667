/*
 * Lets the signed-in user edit the nickname: the field is pre-filled from the TB user manager's
 * login data, the save button is enabled only while the trimmed text is not empty, and the clear
 * icon shows only while the field has focus and holds text. Saving sends the trimmed name to
 * UpdateUserPresenter.updateNickname; on success a toast confirms and the screen closes, and on
 * failure the error is shown as a toast.
 */
package com.velrivik.usermodule.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.UpdateUserPresenter;
import com.velrivik.usermodule.presenter.contract.UpdateUserContract;

@Route(path = "/user/NicknameActivity")
public class NicknameActivity extends BaseActivity<UpdateUserPresenter, UpdateUserContract.View> implements UpdateUserContract.View {

    private Button mEmailSignInButton;
    private EditText edtNickname;
    private ImageView ivDelete;
    /**
     * Tracks the field's focus so checkNickName changes the clear icon only while the field is
     * focused.
     */
    private boolean isFocus;
    /**
     * Loaded in initData and read in initListener, so initData must have run first.
     */
    private TBUser info;

    @Override
    public UpdateUserPresenter initPresenter() {
        return new UpdateUserPresenter();
    }

    @Override
    protected void initView() {
        setTitleName(R.string.user_update_nickname);
        mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        edtNickname = findViewById(R.id.edt_nickname);
        ivDelete = findViewById(R.id.iv_delete);
    }

    @Override
    protected void initData() {
        info = TBSdkManager.getTBUserManager().getLoginData();
    }

    @Override
    protected void initListener() {
        mEmailSignInButton.setOnClickListener(this);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the watcher, which disables the save button.
                edtNickname.setText("");
                ivDelete.setVisibility(View.GONE);
            }
        });

        edtNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                isFocus = b;
                ivDelete.setVisibility(b ? View.VISIBLE : View.GONE);
                if (b) {
                    // The line under the field turns blue while it has focus and goes back to a
                    // faint colour when it loses focus.
                    findViewById(R.id.line).setBackgroundColor(getResources().getColor(R.color.c_0086e0));
                } else {
                    findViewById(R.id.line).setBackgroundColor(getResources().getColor((R.color.c_19ffffff)));
                }
            }
        });

        edtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkNickName(s);
            }
        });

        // The watcher is attached first, so setting the stored name runs checkNickName and sets
        // the button's starting state; the cursor is then moved to the end.
        edtNickname.setText(info.getUserName());
        edtNickname.setSelection(edtNickname.getText().length());
    }

    private void checkNickName(CharSequence text) {
        // Text made only of spaces counts as empty, so such a name cannot be saved.
        if (TextUtils.isEmpty(text.toString().trim())) {
            mEmailSignInButton.setEnabled(false);
            if (isFocus) {
                ivDelete.setVisibility(View.GONE);
            }
        } else {
            mEmailSignInButton.setEnabled(true);
            if (isFocus) {
                ivDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mEmailSignInButton) {
            // The name is trimmed before sending, matching the check in checkNickName.
            mPresenter.updateNickname(edtNickname.getText().toString().trim());
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.user_activity_nickame;
    }

    @Override
    public void showLoading() {
        DialogUtil.showLoading(this, "");
    }

    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void updateSuccess() {
        playToast(getString(R.string.user_save_success));
        // Closes the screen once the new nickname is saved.
        onBackPressed();
    }

    @Override
    public void LoginOutSuccess() {

    }

    @Override
    public void showErrorMsg(String error) {
        // Presenter errors are shown as a toast, and the screen stays open for another try.
        playToast(error);
    }
}

/*
 * Feedback form where the user picks a category in a radio group, types text and submits. The
 * chosen category is kept in feedbackType, which starts as the app type, and the text watcher
 * enables the commit button only while the trimmed text is non-empty. Commit passes both values to
 * FeedBackPresenter, which calls feedbackSucceed or showErrorMsg when the request ends.
 */
package com.velrivik.settingmodule.feedback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.settingmodule.R;

public class FeedBackActivity extends BaseActivity<FeedBackPresenter,FeedBackView> implements TextWatcher, RadioGroup.OnCheckedChangeListener, FeedBackView {
    private EditText et_feedback;
    private RadioGroup radioGroup;
    private Button commitBtn;
    /**
     * Holds one of FeedBackPresenter's type constants, never a radio button id.
     */
    private int feedbackType;

    @Override
    public FeedBackPresenter initPresenter() {
        return new FeedBackPresenter();
    }


    @Override
    protected void initView() {
        setTitleName(R.string.setting_feedback);

        commitBtn = findViewById(R.id.commit);
        et_feedback = findViewById(R.id.et_feedback);
        radioGroup = findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        feedbackType = FeedBackPresenter.FEEDBACK_TYPE_APP;
    }

    /**
     * Uses commitBtn and et_feedback, so initView must have bound them first.
     */
    @Override
    protected void initListener() {
        commitBtn.setOnClickListener(this);
        et_feedback.addTextChangedListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit) {
            mPresenter.commitFeedBack(feedbackType,et_feedback.getText().toString().trim());
        }
    }


    public void checkInput() {
        // Whitespace-only input counts as empty, so three spaces keep the button disabled, which
        // matches the trimmed text that onClick sends.
        if (TextUtils.isEmpty(et_feedback.getText().toString().trim())) {
            commitBtn.setEnabled(false);
        } else {
            commitBtn.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkInput();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any other checked id leaves the previous type in place.
        if (i == R.id.rb_app) {
            feedbackType = FeedBackPresenter.FEEDBACK_TYPE_APP;
        } else if (i == R.id.rb_device) {
            feedbackType = FeedBackPresenter.FEEDBACK_TYPE_DEVICE;
        }
    }

    @Override
    public void feedbackSucceed() {
        // The toast text is two resources joined with no separator, and the screen then closes.
        playToast(getResources().getString(R.string.setting_commit) + getResources().getString(R.string.user_success));
        finish();
    }
}

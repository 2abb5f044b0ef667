/*
 * Shows a message home screen with three tappable rows, each opening a different list. The device
 * and system rows both open MessageListActivity and differ only in the integer sent under the
 * message_type extra. The task row opens CleanerMessageListActivity with no extra. No presenter is
 * used and initData does nothing, so the screen holds no state beyond its three row views.
 */
package com.brareto.cleaner.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.brareto.cleaner.R;
import com.brareto.scrubbercustom.message.MessageListActivity;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;

public class CleanerMessageActivity extends BaseActivity {
    private LinearLayout llDeviceMessage;
    private LinearLayout llTaskMessage;
    private LinearLayout llSystemMessage;

    @Override
    protected int getLayout() {
        return R.layout.cleaner_activity_for_message;
    }

    @Override
    public BasePresenter initPresenter() {
        // Returning null runs this screen without a presenter.
        return null;
    }

    @Override
    protected void initView() {
        llDeviceMessage = (LinearLayout) findViewById(R.id.ll_device_message_btn_for_cleaner);
        llTaskMessage = (LinearLayout) findViewById(R.id.ll_task_message_btn_for_cleaner);
        llSystemMessage = (LinearLayout) findViewById(R.id.ll_system_message_btn_for_cleaner);

        // tvTitle is inherited from BaseActivity rather than looked up in this layout.
        tvTitle.setText(getResources().getString(R.string.cleaner_message_home_page_title));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        llDeviceMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CleanerMessageActivity.this, MessageListActivity.class);
                // device message type
                intent.putExtra("message_type", 1048577);
                startActivity(intent);
            }
        });

        llTaskMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Task messages have their own list screen, so no message_type extra is sent.
                Intent intent = new Intent(CleanerMessageActivity.this, CleanerMessageListActivity.class);
                startActivity(intent);
            }
        });

        llSystemMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CleanerMessageActivity.this, MessageListActivity.class);
                // system message type
                intent.putExtra("message_type", 1048580);
                startActivity(intent);
            }
        });
    }
}

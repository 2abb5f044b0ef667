/*
 * Shows four buttons that open the device, rent, task and system message lists, and shows or hides
 * three of them according to the permission codes it receives. While the screen is in the
 * foreground it is registered with AuthManager as an observer, and observerUpdate rebuilds the
 * visibility of the device, rent and task buttons from the codes passed in. Taps come back through
 * onClick, which calls the matching static start helper on MessageListActivity.
 */
package com.brareto.scrubbercustom.message;

import android.view.View;

import com.brareto.scrubbercustom.R;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.auth.ObserverListener;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;

import java.util.List;

public class MessageActivity extends BaseActivity implements ObserverListener {
    @Override
    protected void initView() {
        setTitleName(R.string.custom_message);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // The activity itself is the listener for all four buttons, so every id registered here
        // must have a branch in onClick or the tap does nothing.
        findViewById(R.id.btn_device_message).setOnClickListener(this);
        findViewById(R.id.btn_rent_message).setOnClickListener(this);
        findViewById(R.id.btn_task_message).setOnClickListener(this);
        findViewById(R.id.btn_system_message).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the removal in onPause, so permission updates only reach
        // this screen while it is visible; dropping either call would leave the pair unbalanced.
        AuthManager.getInstance().add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AuthManager.getInstance().remove(this);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, and then the id picks which message list to open.
        super.onClick(v);
        if (v.getId() == R.id.btn_device_message) {
            MessageListActivity.startDeviceMessageActivity(MessageActivity.this);

        } else if (v.getId() == R.id.btn_rent_message) {
            MessageListActivity.startRentMessageActivity(MessageActivity.this);

        } else if (v.getId() == R.id.btn_task_message) {
            MessageListActivity.startTaskMessageActivity(MessageActivity.this);

        } else if (v.getId() == R.id.btn_system_message) {
            MessageListActivity.startSystemMessageActivity(MessageActivity.this);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_message;
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen sends no requests, so no presenter is created.
        return null;
    }

    @Override
    public void observerUpdate(List<String> data) {
        // All three buttons are hidden first, so any code missing from the list keeps its button
        // hidden. For example, data holding only INFO_LIST_TASK leaves the task button and the
        // system button visible. The system button is never changed by this method.
        findViewById(R.id.btn_device_message).setVisibility(View.GONE);
        findViewById(R.id.btn_rent_message).setVisibility(View.GONE);
        findViewById(R.id.btn_task_message).setVisibility(View.GONE);
        if (data.contains(AppPermissionCode.INFO_LIST_DEVICE)) {
            findViewById(R.id.btn_device_message).setVisibility(View.VISIBLE);
        }
        if (data.contains(AppPermissionCode.INFO_LIST_TASK)) {
            findViewById(R.id.btn_task_message).setVisibility(View.VISIBLE);
        }
        if (data.contains(AppPermissionCode.INFO_LIST_RENT)) {
            findViewById(R.id.btn_rent_message).setVisibility(View.VISIBLE);
        }
    }
}

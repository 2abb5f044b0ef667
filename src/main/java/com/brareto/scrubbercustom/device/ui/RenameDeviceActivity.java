/*
 * Lets the user rename a device. The id given to start is resolved to a TBDevice through the SDK's
 * device manager, and the text field is prefilled with the device's current name. A text watcher
 * enables Save only for a name that is not blank. On Save the trimmed name is sent with
 * deviceRename; success posts DeviceListRefreshMessage and closes the screen. The clear icon is
 * shown only while the field has focus and holds text.
 */
package com.brareto.scrubbercustom.device.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.eventbusentity.DeviceListRefreshMessage;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.common.base.BaseActivity;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.DialogUtil;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import org.greenrobot.eventbus.EventBus;

public class RenameDeviceActivity extends BaseActivity {
    /**
     * The intent key shared by start and initData.
     */
    public static final String EXTRA_DEVICEID = "deviceid";
    private EditText edt_devicename;
    private Button btn_save;
    /**
     * Null when the device manager knows no device for the given id; Save then does nothing.
     */
    private TBDevice mDevice;
    private ImageView ivDelete;
    /**
     * Mirrors the field's focus so that checkNickName only changes the clear icon while the field
     * is focused.
     */
    private boolean isFocus;

    public static void start(Context context, String deviceid) {
        Intent intent = new Intent(context, RenameDeviceActivity.class);
        intent.putExtra(EXTRA_DEVICEID, deviceid);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitleName(R.string.device_update_devicename);
        btn_save = (Button) findViewById(R.id.btn_save);
        edt_devicename = (EditText) findViewById(R.id.edt_devicename);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
    }

    @Override
    protected void initData() {
        String mDeviceId = getIntent().getStringExtra(EXTRA_DEVICEID);
        // The id extra is only used for this lookup; the rename request later uses the id of the
        // device that is found.
        mDevice = TBSdkManager.getTBDeviceManager().getDeviceByDeviceId(mDeviceId);
    }

    @Override
    protected void initListener() {
        // The activity itself is the click listener, and its onClick override tells the Save
        // button apart from other views.
        btn_save.setOnClickListener(this);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, so checkNickName also disables Save.
                edt_devicename.setText("");
                ivDelete.setVisibility(View.GONE);
            }
        });
        edt_devicename.addTextChangedListener(new TextWatcher() {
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
        // Set after the watcher is attached, so checkNickName runs for the initial text. A missing
        // device gives an empty field and a disabled Save.
        edt_devicename.setText(mDevice != null ? mDevice.getDeviceName() : "");
        // Puts the cursor after the prefilled name.
        edt_devicename.setSelection(edt_devicename.getText().length());

        edt_devicename.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isFocus= hasFocus;
                // Gaining focus shows the clear icon whatever the text is; checkNickName only
                // adjusts it on later edits.
                ivDelete.setVisibility( hasFocus ? View.VISIBLE : View.GONE);
                if (hasFocus) {
                    // The underline below the field turns to the accent color while the field is
                    // focused and back to the divider color otherwise.
                    findViewById(R.id.line).setBackgroundColor(getResources().getColor(com.velrivik.lib.common.R.color.c_26a5ff));
                } else {
                    findViewById(R.id.line).setBackgroundColor(getResources().getColor(com.velrivik.lib.common.R.color.c_divider));
                }
            }
        });

    }

    private void checkNickName(CharSequence s) {
        // The text is trimmed first, so a name of only spaces counts as empty and keeps Save
        // disabled.
        if (TextUtils.isEmpty(s.toString().trim())) {
            btn_save.setEnabled(false);
            if(isFocus){
                ivDelete.setVisibility(View.GONE);
            }
        } else {
            btn_save.setEnabled(true);
            if(isFocus){
                ivDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for any click; only the Save button starts a rename, and only
        // when a device was found.
        if (v == btn_save) {
            if (null != mDevice) {
                showLoading();
                TBSdkManager.getTBDeviceManager()
                        .deviceRename(mDevice.getId(), edt_devicename.getText().toString().trim(), new HttpFormatCallback<JsonObject>() {
                            @Override
                            public void onSuccess(IHttpBaseTask task, JsonObject data) {
                                dismissLoading();
                                playToast(R.string.custom_update_succees);
                                // Subscribers such as RentDeviceFragment mark their lists for
                                // reload, and finish then closes this screen.
                                EventBus.getDefault().post(new DeviceListRefreshMessage());
                                finish();
                            }

                            @Override
                            public void onFailure(IHttpBaseTask task, int code, String message) {
                                dismissLoading();
                                // The error text comes from the shared error-description helper,
                                // built from the code and the rename title resource; the screen
                                // stays open so the user can retry.
                                showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(code, R.string.device_update_devicename));
                            }
                        });
            }
        }
    }

    @Override
    public void showLoading() {
        // Shows the library loading dialog with an empty message for the duration of the request.
        DialogUtil.showLoading(this, "");
    }

    @Override
    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showErrorMsg(String msg) {
        playToast(msg);
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_activity_device_rename;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}

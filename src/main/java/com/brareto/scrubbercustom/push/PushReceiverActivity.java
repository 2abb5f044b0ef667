package com.brareto.scrubbercustom.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.velrivik.lib.common.utils.ActivityManager;

/**
 * 描述:点击推送消息的 Activity，仅负责启动对应类型的页面
 */
public class PushReceiverActivity extends Activity {
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_DATA = "extra_data";
    private static final int DEFAULT_TYPE = 0x10000001; // 默认类型

    /**
     * Packs the push type and its JSON payload as extras, which handPushMsg reads back by the same
     * keys.
     */
    public static void start(Context context, int type, String jsonData) {
        Intent intent = new Intent(context, PushReceiverActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_DATA, jsonData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        handPushMsg();
    }

    private void handPushMsg() {
        // A missing type extra falls back to DEFAULT_TYPE, and a missing data extra arrives as
        // null.
        // pushToActivity starts the screen from the current activity, which is this one while it
        // dispatches (from a notification no other screen may be open).
        ActivityManager.getManager().addActivity(this);
        BraretoUtil.pushToActivity (getIntent().getIntExtra(EXTRA_TYPE, DEFAULT_TYPE), getIntent().getStringExtra(EXTRA_DATA));
        ActivityManager.getManager().removeActivity(this);
        // The activity finishes right after dispatching, so it never stays on the back stack as a
        // screen of its own.
        finish();
    }
}

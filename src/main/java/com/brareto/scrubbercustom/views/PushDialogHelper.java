/*
 * Shows at most one top dialog at a time over the current activity, built from a JSON payload, and
 * hides it automatically after five seconds. The single shared instance keeps the last message
 * type and payload, so a tap on the dialog forwards them to BraretoUtil.pushToActivity.
 */
package com.brareto.scrubbercustom.views;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.brareto.scrubbercustom.utils.BraretoUtil;
import com.velrivik.lib.common.utils.ActivityManager;
import com.velrivik.lib.common.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDialogHelper implements View.OnClickListener {

    /**
     * Holder class: the instance is created when getInstance first touches Builder.
     */
    private static class Builder {
        private static PushDialogHelper Instance = new PushDialogHelper();
    }

    public static PushDialogHelper getInstance() {
        return Builder.Instance;
    }

    private PushDialogHelper() {
    }

    private CommonTopDialog commonTopDialog;
    private int msgType;
    private String data;

    /**
     * Bound to the main looper, so the auto-dismiss runs on the UI thread whichever thread calls
     * show.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onClick(View view) {
        BraretoUtil.pushToActivity(msgType, data);
    }

    public void show(int msgType, String data) {


        // The fields are updated before parsing, so a malformed payload leaves the old dialog up
        // but changes what a tap on it forwards.
        this.msgType = msgType;
        this.data = data;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String title = jsonObject.optString("title");
            String desc = jsonObject.optString("desc");
            if (commonTopDialog != null && commonTopDialog.isShowing()) {
                commonTopDialog.dismiss();
            }
            commonTopDialog = new CommonTopDialog(ActivityManager.getManager().getCurrentActivity(), title, "", desc, this);
            LogHelper.i("1111", "!commonTopDialog.isShowing()=" + !commonTopDialog.isShowing());
            // Clearing pending posts first restarts the five-second timer for each new message, so
            // an older timer cannot close the new dialog early.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogHelper.i("1111", "run()");
                    if (commonTopDialog != null && commonTopDialog.isShowing()) {
                        commonTopDialog.dismiss();
                    }
                    handler.removeCallbacksAndMessages(null);
                }
            }, 5000);
            LogHelper.i("1111", "show()");
            // By now the old dialog is dismissed and the timer posted, so an empty or missing
            // title (optString returns "") leaves nothing on screen.
            if (ActivityManager.getManager().getCurrentActivity().isDestroyed() || TextUtils.isEmpty(title)) {
                return;
            }
            commonTopDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

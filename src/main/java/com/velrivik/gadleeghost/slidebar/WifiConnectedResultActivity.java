/*
 * Opened from LocalControlActivity when the Wi-Fi receiver reports a connection; it starts
 * LocalControlActivity again without showing any content and finishes itself at once.
 */
package com.velrivik.gadleeghost.slidebar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

public class WifiConnectedResultActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        handPushMsg();
    }

    private void handPushMsg(){
        startActivity(new Intent(this, LocalControlActivity.class));
        finish();
    }
}

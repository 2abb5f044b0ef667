/*
 * Opens a help page in a web view: start packs the given URL into an intent extra, and getWebUrl
 * reads that extra back when the base web activity asks what to load. The title is fixed to the
 * help string, and the page, progress and error callbacks are left empty.
 */
package com.velrivik.settingmodule.help;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.velrivik.lib.common.base.BaseWebActivity;
import com.velrivik.settingmodule.R;

public class HelpActivity extends BaseWebActivity {

    private final String TAG = getClass().getSimpleName();
    public static final String PARAMS_URL = "params_url";

    /**
     * Does nothing when context is null; a null url is still passed along and reaches getWebUrl as
     * null.
     */
    public static void start(Context context, String url) {
        if(context == null) return;
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra(PARAMS_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleName(R.string.setting_help);
    }

    @Override
    protected String getWebUrl() {
        String url = getIntent().getStringExtra(PARAMS_URL);
        // String.valueOf logs a missing extra as the text "null".
        Log.i(TAG, String.valueOf(url));
        return url;
    }

    @Override
    protected void receivedTitle(WebView view, String title) {

    }

    @Override
    protected void pageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    protected void pageFinished(WebView view, String url) {

    }

    @Override
    protected void progressChanged(WebView view, int newProgress) {

    }

    @Override
    protected boolean jsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /**
     * Returns true for every URL without looking at it.
     */
    @Override
    protected boolean overrideUrlLoading(WebView view, String url) {
        return true;
    }

    @Override
    protected void onError(WebView view, int errorCode, String description, String failingUrl) {

    }
}

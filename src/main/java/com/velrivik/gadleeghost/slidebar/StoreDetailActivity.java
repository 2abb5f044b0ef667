/*
 * Shows a web page whose address and title come from the extras of the starting intent, as set by
 * BraretoStoreActivity. The extras are read before super.onCreate, so both fields hold the
 * intent's values before any base-class work in onCreate runs. The other web hooks take no action.
 */
package com.velrivik.gadleeghost.slidebar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.velrivik.lib.common.base.BaseWebActivity;

public class StoreDetailActivity extends BaseWebActivity {

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";

    private String url = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getStringExtra returns null for a missing extra, which replaces the empty defaults.
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initView() {
        super.initView();
        // The title from the intent stays in place because receivedTitle ignores the page's own
        // title.
        setTitleName(title);
    }

    @Override
    protected String getWebUrl() {
        return url;
    }

    @Override
    protected void pageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    protected void pageFinished(WebView view, String url) {

    }

    @Override
    protected void onError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    protected void progressChanged(WebView view, int newProgress) {

    }

    @Override
    protected boolean jsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    protected void receivedTitle(WebView view, String title) {

    }

    @Override
    protected boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }
}

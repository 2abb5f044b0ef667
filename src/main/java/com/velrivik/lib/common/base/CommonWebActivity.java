/*
 * A plain web page reached through the router. It reads the address and title from the launching
 * intent's extras, shows the title, and implements every BaseWebActivity hook as a no-op. The
 * alert and link hooks return false, so the WebView keeps its default dialog and loads links
 * itself.
 */
package com.velrivik.lib.common.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrivik.lib.common.arouter.RouterRuler;

/**
 * A web page with the title and address RouterRuler.startCommonWebActivity hands on.
 */
@Route(path = RouterRuler.ROUTERPATH_COMMON_WEBACTIVITY)
public class CommonWebActivity extends BaseWebActivity {

    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so the fields are set before any base-class
        // setup uses them. A missing extra leaves the field null, and a null address loads
        // nothing.
        url = getIntent().getStringExtra("EXTRA_URL");
        title = getIntent().getStringExtra("EXTRA_TITLE");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView, so the WebView is already set up when the title is set.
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

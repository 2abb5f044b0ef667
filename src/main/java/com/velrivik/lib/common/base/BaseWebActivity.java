/*
 * Builds a web page screen on BaseActivity. initView finds the WebView, turns on JavaScript and
 * DOM storage, and routes the WebViewClient and WebChromeClient callbacks to abstract hooks;
 * initData loads the address from getWebUrl. Back presses walk the page history before leaving the
 * screen, and onDestroy destroys the WebView. Subclasses supply the address and every hook, and
 * the screen keeps no presenter.
 */
package com.velrivik.lib.common.base;

import android.graphics.Bitmap;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrivik.lib.common.R;

/**
 * Web page screen: loads getWebUrl() and hands the page and chrome events to the hooks.
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected WebView mWebView;

    @Override
    public BasePresenter initPresenter() {
        // Returns null: web screens have no presenter.
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The hook's result decides: true stops the WebView from loading the address
                // itself, false lets it load as usual.
                return overrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The superclass runs before each hook, so the WebView's default handling happens
                // first.
                super.onPageStarted(view, url, favicon);
                pageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                onError(view, errorCode, description, failingUrl);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                receivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The hook's result is returned directly. True means the page handles the alert
                // and must confirm or cancel the JsResult; false lets the WebView show its default
                // dialog.
                return jsAlert(view, url, message, result);
            }
        });
    }

    @Override
    protected void initData() {
        // mWebView is used without a check, so initView must already have run. A null address
        // loads nothing and leaves the page blank.
        String url = getWebUrl();
        if (url != null)
            mWebView.loadUrl(url);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onBackPressed() {
        // Goes back one page while history exists. For example, after two pages are opened from
        // the first, three presses are needed to leave the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Clearing the field after destroy makes the null check in onBackPressed skip the
            // WebView from then on.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    protected abstract String getWebUrl();

    protected abstract void receivedTitle(WebView view, String title);

    protected abstract void pageStarted(WebView view, String url, Bitmap favicon);

    protected abstract void pageFinished(WebView view, String url);

    protected abstract void progressChanged(WebView view, int newProgress);

    protected abstract boolean jsAlert(WebView view, String url, String message, JsResult result);

    protected abstract boolean overrideUrlLoading(WebView view, String url);

    protected abstract void onError(WebView view, int errorCode, String description, String failingUrl);
}

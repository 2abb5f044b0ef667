/*
 * Shows help content as a web page. Each public static entry point starts this activity with an
 * int help type in the intent. getWebUrl reads that type back and appends one of two fixed
 * document paths to the base address from HttpUrl.getH5Url(). The page's own title becomes the
 * screen title, and the other web hooks take no action.
 */
package com.velrivik.gadleeghost.slidebar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.velrivik.lib.cloud.constant.HttpUrl;
import com.velrivik.lib.common.base.BaseWebActivity;

public class HelpActivity extends BaseWebActivity {

    /**
     * Intent key under which start stores the help type, and getWebUrl reads it back.
     */
    private static final String EXTRA_HELPTYPE = "helptype";

    private static final int HELPTYPE_USEINSTRUCTION = 1;

    private static final int HELPTYPE_ERRORINSTRUCTION = 2;

    /**
     * Private so that callers choose the content only through startUseInstruction or
     * startErrorInstruction.
     */
    private static void start(Context context,int helptype) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra(EXTRA_HELPTYPE, helptype);
        context.startActivity(intent);
    }

    /**
     * 使用说明入口
     * */
    public static void startUseInstruction(Context context){
        start(context,HELPTYPE_USEINSTRUCTION);
    }

    /**
     * 故障原因入口
     * */
    public static void startErrorInstruction(Context context){
        start(context,HELPTYPE_ERRORINSTRUCTION);
    }

    @Override
    protected String getWebUrl() {
        // -1 is returned when the extra is absent, and it matches neither case.
        int helptype = getIntent().getIntExtra(EXTRA_HELPTYPE, -1);
        String weburl = null;
        switch (helptype){
            case HELPTYPE_USEINSTRUCTION://使用说明
                return HttpUrl.getH5Url() + "/braretoDoc/help_index.html";
            case HELPTYPE_ERRORINSTRUCTION://故障原因
                return HttpUrl.getH5Url() + "/braretoDoc/instructions_index.html";
        }
        // For any type other than 1 or 2 this is still null, so no page address is given.
        return weburl;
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
        // The HTML document's title is shown, so each help page names itself.
        setTitleName(title);
    }

    @Override
    protected boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }
}

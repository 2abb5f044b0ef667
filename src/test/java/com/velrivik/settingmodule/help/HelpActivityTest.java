/*
 * Builds the help screen with a url extra and checks the shell around it: the toolbar title, the
 * url handed to the WebView, and the activity's registration as the current one in
 * ActivityManager. A tap on the left toolbar view finishes the screen. Once the lifecycle is
 * driven to destroy, the manager reports no current activity. No cloud login is needed.
 */
package com.velrivik.settingmodule.help;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrivik.lib.common.utils.ActivityManager;
import com.velrivik.settingmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The help page opens in BaseActivity's shell (toolbar title, back) with the url in its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void opensUrlUnderTitleAndBackCloses() {
        // about:blank loads with no network, and the fragment keeps the url distinct for an exact
        // comparison.
        String url = "about:blank#help";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                .putExtra(HelpActivity.PARAMS_URL, url);
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class, intent).setup();
        HelpActivity activity = controller.get();

        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.setting_help), title.getText().toString());
        WebView webView = activity.findViewById(R.id.web_view);
        // The WebView shadow records the last url passed to loadUrl instead of rendering it.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertSame(activity, ActivityManager.getManager().getCurrentActivity());

        activity.findViewById(R.id.tv_left).performClick();
        assertTrue(activity.isFinishing());
        // Finishing does not run the remaining callbacks under Robolectric; the controller drives
        // them before ActivityManager drops the activity.
        controller.pause().stop().destroy();
        assertNull(ActivityManager.getManager().getCurrentActivity());
    }
}

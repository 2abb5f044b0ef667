/*
 * Checks the two closing calls of the shared ActivityManager on a plain Activity and a
 * HelpActivity. The plain Activity is added by hand, but the help screen is only created. The
 * later CloseActivity call finishing it therefore shows that the help screen entered the manager's
 * list while it was being set up.
 */
package com.velrivik.lib.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.velrivik.settingmodule.help.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

    /**
     * closeAllActivity finishes every open screen except those of the kept class; CloseActivity
     * finishes exactly the screens of one class.
     */
    @Test
    public void closeAllKeepsTheGivenClassAndCloseFinishesOneClass() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.getManager().addActivity(other);
        // HelpActivity is given a URL extra to load; "about:blank" is an empty page and needs no
        // network.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                .putExtra(HelpActivity.PARAMS_URL, "about:blank");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();

        // The class passed to closeAllActivity is the one that is kept, not the one that is
        // closed.
        ActivityManager.getManager().closeAllActivity(HelpActivity.class);
        assertTrue(other.isFinishing());
        assertFalse(help.isFinishing());

        ActivityManager.getManager().CloseActivity(HelpActivity.class);
        assertTrue(help.isFinishing());
    }
}

/*
 * Checks BraretoUtil's grading of rent end dates, the reminder text view it sets, and a
 * notification from an empty push. Dates are built relative to now with inDays, so each case keeps
 * the same distance from the current time whenever it runs.
 */
package com.brareto.scrubbercustom.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brareto.scrubbercustom.R;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.entity.InfoPush;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BraretoUtilTest {
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static String inDays(double days) {
        // Fractional days are allowed: 2.5 days adds 216,000,000 ms before the date is formatted
        // with seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + (long) (days * DAY)));
    }

    @Test
    public void rentEndsAreOverdueUnderThreeDaysOrFarOff() {
        // One day past gives -1, 2.5 days ahead gives 3 and 3.5 days ahead gives 4.
        assertEquals(-1, BraretoUtil.isLimited(inDays(-1)));
        assertEquals(3, BraretoUtil.isLimited(inDays(2.5)));
        assertEquals(4, BraretoUtil.isLimited(inDays(3.5)));
        // A date the pattern cannot read counts as far off.
        assertEquals(4, BraretoUtil.isLimited("2026-12-31"));
    }

    @Test
    public void theRentReminderShowsOnlyNearOrPastTheEnd() {
        TextView reminder = new TextView(RuntimeEnvironment.getApplication());
        BraretoUtil.setRentEndLimitedText(reminder, inDays(-1));
        assertEquals(View.VISIBLE, reminder.getVisibility());
        assertEquals(reminder.getContext().getString(R.string.device_rent_limited), reminder.getText().toString());

        // Ten days ahead hides the reminder.
        BraretoUtil.setRentEndLimitedText(reminder, inDays(10));
        assertEquals(View.GONE, reminder.getVisibility());
    }

    @Test
    public void aPushWithoutDataStillPostsItsNotification() {
        Context app = RuntimeEnvironment.getApplication();
        BraretoUtil.sendNotification(app, new InfoPush<JsonObject>());
        // Exactly one notification is posted although the push carries no data.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}

/*
 * Drives the screen through the main looper: opening and each text change are followed by idling
 * it. The rows helper lays the RecyclerView out tall enough that every result becomes a child. The
 * position comes from the location.latlng system property, and both location permissions are
 * granted before the first open.
 */
package com.brareto.scrubbercustom.task;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.entity.SearchAddressResult;
import com.brareto.scrubbercustom.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new task's work address: typing searches the places of the city found by location; the picked
 * place goes back with its position and into the history, which the next visit lists and can clear.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectWorkAddressActivityTest {

    @After
    public void tearDown() {
        // Cleared so the position set by a test does not carry into others in the same JVM.
        System.clearProperty("location.latlng");
    }

    private SelectWorkAddressActivity open() {
        SelectWorkAddressActivity activity = Robolectric.buildActivity(SelectWorkAddressActivity.class).setup().get();
        // Lets the work posted during setup, such as the location lookup, run before the screen is
        // returned.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static List<View> rows(Activity activity) {
        RecyclerView rec = activity.findViewById(R.id.rec);
        // A height of 4000 pixels lets every result row be created as a child at once; a shorter
        // list would drop rows from the count.
        rec.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rec.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rec.getChildCount(); i++) {
            rows.add(rec.getChildAt(i));
        }
        return rows;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.text_name)).getText().toString();
    }

    @Test
    public void searchPickAndHistory() {
        System.setProperty("location.latlng", "22.5405,113.9348");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SelectWorkAddressActivity activity = open();
        assertTrue(activity.findViewById(R.id.text_search).isEnabled());

        ((EditText) activity.findViewById(R.id.edit_search)).setText("南山区");
        // Idling lets the search started by the text change deliver its results to the list.
        ShadowLooper.idleMainLooper();
        List<View> rows = rows(activity);
        assertEquals(4, rows.size());
        View pick = null;
        for (View row : rows) {
            if (name(row).equals("世界之窗")) pick = row;
        }
        pick.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SearchAddressResult picked = shadowOf(activity).getResultIntent().getParcelableExtra("WorkCustomer");
        assertEquals("广东省深圳市南山区深南大道9037号", picked.getAddress());
        // The 1e-9 tolerance means the returned latitude must match the place's value exactly.
        assertEquals(22.5418, picked.getPoiInfo().location.latitude, 1e-9);

        SelectWorkAddressActivity again = open();
        rows = rows(again);
        // The second visit lists the history: the picked place, then the clear-history row.
        assertEquals(2, rows.size());
        assertEquals("世界之窗", name(rows.get(0)));
        assertEquals(again.getString(R.string.custom_clear_search_history), name(rows.get(1)));
        rows.get(1).performClick();
        assertEquals(0, rows(again).size());
        // A fresh open after clearing also lists nothing, so the clear outlives the screen.
        assertEquals(0, rows(open()).size());
    }
}

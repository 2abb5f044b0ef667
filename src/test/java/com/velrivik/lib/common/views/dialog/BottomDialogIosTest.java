/*
 * Opens the bottom menu dialog over a bare activity with two titled entries and lays out its
 * RecyclerView by hand so that row views exist. It then clicks the second row and checks that the
 * listener gets position 1 and that getItem(1) returns that entry. Tapping the cancel view must
 * dismiss the dialog. DialogUtil is the shared handle from which the test reads the dialog that is
 * showing.
 */
package com.velrivik.lib.common.views.dialog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrivik.lib.common.R;
import com.velrivik.lib.common.utils.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The bottom menu lists its entries through BaseAdapter and reports the tapped row's position.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomDialogIosTest {

    @Test
    public void listsMenusAndReportsTappedRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<DialogMenuData> menus = new ArrayList<>();
        for (String t : new String[]{"Camera", "Album"}) {
            DialogMenuData m = new DialogMenuData();
            m.setTitle(t);
            menus.add(m);
        }
        BottomDialogIos dialog = new BottomDialogIos(activity, menus);
        // A one-element array lets the lambda store the position, because a local captured by a
        // lambda must be effectively final.
        final int[] tapped = {-1};
        dialog.setItemClickListener((adapter, view, position) -> tapped[0] = position);
        dialog.show();
        // Runs the queued main-thread work so the dialog is up before DialogUtil is asked about
        // it.
        ShadowLooper.idleMainLooper();
        assertTrue(DialogUtil.isShowing());

        RecyclerView rec = DialogUtil.getDialog().findViewById(R.id.rec);
        // An explicit measure and layout in a box 480 pixels wide and up to 800 high makes the
        // adapter create and bind row views, so both rows can be counted and clicked.
        rec.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rec.layout(0, 0, 480, 800);
        assertEquals(2, rec.getChildCount());
        View second = rec.getChildAt(1);
        assertEquals("Album", ((TextView) second.findViewById(R.id.text_title)).getText().toString());
        second.performClick();
        assertEquals(1, tapped[0]);
        // The reported position indexes the same list, so getItem returns the entry that was
        // tapped.
        assertEquals("Album", dialog.getItem(tapped[0]).getTitle());

        // The cancel view dismisses the dialog, which isShowing then reports as closed.
        DialogUtil.getDialog().findViewById(R.id.text_cancel).performClick();
        assertFalse(DialogUtil.isShowing());
    }
}

/*
 * Builds the avatar picker without a login and checks its toolbar title, its Save label and its
 * RecyclerView grid. The grid has one cell per entry in Constant.avatar, and only the first cell
 * shows the check mark. Clicking the third cell moves the mark there and hides it on the first.
 * The left toolbar view finishes the screen. checkMark reads the visibility of iv_select in the
 * view holder bound at a position.
 */
package com.velrivik.usermodule.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrivik.lib.common.constant.Constant;
import com.velrivik.usermodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The avatar screen opens in BaseActivity's shell (title, Save, back) with the built-in avatars in
 * a CommonAdapter grid; a tap moves the single check mark.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarActivityTest {

    @Test
    public void gridOfAvatarsUnderTitleAndTapMovesSelection() {
        AvatarActivity activity = Robolectric.buildActivity(AvatarActivity.class).setup().get();
        // Idling runs the posted layout, so view holders exist for the positions read below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.user_profile_picture),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.user_save),
                ((TextView) activity.findViewById(R.id.tv_right)).getText().toString());

        RecyclerView grid = activity.findViewById(R.id.user_avatar_recycle);
        assertEquals(Constant.avatar.length, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, checkMark(grid, 0));
        assertEquals(View.GONE, checkMark(grid, 2));

        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // position 2 must already be laid out or this line throws.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Any work posted by the click runs before the marks are read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, checkMark(grid, 0));
        assertEquals(View.VISIBLE, checkMark(grid, 2));

        activity.findViewById(R.id.tv_left).performClick();
        assertTrue(activity.isFinishing());
    }

    private static int checkMark(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_select).getVisibility();
    }
}

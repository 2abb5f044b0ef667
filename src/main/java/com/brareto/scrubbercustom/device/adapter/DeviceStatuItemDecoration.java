/*
 * Adds bottom spacing below each item except those in the last group of four adapter positions.
 */
package com.brareto.scrubbercustom.device.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DeviceStatuItemDecoration extends RecyclerView.ItemDecoration {

	private int space;

	public DeviceStatuItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Positions are counted in groups of four: with 10 items there are 3 groups, position 7 is
		// in group 2 and gets the space, and position 8 is in group 3 and gets 0.
		int itemCount = parent.getAdapter().getItemCount();
		int remainder = itemCount % 4;
		int drider = itemCount / 4;
		int lines = remainder == 0 ? drider : drider + 1;

		int layoutPosition = parent.getChildLayoutPosition(view) + 1;
		int layoutRemainder = layoutPosition % 4;
		int layoutDrider = layoutPosition / 4;
		int currentLayoutPositoin = layoutRemainder == 0 ? layoutDrider : layoutDrider + 1;
		if (currentLayoutPositoin == lines) {
			outRect.bottom = 0;
		} else {
			outRect.bottom = space;
		}
	}
}

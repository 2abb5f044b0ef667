/*
 * WheelView.setCurrentIndex calls this only when the clamped index actually differs from the old
 * one.
 */
package com.velrivik.lib.common.views.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView view, int oldIndex, int newIndex);
}

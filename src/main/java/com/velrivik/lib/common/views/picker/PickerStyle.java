/*
 * Walks a picker's view tree depth-first, collects every NumberPicker, then applies one setting to
 * each. setDividerColor replaces the private mSelectionDivider field by reflection and redraws the
 * picker. setMargin sets equal left and right margins. Only pickers built from NumberPickers, as
 * in spinner mode, are affected; otherwise none are found and nothing changes.
 */
package com.velrivik.lib.common.views.picker;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * Styles the NumberPickers inside a spinner-mode DatePicker or TimePicker.
 */
class PickerStyle {

    static void setDividerColor(View root, int color) {
        for (NumberPicker picker : find(root)) {
            // Each picker is tried on its own, so one reflection failure does not stop the
            // remaining pickers from being styled.
            try {
                Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                field.setAccessible(true);
                field.set(picker, new ColorDrawable(color));
                picker.invalidate();
            } catch (Exception e) {
                // the framework keeps its own divider
            }
        }
    }

    static void setMargin(View root, int marginPx) {
        for (NumberPicker picker : find(root)) {
            ViewGroup.LayoutParams lp = picker.getLayoutParams();
            // Only pickers whose parent supplies margin-capable params change; their top and
            // bottom margins are set to 0.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).setMargins(marginPx, 0, marginPx, 0);
                picker.setLayoutParams(lp);
            }
        }
    }

    private static java.util.List<NumberPicker> find(View root) {
        java.util.List<NumberPicker> out = new java.util.ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, java.util.List<NumberPicker> out) {
        // A NumberPicker is collected without looking inside it; other ViewGroups are searched
        // child by child in order.
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), out);
        }
    }
}

// Stand-in for MPAndroidChart's ColorTemplate: a ready palette of pale colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 240, 170), Color.rgb(255, 250, 160), Color.rgb(255, 210, 140),
            Color.rgb(150, 220, 250), Color.rgb(255, 160, 170)
    };
}

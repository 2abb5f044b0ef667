/*
 * Shows a full-screen placeholder: a single centered TextView with white text, built in code
 * instead of inflated from a layout, and it keeps no state.
 */
package com.brareto.scrubbercustom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class WaitDevFragment extends Fragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView v = new TextView(getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        v.setGravity(Gravity.CENTER);
        v.setTextColor(getResources().getColor(R.color.white));
        v.setText("功能正在开发中...");
        // With one argument, setTextSize takes the value in sp, so the text scales with the user's
        // font-size setting.
        v.setTextSize(30);
        return v;
    }
}

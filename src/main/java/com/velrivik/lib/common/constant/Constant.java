package com.velrivik.lib.common.constant;

import com.velrivik.lib.common.R;

public class Constant {

    /**
     * The built-in avatars offered on the avatar screen, in grid order.
     */
    public static int[] avatar = {
            R.drawable.head_1, R.drawable.head_2, R.drawable.head_3, R.drawable.head_4, R.drawable.head_5,
            R.drawable.head_6, R.drawable.head_7, R.drawable.head_8, R.drawable.head_9, R.drawable.head_10,
            R.drawable.head_11, R.drawable.head_12, R.drawable.head_13, R.drawable.head_14, R.drawable.head_15
    };
}

/*
 * Passes the network check to the common library's NetWorkUtil and returns its answer unchanged.
 */
package com.brareto.data.utils;

import android.content.Context;

import com.velrivik.lib.common.utils.NetWorkUtil;

public class NetUtils {

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkAvalible(Context context) {
        return NetWorkUtil.isNetworkAvailable(context);
    }
}

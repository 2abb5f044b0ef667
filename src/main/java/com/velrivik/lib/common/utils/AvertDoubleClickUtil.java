/*
 * Static click debounce shared by all callers: isDoubleClick is true within 200 ms of the previous
 * call, and every call is recorded as the new last click.
 */
package com.velrivik.lib.common.utils;

public class AvertDoubleClickUtil {
    private static long lastClickTime;
    private static final int SPACE_TIME = 200;//规定的防抖时间间隔
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();//当前系统时间
        boolean isClick2;
        isClick2 = currentTime - lastClickTime <= SPACE_TIME;//判断是否为点击，利用当前时间与记录的上一次点击事件间的间隔比较
        lastClickTime = currentTime;//记录上一次点击事件
        return isClick2;
    }
}

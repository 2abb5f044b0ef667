/*
 * Posts any event object on EventBus's default, process-wide bus.
 */
package com.brareto.data.utils;

import org.greenrobot.eventbus.EventBus;

public class EventbusUtil {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}

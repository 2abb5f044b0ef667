/*
 * Provides level-named log calls (d, e, i, v, w, f), each taking an optional tag, a message and,
 * where present, a throwable. Every method body shown returns without writing anything. A caller
 * still pays for building its message string before the call.
 */
package com.velrivik.lib.common.utils;

/**
 * Log辅助类
 */
public class LogHelper {
    private static final String TAG = "LogHelper";

    public static void f(String tag, String format, Object... args) {
        // The pattern is formatted only when arguments are passed and the result is not kept. A
        // pattern that does not match its arguments can still throw an IllegalFormatException from
        // this call.
        if (args.length > 0) {
            String.format(format, args);
        }
    }

    public static void d(String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void d(String tag, String message, Throwable throwable) {
    }

    public static void e(String message) {
    }

    public static void e(String tag, String message) {
    }

    public static void e(String tag, String message, Throwable throwable) {
    }

    public static void f(String tag, String message) {
    }

    public static void i(String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void i(String tag, String message, Throwable throwable) {
    }


    public static void v(String tag, String message) {
    }

    public static void v(String tag, String message, Throwable throwable) {
    }

    public static void w(String message) {
    }

    public static void w(String tag, String message) {
    }

    public static void w(String tag, String message, Throwable throwable) {
    }
}

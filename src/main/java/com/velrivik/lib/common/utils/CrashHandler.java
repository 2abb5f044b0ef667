/*
 * Singleton that, after init, receives every uncaught exception in the process. It writes the
 * stack trace to a time-stamped .log file in the crash folder of the app's internal files, then
 * passes the exception to the handler that was installed before it.
 */
package com.velrivik.lib.common.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to the app's files/crash folder, then hands it to the default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // The earlier handler is kept so each crash still reaches it after the log is written.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while writing, including a null mContext when init has not run, is only
        // logged, so passing the exception on below still happens.
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            dir.mkdirs();
            // Names go down to the second, so two crashes in the same second share one file name
            // and the second write replaces the first.
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)))) {
                ex.printStackTrace(writer);
            }
        } catch (Exception e) {
            Log.e(TAG, "crash log not written", e);
        }
        if (mDefaultHandler != null)
            mDefaultHandler.uncaughtException(thread, ex);
    }
}

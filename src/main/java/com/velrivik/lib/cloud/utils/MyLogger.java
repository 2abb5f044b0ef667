/*
 * Wraps android.util.Log so that every message goes out under one shared tag, with a per-instance
 * name and the caller's thread, file, line and method at its front. Static accessors build each
 * named instance on first use and reuse it afterwards. Every instance reads the same two static
 * switches: Logcat output happens only while logFlag is set, yet the caller prefix is still worked
 * out when only collection is on. The json helpers pretty-print JSON text and pass it through the
 * same level methods, so it gets the same prefix.
 */
package com.velrivik.lib.cloud.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLogger {
    /**
     * One Logcat tag for every instance; the per-instance name only shows up inside the message
     * text.
     */
    public static final String tag = "Topband";
    private static final String DEBUG = "HMDebug";
    private static final String KEEU = "comm";
    private static final String KEEU_DEBUG = "KDebug";
    private static final String BIN = "@kai@ ";
    private static final String SMAGRET = "@lena@ ";
    private static final String HANK = "otto";
    private static final String ALLEN = "ada";
    private static final String WEI = "ivo";
    private static final String LLY = "nora";
    private static final String WU = "emil";
    private static final String COMM = "comm";
    /**
     * Static, so setPrintLog(false) silences every instance at once.
     */
    private static boolean logFlag = true;
    private static boolean isCollectLog = true;
    private static final int logLevel = 2;
    private static MyLogger debugLog, sComm, kDebugLog, jlog, smagretlog, sKeeuLog, allenLog, weiLog, hankLog, wuliquanLog, lixiaolongLog;

    public static final String LOG_LEVEL_V = "V";
    public static final String LOG_LEVEL_W = "W";
    public static final String LOG_LEVEL_E = "E";
    public static final String LOG_LEVEL_I = "I";
    public static final String LOG_LEVEL_D = "D";
    private static final int JSON_INDENT = 4;

    /**
     * Name placed at the front of the caller prefix built by getFunctionName, such as the value of
     * DEBUG for the debugLog instance.
     */
    private String mClassName;
    private static Hashtable<String, MyLogger> sLoggerTable = new Hashtable<String, MyLogger>();

    private MyLogger(String className) {
        mClassName = className;
    }

    public static void setPrintLog(boolean flag) {
        logFlag = flag;
    }

    public static boolean isPrintLog() {
        return logFlag;
    }

    public static boolean isCollectLog() {
        return isCollectLog;
    }

    public static void setIsCollectLog(boolean isCollectLog) {
        MyLogger.isCollectLog = isCollectLog;
    }

    /**
     * Returns the cached instance for className, creating and storing one on the first lookup so
     * later calls with the same name share it.
     */
    private static MyLogger getLogger(String className) {
        MyLogger classLogger = (MyLogger) sLoggerTable.get(className);
        if (classLogger == null) {
            classLogger = new MyLogger(className);
            sLoggerTable.put(className, classLogger);
        }
        return classLogger;
    }

    /**
     * Built on the first call and reused on later ones; each accessor below follows this pattern
     * with its own field and name constant.
     */
    public static MyLogger debugLog() {
        if (null == debugLog)
            debugLog = new MyLogger(DEBUG);
        return debugLog;
    }

    public static MyLogger commLog() {
        if (null == sComm)
            sComm = new MyLogger(COMM);
        return sComm;
    }

    public static MyLogger kDebugLog() {
        if (kDebugLog == null)
            kDebugLog = new MyLogger(KEEU_DEBUG);
        return kDebugLog;
    }

    public static MyLogger jLog() {
        if (jlog == null)
            jlog = new MyLogger(BIN);
        return jlog;
    }

    public static MyLogger sLog() {
        if (null == smagretlog)
            smagretlog = new MyLogger(SMAGRET);
        return smagretlog;
    }

    /**
     * KEEU and COMM hold the same string, yet kLog and commLog keep separate instances, so both
     * print the same name.
     */
    public static MyLogger kLog() {
        if (null == sKeeuLog)
            sKeeuLog = new MyLogger(KEEU);
        return sKeeuLog;
    }

    public static MyLogger aLog() {
        if (null == allenLog)
            allenLog = new MyLogger(ALLEN);
        return allenLog;
    }

    public static MyLogger wlog() {
        if (weiLog == null) {
            weiLog = new MyLogger(WEI);
        }
        return weiLog;
    }

    public static MyLogger hlog() {
        if (null == hankLog)
            hankLog = new MyLogger(HANK);
        return hankLog;
    }

    public static MyLogger wulog() {
        if (null == wuliquanLog)
            wuliquanLog = new MyLogger(WU);
        return wuliquanLog;
    }

    public static MyLogger llog() {
        if (null == lixiaolongLog)
            lixiaolongLog = new MyLogger(LLY);
        return lixiaolongLog;
    }

    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }

            return mClassName + "[ " + Thread.currentThread().getName() + ": "
                    + st.getFileName() + ":" + st.getLineNumber() + " " + st.getMethodName() + "() ]";
        }

        return null;
    }

    /**
     * Logs at info level. With a prefix, a null str prints as the text null; with no prefix, the
     * fallback calls str.toString(), which needs a non-null str.
     */
    public void i(Object str) {
        if (MyLogger.isPrintLog() || MyLogger.isCollectLog()) {
            String name = getFunctionName();
            if (MyLogger.isPrintLog()) {
                if (name != null) {
                    Log.i(tag, name + " - " + str);
                } else {
                    Log.i(tag, str.toString());
                }
            }
            if (MyLogger.isCollectLog()) {
            }
        }
    }

    /**
     * Same flow as i at debug level.
     */
    public void d(Object str) {
        if (MyLogger.isPrintLog() || MyLogger.isCollectLog()) {
            String name = getFunctionName();
            if (MyLogger.isPrintLog()) {
                if (name != null) {
                    Log.d(tag, name + " - " + str);
                } else {
                    Log.d(tag, str.toString());
                }
            }
            if (MyLogger.isCollectLog()) {
            }
        }
    }

    /**
     * Logs only the caller prefix and a dash, as a trace marker; with no prefix it logs an empty
     * message.
     */
    public void d() {
        if (MyLogger.isPrintLog() || MyLogger.isCollectLog()) {
            String name = getFunctionName();

            if (MyLogger.isPrintLog()) {
                if (name != null) {
                    Log.d(tag, name + " - ");
                } else {
                    Log.d(tag, "");
                }

            }
            if (MyLogger.isCollectLog()) {
            }
        }
    }

    public void v(Object str) {
        if (MyLogger.isPrintLog() || MyLogger.isCollectLog()) {
            String name = getFunctionName();
            if (MyLogger.isPrintLog()) {
                if (name != null) {
                    Log.v(tag, name + " - " + str);
                } else {
                    Log.v(tag, str.toString());
                }
            }
            if (MyLogger.isCollectLog()) {
            }
        }
    }

    public void w(Object str) {
        if (MyLogger.isPrintLog() || MyLogger.isCollectLog()) {
            String name = getFunctionName();
            if (MyLogger.isPrintLog()) {
                if (name != null) {
                    Log.w(tag, name + " - " + str);
                } else {
                    Log.w(tag, str.toString());
                }
            }
            if (MyLogger.isCollectLog()) {
            }
        }
    }

    /**
     * Same flow as i at error level.
     */
    public void e(Object str) {
        if (MyLogger.isPrintLog() || MyLogger.isCollectLog()) {
            String name = getFunctionName();
            if (MyLogger.isPrintLog()) {
                if (name != null) {
                    Log.e(tag, name + " - " + str);
                } else {
                    Log.e(tag, str.toString());
                }
            }
            if (MyLogger.isCollectLog()) {
            }
        }
    }

    /**
     * Logs the fixed text error with the exception's stack trace and skips the stack walk, so the
     * output has no name or location.
     */
    public void e(Exception ex) {
        if (MyLogger.isPrintLog() || MyLogger.isCollectLog()) {
            if (MyLogger.isPrintLog()) {
                Log.e(tag, "error", ex);
            }
            if (MyLogger.isCollectLog()) {
            }
        }
    }

    /**
     * The prefix from getFunctionName already starts with mClassName and the thread name, and
     * becomes the text null when no caller frame is found.
     */
    public void e(String msg, Throwable e) {
        if (MyLogger.isPrintLog() || MyLogger.isCollectLog()) {
            String functionName = getFunctionName();
            if (MyLogger.isPrintLog()) {
                Log.e(tag, "{Thread:" + Thread.currentThread().getName() + "}" + "["
                        + mClassName + functionName + ":] " + msg + "\n", e);
            }
            if (MyLogger.isCollectLog()) {
            }
        }
    }

    /**
     * Only text starting with { or [ is parsed, so anything else, including JSON with leading
     * whitespace, logs nothing. Valid input is rewritten with JSON_INDENT spaces, so {"a":1}
     * becomes three lines, {, then "a": 1 indented by four spaces, then }, and is logged at debug
     * level. A parse failure logs the exception message and the raw text at error level.
     */
    public void json(String jsonFormat) {
        if (TextUtils.isEmpty(jsonFormat)) {
            d("Empty/Null json content");
            return;
        }
        try {
            if (jsonFormat.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonFormat);
                String message = jsonObject.toString(JSON_INDENT);
                d(message);
                return;
            }
            if (jsonFormat.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonFormat);
                String message = jsonArray.toString(JSON_INDENT);
                d(message);
                return;
            }
        } catch (JSONException e) {
            e(e.getMessage() + "\n" + jsonFormat);
        } catch (Exception e) {
            e(e.getMessage() + "\n" + jsonFormat);
        }

    }

    /**
     * Parses the same way, but the result goes through printLog, so priority picks the level;
     * empty input is still reported at debug level.
     */
    public void json(String jsonFormat, int priority) {
        if (TextUtils.isEmpty(jsonFormat)) {
            d("Empty/Null json content");
            return;
        }
        try {
            if (jsonFormat.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonFormat);
                String msg = jsonObject.toString(JSON_INDENT);
                printLog(priority, msg);
                return;
            }
            if (jsonFormat.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonFormat);
                String message = jsonArray.toString(JSON_INDENT);
                printLog(priority, message);
            }
        } catch (JSONException e) {
            e(e.getMessage() + "\n" + jsonFormat);
        } catch (Exception e) {
            e(e.getMessage() + "\n" + jsonFormat);
        }
    }

    /**
     * DEBUG, INFO, WARN and ERROR go to the matching level method; VERBOSE, ASSERT and any other
     * value drop the message. For example, Log.WARN (5) goes to w and Log.VERBOSE (2) logs
     * nothing.
     */
    private void printLog(int type, String msg) {

        switch (type) {
            case Log.VERBOSE:
                break;
            case Log.DEBUG:
                d(msg);
                break;
            case Log.INFO:
                i(msg);
                break;
            case Log.WARN:
                w(msg);
                break;
            case Log.ERROR:
                e(msg);
                break;
            case Log.ASSERT:
                break;
            default:
                break;
        }
    }

    /**
     * TAG is only a text label placed before the JSON with two spaces; the Logcat tag stays the
     * shared one. A JSONException logs TAG with the raw text, while any other exception logs the
     * raw text without TAG.
     */
    public void json(String TAG, String msg) {
        if (TextUtils.isEmpty(msg)) {
            d("Empty/Null json content");
            return;
        }
        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                String message = jsonObject.toString(JSON_INDENT);
                d(TAG + "  " + message);
                return;
            }
            if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                String message = jsonArray.toString(JSON_INDENT);
                d(TAG + "  " + message);
            }
        } catch (JSONException e) {
            e(e.getMessage() + "\n" + TAG + "  " + msg);
        } catch (Exception e) {
            e(e.getMessage() + "\n" + msg);
        }
    }

    /**
     * ASSERT and unknown values fall back to D, so Log.ERROR (6) gives E and 99 gives D.
     */
    public static String getLogLevelStr(int level) {
        switch (level) {
            case Log.VERBOSE:
                return LOG_LEVEL_V;
            case Log.DEBUG:
                return LOG_LEVEL_D;
            case Log.INFO:
                return LOG_LEVEL_I;
            case Log.WARN:
                return LOG_LEVEL_W;
            case Log.ERROR:
                return LOG_LEVEL_E;
            default:
                return LOG_LEVEL_D;
        }
    }
}

package com.zentarex.common.util.log;

import android.util.Log;

/**
 * The app's log: one tag for every line, switched on by {@link #init} and off by {@link #release}.
 */
public class AppLog {
    private static String tag = "zentarex";
    private static boolean enabled = true;

    public static void init(String packageName, String logTag) {
        tag = logTag;
        enabled = true;
    }

    public static void release() {
        enabled = false;
    }

    public static void debug(String source, String msg) {
        if (enabled) {
            Log.d(tag, source + ": " + msg);
        }
    }

    public static void log(String source, String msg) {
        if (enabled) {
            Log.i(tag, source + ": " + msg);
        }
    }

    public static void error(String source, String msg) {
        if (enabled) {
            Log.e(tag, source + ": " + msg);
        }
    }

    public static void b(String source, String msg) {
        debug(source, msg);
    }
}

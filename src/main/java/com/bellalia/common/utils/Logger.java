/*
 * Wrappers over android.util.Log that print only while the static isDebug flag is true;
 * String.valueOf turns a null message into "null".
 */
package com.bellalia.common.utils;

import android.util.Log;

/**
 * Log output of the app; silenced when {@link #isDebug} is false.
 */
public class Logger {

    /**
     * Public and mutable, starting true; setting it to false silences every level at once, errors
     * included.
     */
    public static boolean isDebug = true;

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}

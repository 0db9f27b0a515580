package com.elronor.android.util;

import android.util.Log;

/**
 * Logging front for the app: every level goes to the platform log under the caller's tag.
 * report is for faults worth reporting and logs them at error level.
 */
public final class Logger {

    private Logger() {
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void report(String tag, String message) {
        Log.e(tag, message);
    }

    public static void report(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}

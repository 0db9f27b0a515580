package com.lornelio.ruelala.core.util;

import android.util.Log;

/**
 * Logging that never throws: null tags and messages are allowed, and a logging failure is swallowed.
 */
public final class LogSafe {

    private LogSafe() {
    }

    public static void d(String message) {
        d(LogSafe.class.getSimpleName(), message);
    }

    public static void d(String tag, String message) {
        try {
            Log.d(String.valueOf(tag), String.valueOf(message));
        } catch (RuntimeException ignored) {
            // logging must never break the caller
        }
    }

    public static void i(String tag, String message) {
        try {
            Log.i(String.valueOf(tag), String.valueOf(message));
        } catch (RuntimeException ignored) {
            // logging must never break the caller
        }
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void e(String tag, String message, Throwable throwable) {
        try {
            Log.e(String.valueOf(tag), String.valueOf(message), throwable);
        } catch (RuntimeException ignored) {
            // logging must never break the caller
        }
    }
}

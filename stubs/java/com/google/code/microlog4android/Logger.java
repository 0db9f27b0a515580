// Stand-in for microlog4android (not served): Logger, writing to android.util.Log.
package com.google.code.microlog4android;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Logs straight to android.util.Log, skipping microlog4android's level filter and appenders.
     */
    public void debug(Object message, Throwable t) {
        Log.d(tag, String.valueOf(message), t);
    }

    public void info(Object message, Throwable t) {
        Log.i(tag, String.valueOf(message), t);
    }

    public void warn(Object message, Throwable t) {
        Log.w(tag, String.valueOf(message), t);
    }

    public void error(Object message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }
}

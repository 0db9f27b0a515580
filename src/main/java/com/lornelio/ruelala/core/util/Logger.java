/*
 * Writes error, info and timing lines through LogSafe under the tag Logger, from the one shared
 * instance that getInstance returns. Each method builds a single line of text and passes it on.
 * initialize only sets the flag that isInitialized reports, and none of the logging methods check
 * it.
 */
package com.lornelio.ruelala.core.util;

/**
 * The app's log of errors, information and timings, written through {@link LogSafe}.
 */
public final class Logger {

    public static final String ELAPSED_TRACKING_ACTION_STARTUP_ACCESS_GATE = "startup_access_gate";
    public static final String ELAPSED_TRACKING_ACTION_STARTUP_BOUTIQUES_MAIN = "startup_boutiques_main";
    public static final String ELAPSED_TRACKING_VIEW_CART = "view_cart";
    public static final String ELAPSED_TRACKING_PLACE_ORDER = "place_order";
    public static final String ELAPSED_TRACKING_ACTION_ADD_TO_BAG = "add_to_bag";
    public static final String ELAPSED_TRACKING_ACTION_UPDATE_BAG = "update_bag";

    private static final String TAG = "Logger";
    private static final Logger INSTANCE = new Logger();

    private boolean initialized;

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void logError(Throwable throwable) {
        // A null throwable is passed on with a null message rather than failing.
        LogSafe.e(TAG, throwable == null ? null : throwable.getMessage(), throwable);
    }

    public void logError(String where, String code, String message) {
        // Example: where "load", code "404" and message "gone" give the line load [404] gone.
        LogSafe.e(TAG, where + " [" + code + "] " + message);
    }

    public void logInfo(String message, String where) {
        LogSafe.i(TAG, where + ": " + message);
    }

    public void logApiTiming(String seconds, String path, String url) {
        // seconds arrives already formatted as text, so "0.25" with path /cart gives api /cart
        // took 0.25 s followed by the URL in brackets.
        LogSafe.i(TAG, "api " + path + " took " + seconds + " s (" + url + ")");
    }

    public void logElapsedTime(String action, long millis) {
        LogSafe.i(TAG, action + " took " + millis + " ms");
    }
}

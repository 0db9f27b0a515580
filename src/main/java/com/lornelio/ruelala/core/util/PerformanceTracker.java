package com.lornelio.ruelala.core.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long user actions take: {@link #start(String)} marks an action's start and
 * {@link #logElapsedTime(String)} logs the time since then; an action never started is measured from the last
 * {@link #start()} (the app's start-up).
 */
public final class PerformanceTracker {

    private static final PerformanceTracker INSTANCE = new PerformanceTracker();

    private final Map<String, Long> starts = new HashMap<>();
    private Long startupTime;

    private PerformanceTracker() {
    }

    public static PerformanceTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        startupTime = SystemClock.elapsedRealtime();
    }

    public synchronized void start(String action) {
        starts.put(action, SystemClock.elapsedRealtime());
    }

    /**
     * Logs and returns the milliseconds since the action (or start-up) began, or -1 when neither was started.
     * The action's own start is used once.
     */
    public synchronized long logElapsedTime(String action) {
        Long begin = starts.remove(action);
        if (begin == null) {
            begin = startupTime;
        }
        if (begin == null) {
            return -1;
        }
        long elapsed = SystemClock.elapsedRealtime() - begin;
        Logger.getInstance().logElapsedTime(action, elapsed);
        return elapsed;
    }
}

package com.elronor.android.time.client;

import android.os.SystemClock;

import com.google.common.base.Preconditions;

/**
 * A simple timer class. NB: DO NOT USE THIS CLASS TO CALCULATE "WALL CLOCK TIME"
 */
public class Timer {
    /**
     * Sentinel for "not started"; getElapsedMillis throws IllegalStateException until start is
     * called.
     */
    private long startedAt = Long.MIN_VALUE;

    public Timer start() {
        // elapsedRealtime is monotonic and counts deep sleep, so changes to the device wall clock
        // do not affect elapsed time.
        startedAt = SystemClock.elapsedRealtime();
        return this;
    }

    public long getElapsedMillis() {
        Preconditions.checkState(startedAt >= 0);
        return SystemClock.elapsedRealtime() - startedAt;
    }
}

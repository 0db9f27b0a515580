/*
 * Gives the current time from the shared server clock when a fetched clock is available, and the
 * device's local time otherwise, logging a warning each time it falls back.
 */
package com.elronor.android.time.client;

import com.elronor.android.util.Logger;
import com.google.common.base.Optional;

import org.joda.time.DateTime;

public class ServerDateTime {
    //Class constants

    private static final String TAG = ServerDateTime.class.getSimpleName();

    public static DateTime now() {
        Optional<Clock> clockOptional = SharedClockCache.getInstance().getClock();
        // Absent while the first request is still pending or after a failed one, so early calls
        // usually get local time.
        DateTime now = clockOptional.isPresent() ? clockOptional.get().now() : null;

        if(now == null) {
            Logger.warn(TAG, "No server time available, falling back to local time.");
            now = DateTime.now();
        }

        return now;
    }
}

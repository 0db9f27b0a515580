/*
 * Builds a TrackedEventLogger on the queue from TrackedEventBlockingQueue.INSTANCE, which the
 * uploaders also read.
 */
package com.elronor.android.tracking.logger;

import com.elronor.android.tracking.TrackedEventBlockingQueue;

public class TrackedEventLoggers {
    public static TrackedEventLogger makeTrackedEventLogger() {
        return new TrackedEventLogger(TrackedEventBlockingQueue.INSTANCE.get());
    }
}

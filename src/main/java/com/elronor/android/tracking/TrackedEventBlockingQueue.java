/*
 * Keeps a single unbounded queue of tracked events; get() on the one enum constant always returns
 * that same queue.
 */
package com.elronor.android.tracking;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public enum TrackedEventBlockingQueue {
    INSTANCE;

    private final LinkedBlockingQueue<TrackedEvent> eventObjectQueue = new LinkedBlockingQueue<>();

    public BlockingQueue<TrackedEvent> get() {
        return eventObjectQueue;
    }

}

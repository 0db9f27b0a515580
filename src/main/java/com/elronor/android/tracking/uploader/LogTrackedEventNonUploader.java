/*
 * Consumes the tracked-event queue without sending anything. It blocks for the next event, drains
 * whatever else is queued into the same batch and logs the batch at verbose level, repeating until
 * the thread is interrupted.
 */
package com.elronor.android.tracking.uploader;

import com.elronor.android.tracking.TrackedEvent;
import com.elronor.android.util.Logger;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.BlockingQueue;

public class LogTrackedEventNonUploader implements Runnable {
    private static final String TAG = LogTrackedEventNonUploader.class.getSimpleName();

    private final BlockingQueue<TrackedEvent> eventBlockingQueue;

    public LogTrackedEventNonUploader(final BlockingQueue<TrackedEvent> eventBlockingQueue) {
        this.eventBlockingQueue = eventBlockingQueue;
    }

    @Override
    public void run() {
        try {
            while (true) {
                final TrackedEvent head = eventBlockingQueue.take();
                final List<TrackedEvent> trackedEvents = Lists.newLinkedList();
                trackedEvents.add(head);
                eventBlockingQueue.drainTo(trackedEvents);

                Logger.verbose(TAG, "posting events: " + trackedEvents);
            }

        } catch (final InterruptedException e) {
            // Interruption ends the loop and goes to the thread's uncaught-exception handler,
            // because run cannot throw checked exceptions.
            final Thread currentThread = Thread.currentThread();
            currentThread.getUncaughtExceptionHandler()
                         .uncaughtException(currentThread, e);
        }
    }
}

/*
 * Starts the background consumer of the tracked-event queue, using a boolean resource to choose
 * between the network uploader and one that only logs batches.
 */
package com.elronor.android.tracking.uploader;

import android.content.Context;

import com.elronor.android.R;
import com.elronor.android.concurrent.ConfigurableThreadFactory;
import com.elronor.android.storage.GiltSharedPreferences;
import com.elronor.android.tracking.TrackedEvent;
import com.elronor.android.tracking.TrackedEventBlockingQueue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TrackedEventUploaders {

    private static final String TAG = TrackedEventUploaders.class.getSimpleName();


    public static void startTrackedEventUploader(final Context ctx) {
        // When this resource is false, queued events are only logged by LogTrackedEventNonUploader
        // and never sent.
        final boolean shouldSendEvents = ctx.getResources()
                                            .getBoolean(R.bool.mobile_tracking_eventuploader_should_send);

        final BlockingQueue<TrackedEvent> eventQueue = TrackedEventBlockingQueue.INSTANCE.get();

        final Runnable uploader;
        if (shouldSendEvents) {
            uploader = new VolleyTrackedEventUploader(eventQueue, new GiltSharedPreferences(ctx.getApplicationContext()), ctx);
        } else {
            uploader = new LogTrackedEventNonUploader(eventQueue);
        }

        // A daemon thread at the lowest priority never keeps the JVM from exiting and yields CPU
        // to other threads.
        final ThreadFactory threadFactory = new ConfigurableThreadFactory().setName("Tracked Event Uploader Thread")
                                                                           .setDaemon(true)
                                                                           .setPriority(Thread.MIN_PRIORITY);

        // Each call makes a new single-thread executor that runs one endless loop, so every call
        // adds another consumer on the same queue.
        final ExecutorService e = Executors.newSingleThreadExecutor(threadFactory);
        e.execute(uploader);
    }
}

/*
 * Uploads tracked events in batches. The run loop blocks for an event, drains the rest of the
 * queue into the batch, completes each event into an Avro record, serializes the records back to
 * back and POSTs the bytes through the shared Volley queue. It waits for the reply before taking
 * the next batch, so only one request is in flight and events queued meanwhile join the following
 * batch. A failed batch is logged and the loop goes on; only interruption ends it.
 */
package com.elronor.android.tracking.uploader;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elronor.android.login.auth.AuthenticationProviderFactory;
import com.elronor.android.net.ConfigurableJsonRequest;
import com.elronor.android.net.RequestFactory;
import com.elronor.android.net.SharedRequestQueue;
import com.elronor.android.net.StandardResponseErrorListener;
import com.elronor.android.storage.GiltSharedPreferences;
import com.elronor.android.tracking.SessionManager;
import com.elronor.android.tracking.TrackedEvent;
import com.elronor.android.tracking.adapter.MobileEventFactory;
import com.elronor.android.tracking.avro.AvroSerializationException;
import com.elronor.android.tracking.avro.AvroSerializer;
import com.elronor.android.tracking.client.SvcEventResponseMapping;
import com.elronor.android.util.Logger;
import com.google.common.collect.Lists;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;

import org.apache.avro.specific.SpecificRecord;

public class VolleyTrackedEventUploader implements Runnable {

    private static final String TAG = VolleyTrackedEventUploader.class.getSimpleName();

    private final BlockingQueue<TrackedEvent> eventBlockingQueue;
    private final GiltSharedPreferences giltSharedPreferences;
    private final SessionManager sessionManager;
    // app context for the auth provider
    private final Context context;

    public VolleyTrackedEventUploader(final BlockingQueue<TrackedEvent> eventBlockingQueue,
                                      final GiltSharedPreferences giltSharedPreferences,
                                      final Context ctx) {
        this.eventBlockingQueue = eventBlockingQueue;
        this.giltSharedPreferences = giltSharedPreferences;
        this.sessionManager = new SessionManager(this.giltSharedPreferences);
        this.context = ctx.getApplicationContext();
    }

    /**
     * The RequestFuture serves as both success and error listener, so the outcome surfaces through
     * future.get(), and the reply is parsed as SvcEventResponseMapping.
     */
    private Request makeRequest(final byte[] payload, final RequestFuture future) throws JsonProcessingException {
        final String requestUrl = "https://m.shop.example/api/1.0/events/";
        final ConfigurableJsonRequest request = RequestFactory.makeJsonPostRequest(
                requestUrl,
                null,
                future,
                future,
            new TypeReference<SvcEventResponseMapping>(){});
        request.setPriority(Request.Priority.LOW);
        request.setBody(payload);

        return request;
    }

    private RequestFuture<SvcEventResponseMapping> postEvents(final byte[] payload) throws JsonProcessingException {
        final RequestFuture<SvcEventResponseMapping> future = RequestFuture.newFuture();
        final Request req = makeRequest(payload, future);
        // Giving the future its queued request means cancelling the future also cancels the
        // request.
        future.setRequest(SharedRequestQueue.getInstance().add(req));
        return future;
    }

    /**
     * Each record becomes two big-endian length bytes, a 32-byte schema fingerprint and the record
     * bytes. For example, a 100-byte record gives a length of 132, written as 0x00 0x84. A record
     * that fails to serialize is reported and skipped, so the payload holds the others and may be
     * empty.
     */
    private byte[] makePayload(final MobileEventFactory eventFactory, final List<TrackedEvent> trackedEvents) {
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream(512);
        for (final TrackedEvent trackedEvent : trackedEvents) {
            final SpecificRecord event = trackedEvent.getCompletedEvent(eventFactory);
            final AvroSerializer serializer = new AvroSerializer(event);
            try {
                byteStream.write(serializer.getEncodedSpecificRecord());
            } catch (IOException | AvroSerializationException e) {
                Logger.report(TAG, "Failed to serialize Avro record", e);
            }
        }
        return byteStream.toByteArray();
    }

    /**
     * A fresh factory for each batch picks up the current auth provider for the app context, along
     * with the stored preferences and the session manager.
     */
    private MobileEventFactory makeMobileEventFactory() {
        return new MobileEventFactory(giltSharedPreferences, AuthenticationProviderFactory.getProvider(this.context), sessionManager);
    }

    @Override
    public void run() {
        try {
            while (true) {
                // take blocks until at least one event exists, and drainTo then moves everything
                // else already queued, so a batch is never empty.
                final TrackedEvent head = eventBlockingQueue.take();
                final List<TrackedEvent> trackedEvents = Lists.newLinkedList();
                trackedEvents.add(head);
                eventBlockingQueue.drainTo(trackedEvents);

                try {
                    final byte[] payload = makePayload(makeMobileEventFactory(), trackedEvents);
                    final RequestFuture<SvcEventResponseMapping> future = postEvents(payload);
                    Logger.debug(TAG, "posting events: " + trackedEvents);
                    // Blocks this thread until Volley delivers the response or an error.
                    final SvcEventResponseMapping resp = future.get();
                    Logger.debug(TAG, resp.toString());
                } catch (final ExecutionException e) {
                    // ExecutionException wraps the error Volley delivered to the future, and it
                    // goes to the shared error listener labelled for the event uploader.
                    final StandardResponseErrorListener volleyEventTracker = new StandardResponseErrorListener("Event Uploader", SvcEventResponseMapping.class);
                    volleyEventTracker.onErrorResponse(e);
                } catch (final JsonProcessingException e) {
                    // Building the request failed before anything was sent, so the error is
                    // wrapped as a VolleyError to follow the same error path.
                    final VolleyError error = new VolleyError(e);
                    final StandardResponseErrorListener volleyEventTracker = new StandardResponseErrorListener("Event Uploader", SvcEventResponseMapping.class);
                    volleyEventTracker.onErrorResponse(error);
                } catch (final Exception e) {
                    // Any other failure is reported, the batch is discarded and the loop moves on.
                    Logger.report(TAG, "unknown exception posting events", e);
                }
            }
        } catch (final InterruptedException e) {
            final Thread currentThread = Thread.currentThread();
            currentThread.getUncaughtExceptionHandler()
                         .uncaughtException(currentThread, e);
            // Restores the interrupt status that take cleared, so code on this thread can still
            // see the interruption after run returns.
            currentThread.interrupt();
        }
    }

}

/*
 * Turns app actions into TrackedEvent entries on a shared blocking queue, which a background
 * uploader consumes. Each entry point pairs the Avro record with a time-based UUID and a UTC
 * timestamp, then offers the event without blocking. If the queue refuses it, the event is dropped
 * and reported instead of waiting. startSession uses the given session time as the event time.
 */
package com.elronor.android.tracking.logger;

import android.util.Pair;

import com.fasterxml.uuid.Generators;
import com.elronor.android.tracking.TrackedEvent;
import com.elronor.android.tracking.adapter.Events;
import com.elronor.android.util.Logger;
import com.elronor.mobile.tapstream.v2.AppLaunchedActionEvent;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;

import org.apache.avro.specific.SpecificRecord;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TrackedEventLogger {

    private static final String TAG = TrackedEventLogger.class.getSimpleName();

    private final BlockingQueue<TrackedEvent> eventQueue;


    public TrackedEventLogger(final BlockingQueue<TrackedEvent> eventQueue) {
        this.eventQueue = eventQueue;
    }

    /**
     * sessionTimeStamp is read as epoch milliseconds in UTC, and the queued event carries an
     * app-launched action built by Events.
     */
    public void startSession(final long sessionTimeStamp) {
        final DateTime sessionStartDateTime = new DateTime(sessionTimeStamp, DateTimeZone.UTC);
        final UUID eventTs = generateUUIDForDateTime(sessionStartDateTime);
        final AppLaunchedActionEvent session = Events.makeAppLaunchedActionEvent();

        trackActionEvent(eventTs, sessionStartDateTime, session);
    }

    public void trackActionEvent(final SpecificRecord action) {
         final Pair<UUID, DateTime> timestamps = generateTimeStamps();

        trackActionEvent(timestamps.first, timestamps.second, action);
    }

    private void trackActionEvent(final UUID eventId, final DateTime eventTs, final SpecificRecord action) {
        final com.elronor.android.tracking.TrackedEvent event = new com.elronor.android.tracking.TrackedEvent(eventId, eventTs, action);

        // offer returns false instead of blocking when the queue has no room, so callers never
        // wait; the lost event is only reported.
        final boolean successful = eventQueue.offer(event);
        if (!successful) {
            Logger.report(TAG, "dropping event: " + event);
        }

    }

    /**
     * Works like trackActionEvent but returns the generated event UUID, which is the id on the
     * event even when the queue dropped it.
     */
    public UUID trackPageViewedEvent(final SpecificRecord action) {
        final Pair<UUID, DateTime> timestamps = generateTimeStamps();

        return trackPageViewedEvent(timestamps.first, timestamps.second, action);
    }

    private UUID trackPageViewedEvent(final UUID eventId, final DateTime eventTs, final SpecificRecord action) {
        final com.elronor.android.tracking.TrackedEvent event = new TrackedEvent(eventId, eventTs, action);

        final boolean successful = eventQueue.offer(event);
        if (!successful) {
            Logger.report(TAG, "dropping event: " + event);
        }

        return eventId;
    }

    /**
     * One UTC "now" becomes the event time, while the UUID comes from the generator's own clock
     * reading, so the two can differ slightly.
     */
    private Pair<UUID, DateTime> generateTimeStamps() {
        final DateTime now = DateTime.now(DateTimeZone.UTC);
        final UUID uuid = generateUUIDForDateTime(now);
        return new Pair<>(uuid, now);

    }

    // the given time is ignored; the UUID is based on the current time
    private UUID generateUUIDForDateTime(final DateTime dateTime) {
        return Generators.timeBasedGenerator().generate();
    }
}

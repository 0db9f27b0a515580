package com.elronor.android.tracking;

import com.elronor.android.storage.GiltSharedPreferences;
import com.elronor.android.tracking.logger.TrackedEventLogger;
import com.elronor.android.util.Logger;
import com.google.common.base.Optional;

import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Manages the user's visitor id and session timestamp.
 */
public class SessionManager {
    private static final String TAG = SessionManager.class.getSimpleName();
    /**
     * Both locks are static, so every SessionManager shares them. SESSION_START_TS_LOCK guards the
     * session and last-active timestamps, and VISITOR_GUID_LOCK guards the visitor id.
     */
    private final static Object SESSION_START_TS_LOCK = new Object();
    private final static Object VISITOR_GUID_LOCK = new Object();

    private final GiltSharedPreferences giltSharedPreferences;

    public SessionManager(GiltSharedPreferences giltSharedPreferences) {
        this.giltSharedPreferences = giltSharedPreferences;
    }

    /**
     * Start a new session if the user's most recent activity was more than 30 minutes ago.
     * Otherwise, refresh the user's last active timestamp. Both timestamps are kept in the shared
     * preferences. When a new session starts, a session start event is logged.
     *
     * @param eventLogger the logger that receives the session start event
     */
    public synchronized void startOrContinueSession(TrackedEventLogger eventLogger) {
        // The expiry check and the timestamp write must run under one lock. Otherwise two callers
        // could both see an expired session, and each would log a session start.
        synchronized (SESSION_START_TS_LOCK) {
            long now = getNowInGiltTime();
            if (isNewSession(now)) {
                // Reset the session's start timestamp to now.
                giltSharedPreferences.setCurrentSessionTsAndLastActiveTs(now);
                // log new session started event
                eventLogger.startSession(now);
            } else {
                // Refresh the session's last active timestamp.
                giltSharedPreferences.setLastActiveTs(now);
            }
        }
    }

    public synchronized long getSessionTs() {
        synchronized (SESSION_START_TS_LOCK) {
            long sessionTs = giltSharedPreferences.getCurrentSessionTs();
            // A stored 0 is treated as "no session started yet". It is still returned, so callers
            // get 0 rather than an exception.
            if (sessionTs == 0) {
                Logger.warn(TAG, "getSessionTs called before session was initialized");
            }
            return sessionTs;
        }
    }

    /**
     * A visitor id is generated on the first call. Subsequent calls retrieve the generated visitor
     * id.
     *
     * @return the visitor id stored for this device
     */
    public UUID getVisitorGuid() {
        // Lookup and creation share one lock, so concurrent first calls return the same id instead
        // of each storing a different one. setVisitorGuid takes this lock again, which is fine
        // because Java monitors are reentrant.
        synchronized (VISITOR_GUID_LOCK) {
            Optional<UUID> visitorGuidOptional = giltSharedPreferences.getVisitorGuid();
            UUID uuid;

            if (visitorGuidOptional.isPresent()) {
                uuid = visitorGuidOptional.get();
            } else {
                uuid = setVisitorGuid();
            }

            return uuid;
        }
    }

    /**
     * Creates and stores a new random visitor id.
     * @return the new visitor id
     */
    private synchronized UUID setVisitorGuid() {
        synchronized (VISITOR_GUID_LOCK) {
            final UUID visitorGuid = UUID.randomUUID();
            giltSharedPreferences.setVisitorGuid(visitorGuid);
            return visitorGuid;
        }
    }

    /**
     * A new session is started if the time elapsed between points in time {@code now} and {@code
     * lastActiveTs} is more than 30 minutes.
     * @param now the current time in UTC millis.
     * @return true if is a new session should be started. False otherwise.
     */
    private boolean isNewSession(long now) {
        long lastActiveTs = giltSharedPreferences.getLastActiveTs();
        // If the clock moved backwards, diff is negative and the session continues. A lastActiveTs
        // of 0 gives a diff far above the limit, so a new session starts.
        long diff = now - lastActiveTs;
        // 1000 * 60 * 30 = 1,800,000 ms, which fits in an int. The comparison is strict, so a gap
        // of exactly 30 minutes still continues the session.
        int millisIn30Minutes = 1000 * 60 * 30;
        return diff > millisIn30Minutes;
    }

    private long getNowInGiltTime() {
        // Always use UTC to make comparisons easier. It's not necessary to know the real timezone.
        return DateTime.now(DateTimeZone.UTC).getMillis();
    }
}

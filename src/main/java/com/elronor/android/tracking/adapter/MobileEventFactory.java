package com.elronor.android.tracking.adapter;

import com.elronor.android.login.auth.AuthenticationProvider;
import com.elronor.android.storage.GiltSharedPreferences;
import com.elronor.android.tracking.SessionManager;
import com.elronor.android.tracking.TrackedEvent;
import com.elronor.mobile.tapstream.v2.ChannelKey;
import com.elronor.mobile.tapstream.v2.MobileEvent;
import com.google.common.base.Optional;

import gfc.avro.UUID;

/**
 * Factory class to produce the base {@link MobileEvent} of a tracked event, filled with the
 * event timestamp, channel, device time offset, session, visitor, user and test bucket.
 */
public class MobileEventFactory {
    // immutable and therefore can be shared
    private final static ChannelKey ANDROID_KEY =
            ChannelKey.GiltAndroid;

    private final GiltSharedPreferences giltSharedPreferences;

    private final AuthenticationProvider authProvider;

    private final SessionManager sessionManager;

    public MobileEventFactory(GiltSharedPreferences giltSharedPreferences,
            AuthenticationProvider authProvider, SessionManager sessionManager) {
        this.giltSharedPreferences = giltSharedPreferences;
        this.authProvider = authProvider;
        this.sessionManager = sessionManager;
    }

    /**
     * Create a {@link MobileEvent} for the given tracked event.
     * @return a structure containing the mobile event to augment any events sent to Tapstream
     */
    public MobileEvent makeMobileEvent(TrackedEvent event) {
        // the visitor id identifies this device and always exists;
        // the user guid exists only when the user is logged in

        MobileEvent.Builder builder = MobileEvent.newBuilder();
        // The event time comes from the TrackedEvent, not from the moment this base is built.
        builder.setEventTs(event.eventTimeStamp.getMillis());
        builder.setChannelKey(ANDROID_KEY);
        builder.setDeviceTimeOffset(getDeviceTimeOffset());
        // This is 0 if no session has started yet. SessionManager only logs a warning in that
        // case.
        builder.setSessionTs(getSessionTs());
        // The first call on a device creates and stores the visitor id, so it always has a value.
        builder.setVisitorGuid(getVisitorGuid());
        // This is null when no user is signed in.
        builder.setUserGuid(getUserGuid());
        builder.setTestBucketId(getTestBucketId());
        return builder.build();
    }

    private long getDeviceTimeOffset() {
        return giltSharedPreferences.getDeviceTimeOffset();
    }

    private long getSessionTs() {
        return sessionManager.getSessionTs();
    }

    /**
     * Visitor id should always exist. It's created once when missing and reused afterwards.
     * @return the visitor id as an avro uuid
     */
    private gfc.avro.UUID getVisitorGuid() {
        return UuidAdapter.makeGfcUUIDFromJavaUUID(sessionManager.getVisitorGuid());
    }

    /**
     * @return the current user guid, or null if there is none
     */
    private UUID getUserGuid() {
        // A present guid string is converted to the Avro uuid type; an absent one yields null
        // instead of a uuid.
        final Optional<String> maybeGuidString = authProvider.getUserGuid();
        if(maybeGuidString.isPresent()) {
            return UuidAdapter.makeGfcUUIDFromString(maybeGuidString.get());
        } else {
            return null;
        }
    }

    /**
     * @return the A/B test bucket id of this user
     */
    private long getTestBucketId() {
        // The bucket id is read on every event, so a change in the provider shows up on the next
        // event.
        return authProvider.getTestBucketId();
    }

}

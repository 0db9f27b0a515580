package com.elronor.android.util;

import com.google.common.base.Optional;

import org.joda.time.DateTime;

/**
 * Converts optional date-times to and from the column values of the content providers. An absent
 * date-time is stored as null, which a cursor reads back as 0.
 */
public final class ContentValueUtils {

    private ContentValueUtils() {
    }

    public static Long optionalDateTimeToContentValue(Optional<DateTime> dateTime) {
        return dateTime.isPresent() ? dateTime.get().getMillis() : null;
    }

    public static Optional<DateTime> optionalDateTimeFromContentValues(long millis) {
        return millis == 0 ? Optional.<DateTime>absent() : Optional.of(new DateTime(millis));
    }
}

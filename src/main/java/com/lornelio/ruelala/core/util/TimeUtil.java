package com.lornelio.ruelala.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time helpers. Times are milliseconds since the epoch.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static double getDifferenceInSeconds(long from, long to) {
        return (to - from) / 1000.0;
    }

    /** The next 12:00 local time, today's if it is still to come. */
    public static long getNextNoon() {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.set(Calendar.SECOND, 0);
        noon.set(Calendar.MILLISECOND, 0);
        if (noon.getTimeInMillis() <= getNow()) {
            noon.add(Calendar.DAY_OF_MONTH, 1);
        }
        return noon.getTimeInMillis();
    }

    /** The date in [format], or null when it does not match. */
    public static Calendar convertTimeStringToCalendar(String time, String format) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(format, Locale.US).parse(time));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The date as a banner shows it, e.g. "Wednesday, June 5". */
    public static String convertFromCalendarToBannerFormat(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("EEEE, MMMM d", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}

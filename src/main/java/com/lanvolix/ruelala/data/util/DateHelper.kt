/*
 * Formats and parses dates for display: fixed US-locale formatters, a lazily built reference
 * moment in the EST zone, and helpers that turn date strings or epoch seconds into Calendar values
 * or formatted text.
 */
package com.lanvolix.ruelala.data.util

import com.lornelio.ruelala.core.util.TimeUtil
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Locale.US keeps month and weekday names in English whatever the device locale is.
 */
val ETA_DATE_FORMAT: DateTimeFormatter =
        DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.US)

val ORDER_TIME_DATE_DISPLAY_FORMAT: DateTimeFormatter =
        DateTimeFormatter.ofPattern("MMMM dd, yyyy hh:mm a", Locale.US)

val CHECKOUT_ETA_DATE_FORMAT: DateTimeFormatter =
        DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US)

val CHECKOUT_ETA_DATE_FORMAT_ACCESSIBILITY: DateTimeFormatter =
    DateTimeFormatter.ofPattern("EEEE, MMM dd", Locale.US)

/**
 * Renames the getter on the JVM, because its default name would clash with the getGdDateStandard()
 * function below.
 */
@get:JvmName("gdDateStandardCalendar")
val gdDateStandard: Calendar by lazy {
    val calendarGd = Calendar.getInstance(TimeZone.getTimeZone("EST"))
    calendarGd.set(2019, Calendar.JUNE, 5, 17, 0, 0)
    calendarGd.set(Calendar.MILLISECOND, 0)
    calendarGd
}

val gdDate: String by lazy {
    val calendarGd = Calendar.getInstance(TimeZone.getTimeZone("EST"))
    calendarGd.set(2019, Calendar.JUNE, 5, 17, 0, 0)
    calendarGd.set(Calendar.MILLISECOND, 0)
    TimeUtil.convertFromCalendarToBannerFormat(calendarGd)
}

fun getCalendarWithTimeZero(date: String): Calendar {
    // The !! throws if the conversion yields null.
    val cal: Calendar = TimeUtil.convertTimeStringToCalendar(date, "dd-MMM-yyyy")!!
    // Keeps year, month and day and sets hour of day, minute and second to zero, giving midnight
    // of that day.
    cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
    return cal
}

fun getDateWithoutTime(dateTime: String): String {
    var formattedDate = ""
    try {
        val expectedTime = when {
            // Removes every Z so a UTC suffix parses as a local time; any other offset makes parse
            // throw, and the empty string is returned.
            dateTime.contains("Z") -> LocalDateTime.parse(dateTime.replace("Z", ""))
            else -> LocalDateTime.parse(dateTime)
        }

        formattedDate = expectedTime.format(CHECKOUT_ETA_DATE_FORMAT)
    } catch (e: Exception) {
        // if something is borked, return empty string
    }
    return formattedDate
}

// Epoch seconds in GMT, shown in the device's time zone
fun Long.toDate(formatter: DateTimeFormatter): String {
    // Expects seconds, not milliseconds: 0 is midnight GMT, shown as 7 PM of the previous day in a
    // zone at UTC-5.
    val currentZoneDateTime = ZonedDateTime.ofInstant(Instant.ofEpochSecond(this), ZoneId.of("GMT"))
        .withZoneSameInstant(ZoneId.systemDefault())
    return currentZoneDateTime.format(formatter)
}

/**
 * Returns the same lazily built instance on every call, so any change a caller makes to it is seen
 * by all later callers.
 */
fun getGdDateStandard(): Calendar = gdDateStandard

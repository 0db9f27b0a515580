/*
 * Builds midnight Calendar values from "dd-MMM-yyyy" date strings and converts them to epoch
 * seconds. Every date passes through getCalendarWithTimeZero. gdDateCalendar picks between an
 * application override string and the default gdDate.
 */
package com.dortavan.common.util

import com.lornelio.ruelala.core.util.TimeUtil
import com.dortavan.common.base.BaseApplication
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

// December 24th of the current year
val gdDate: String by lazy { "24-Dec-" + Calendar.getInstance()[Calendar.YEAR] }

/**
 * Recomputed on every read. The override string is used only when the switch is on and the string
 * is non-null. Otherwise it falls back to gdDate.
 */
val gdDateCalendar: Calendar get() =
        if (BaseApplication.instance.isGdOverrideSwitchOn()) getCalendarWithTimeZero(BaseApplication.instance.gdOverrideDateString ?: gdDate)
        else getCalendarWithTimeZero(gdDate)

/**
 * Takes epoch seconds, formats them as a day string in the default time zone, then reparses it. A
 * 15:30 timestamp therefore yields 00:00 of that same day.
 */
fun getDateInSecondsWithTimeZero(date: Int): Long {
    val calendar = getCalendarWithTimeZero(SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Date(TimeUnit.SECONDS.toMillis(date.toLong()))))
    return calendar.timeInMillis / TimeUnit.SECONDS.toMillis(1)
}

/**
 * Lazy and ignores the override, so it stays fixed after first access.
 */
val gdDateStandard: Calendar by lazy { getCalendarWithTimeZero(gdDate) }

/**
 * The !! throws if TimeUtil cannot parse the string.
 */
fun getCalendarWithTimeZero(date: String): Calendar = TimeUtil.convertTimeStringToCalendar(date, "dd-MMM-yyyy")!!.apply { set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 0, 0, 0) }

val gdDateCalendarTimeInSeconds: Long get() = gdDateCalendar.timeInMillis / TimeUnit.SECONDS.toMillis(1)

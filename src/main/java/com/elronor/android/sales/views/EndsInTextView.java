/*
 * Shows how long remains until a sale ends, as localized text picked from the gap between a
 * server-based current time and the end time. setEndDateTime passes the end to getEndsInText,
 * which builds a SaleEndHelper that works out and caches the day, hour, minute and second
 * differences on first use. The helper's show tests are then tried in a fixed order, and the first
 * match chooses the string resource and the number put into it. An end date that is absent, too
 * far off, already past or rejected by Joda yields absent text, which goes to setOptionalText
 * either way.
 */
package com.elronor.android.sales.views;

import android.content.Context;
import android.util.AttributeSet;

import com.elronor.android.R;
import com.elronor.android.base.views.CustomFontTextView;
import com.elronor.android.time.client.ServerDateTime;
import com.elronor.android.util.Logger;
import com.elronor.android.util.StringUtils;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.text.MessageFormat;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;
import org.joda.time.Seconds;

public class EndsInTextView extends CustomFontTextView {
    private final static String TAG = EndsInTextView.class.getSimpleName();

    public EndsInTextView(Context context) {
        super(context);
    }

    public EndsInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndsInTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An absent end skips all date work and gives absent text.
     */
    public void setEndDateTime(Optional<DateTime> saleEnd) {
        final Optional<String> endsInText = getEndsInText(saleEnd);

        setOptionalText(endsInText);
    }

    /**
     * Every comparison uses this one reading of the clock; it is protected, so a subclass can
     * supply a different time.
     */
    protected DateTime now() {
        return ServerDateTime.now();
    }

    /**
     * The branches run from largest unit to smallest, and each singular test comes before its
     * plural, so the first match wins; for example, an end 3 calendar days away gives days=3 and
     * ends_in_days with 3, while one day away with 20 whole hours left gives ends_tomorrow, but
     * one day away with only 10 hours left falls through to ends_in_hours with 10.
     */
    private Optional<String> getEndsInText(Optional<DateTime> saleEnd) {
        String endsIn = null;

        if (saleEnd.isPresent()) {
            try {
                // The constructor throws IllegalStateException when the end is not after now,
                // which is caught below.
                final SaleEndHelper saleEndHelper = new SaleEndHelper(saleEnd.get(), now());

                if (saleEndHelper.showText()) {
                    if (saleEndHelper.showDays()) {
                        final String endsInFormat = getContext().getString(R.string.ends_in_days);
                        endsIn = MessageFormat.format(endsInFormat, saleEndHelper.getDays());

                    } else if (saleEndHelper.showTomorrow()) {
                        endsIn = getContext().getString(R.string.ends_tomorrow);

                    } else if (saleEndHelper.showHour()) {
                        final String endsInFormat = getContext().getString(R.string.ends_in_hour);
                        endsIn = MessageFormat.format(endsInFormat, saleEndHelper.getHours());

                    } else if (saleEndHelper.showHours()) {
                        final String endsInFormat = getContext().getString(R.string.ends_in_hours);
                        endsIn = MessageFormat.format(endsInFormat, saleEndHelper.getHours());

                    } else if (saleEndHelper.showMinute()) {
                        final String endsInFormat = getContext().getString(R.string.ends_in_minute);
                        endsIn = MessageFormat.format(endsInFormat, saleEndHelper.getMinutes());

                    } else if (saleEndHelper.showMinutes()) {
                        final String endsInFormat = getContext().getString(R.string.ends_in_minutes);
                        endsIn = MessageFormat.format(endsInFormat, saleEndHelper.getMinutes());

                    } else if (saleEndHelper.showSecond()) {
                        final String endsInFormat = getContext().getString(R.string.ends_in_second);
                        endsIn = MessageFormat.format(endsInFormat, saleEndHelper.getSeconds());

                    } else if (saleEndHelper.showSeconds()) {
                        final String endsInFormat = getContext().getString(R.string.ends_in_seconds);
                        endsIn = MessageFormat.format(endsInFormat, saleEndHelper.getSeconds());
                    }
                }
            } catch (IllegalArgumentException e) {
                // The joda library throws IllegalArgumentExceptions if the dates are nonsensical
                Logger.error(TAG, "Could not create ends in message due to invalid dates", e);

            }  catch (IllegalStateException e){
                // The sale should have ended because now is after the end date, log the exception
                // and continue
                Logger.error(TAG, "Could not create ends in message because the sale has already ended", e);
            }
        }

        // endsIn is still null here when no branch matched, when the end is outside the window, or
        // when an exception was caught.
        return StringUtils.emptyToAbsent(endsIn);
    }

    /**
     * Each difference field starts null and is filled on the first call to its getter, so the
     * repeated show tests do not recompute it.
     */
    private static class SaleEndHelper {
        private DateTime end;
        private DateTime now;

        private Days days;
        private Hours hours;
        private Minutes minutes;
        private Seconds seconds;

        SaleEndHelper(DateTime end, DateTime now) {
            this.end = end;
            this.now = now;

            // An end equal to now also fails, so every helper that exists has a gap of at least
            // one millisecond.
            Preconditions.checkState(this.end.isAfter(this.now));
        }

        /**
         * Counts calendar dates between the two times, not 24-hour periods, using each DateTime's
         * own zone for its local date; an end at next day 00:00:00.000 becomes today 23:59:59.999,
         * so the count is 0 instead of 1.
         */
        int getDays() throws IllegalArgumentException {
            if (this.days == null) {
                LocalDateTime endDateTime = this.end.toLocalDateTime();

                // If the sale ends exactly on the 00:00:00:000 boundary, it should have ended
                // a millisecond earlier that day.
                if (endDateTime.getMillisOfDay() == 0) {
                    endDateTime = endDateTime.minusMillis(1);
                }

                LocalDate end = endDateTime.toLocalDate();

                this.days = Days.daysBetween(this.now.toLocalDate(), end);
            }

            return this.days.getDays();
        }

        /**
         * Joda truncates to whole hours, so a gap of 1 hour 59 minutes gives 1; the minute and
         * second getters truncate the same way.
         */
        int getHours() throws IllegalArgumentException {
            if (this.hours == null) {
                this.hours = Hours.hoursBetween(this.now, this.end);
            }

            return this.hours.getHours();
        }

        int getMinutes() throws IllegalArgumentException {
            if (this.minutes == null) {
                this.minutes = Minutes.minutesBetween(this.now, this.end);
            }

            return this.minutes.getMinutes();
        }

        int getSeconds() throws IllegalArgumentException {
            if (this.seconds == null) {
                this.seconds = Seconds.secondsBetween(this.now, this.end);
            }

            return this.seconds.getSeconds();
        }

        boolean showText() {
            final int days = getDays();

            // Only ends from today up to six calendar days ahead get any text; seven or more days
            // gives absent text.
            return (0 <= days) && (days < 7);
        }

        boolean showDays() {
            // Covers two to six days, since showText has already ruled out larger counts.
            return getDays() > 1;
        }

        boolean showTomorrow() {
            // With exactly one calendar day left, more than 12 whole hours is needed; 12 or fewer
            // falls through to the hour branches.
            return (getDays() == 1) && (getHours() > 12);
        }

        /**
         * Tried before showHours so that exactly one hour uses the singular resource.
         */
        boolean showHour() {
            return getHours() == 1;
        }

        boolean showHours() {
            return getHours() > 0;
        }

        boolean showMinute() {
            return getMinutes() == 1;
        }

        boolean showMinutes() {
            return getMinutes() > 0;
        }

        boolean showSecond() {
            return getSeconds() == 1;
        }

        /**
         * A gap under one second leaves every test false, so no text is chosen.
         */
        boolean showSeconds() {
            return getSeconds() > 0;
        }
    }
}

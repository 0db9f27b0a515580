/*
 * Decides from the next sale start and the last sales update when sales must be fetched again,
 * forcing a refetch at least every 12 hours.
 */
package com.elronor.android.sales.client;

import com.google.common.base.Optional;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class SalesState {

    public static final Duration SALES_UPDATE_EVERY = Duration.standardHours(12);

    private DateTime nextSaleStart;
    private DateTime lastSalesUpdate;

    public SalesState() {
    }

    public SalesState(final DateTime nextSaleStart, final DateTime lastSalesUpdate) {
        this.nextSaleStart = nextSaleStart;
        this.lastSalesUpdate = lastSalesUpdate;
    }

    /**
     * Any missing time forces an update, as does passing the sale start, a clock earlier than the
     * last update, or more than 12 hours since it; last 08:00 and now 20:00:00 gives false,
     * 20:00:01 true.
     */
    public boolean isUpdateNeeded(DateTime now) {
        return nextSaleStart == null ||
               lastSalesUpdate == null ||
               now.isAfter(nextSaleStart) ||
               new Duration(lastSalesUpdate, now).isLongerThan(SALES_UPDATE_EVERY) ||
               now.isBefore(lastSalesUpdate);
    }

    /**
     * Picks the earlier of the sale start and last update plus 12 hours, or absent if both are
     * null; start 22:00 and last 08:00 give 20:00.
     */
    public Optional<DateTime> nextUpdate() {
        DateTime nextUpdate = null;
        if (nextSaleStart != null) {
            nextUpdate = nextSaleStart;
        }

        if (lastSalesUpdate != null) {
            DateTime nextPeriodicUpdate = lastSalesUpdate.plus(SALES_UPDATE_EVERY);
            if (nextUpdate == null || nextPeriodicUpdate.isBefore(nextUpdate)) {
                nextUpdate = nextPeriodicUpdate;
            }
        }

        return Optional.fromNullable(nextUpdate);
    }
}

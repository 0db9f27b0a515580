/*
 * Finds the earliest start or end time in a cursor of sales rows that lies strictly between two
 * bounds; SalesListFragment uses it to time its next reload. Bounds left unset are the extremes of
 * long.
 */
package com.elronor.android.sales.provider;

import android.database.Cursor;

import com.google.common.base.Optional;

import org.joda.time.DateTime;

/**
 * Utilities for working with a cursor of sales.
 */
public class SalesCursorUtils {

    private Cursor cursor;
    private long lowerBound;
    private long upperBound;

    public SalesCursorUtils(Cursor cursor) {
        this.cursor = cursor;
        this.lowerBound = Long.MIN_VALUE;
        this.upperBound = Long.MAX_VALUE;
    }

    public SalesCursorUtils setLowerBound(DateTime lowerBound) {
        this.lowerBound = lowerBound.getMillis();
        return this;
    }

    public SalesCursorUtils setUpperBound(DateTime upperBound) {
        this.upperBound = upperBound.getMillis();
        return this;
    }

    public Optional<DateTime> findNextSaleStart() {
        return findMin("begin_datetime");
    }

    public Optional<DateTime> findNextSaleEnd() {
        return findMin("end_datetime");
    }

    /**
     * Keeps the smallest value above lowerBound, starting from upperBound. With a lower bound of
     * 1000 and rows 900, 1500 and 1200, the result is 1200. If no row passes, min stays at
     * upperBound and the final check yields absent, as an empty cursor also does. The cursor is
     * rewound to its first row afterwards.
     */
    private Optional<DateTime> findMin(String column) {
        DateTime next = null;
        if (cursor.getCount() > 0) {
            int index = cursor.getColumnIndexOrThrow(column);
            long min = upperBound;
            cursor.moveToFirst();
            do {
                long current = cursor.getLong(index);
                if (current > lowerBound) {
                    min = Math.min(min, current);
                }
            } while (cursor.moveToNext());
            cursor.moveToFirst();
            if (min > lowerBound && min < upperBound) {
                next = new DateTime(min);
            }
        }
        return Optional.fromNullable(next);
    }
}

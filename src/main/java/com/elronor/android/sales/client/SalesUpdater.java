/*
 * Keeps the local sales store current: it fetches sales from the API on a background scheduler,
 * bulk-inserts them into the sales provider and writes the next sale start and update time to the
 * times provider. salesUpdated installs new times and calls check, which either fetches at once or
 * schedules a delayed check that calls check again. state tracks which step the updater is in and
 * nextCheck holds the single pending delayed check. The scheduler, executor and clock come from
 * protected methods that subclasses may override.
 */
package com.elronor.android.sales.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elronor.android.R;
import com.elronor.android.base.client.ResponseWrapper;
import com.elronor.android.concurrent.SharedScheduledExecutorService;
import com.elronor.android.net.StandardResponseErrorListener;
import com.elronor.android.sales.model.Sale;
import com.elronor.android.sales.model.StoredSale;
import com.elronor.android.sales.provider.SalesContract;
import com.elronor.android.stores.model.Store;
import com.elronor.android.time.client.ServerDateTime;
import com.elronor.android.time.provider.TimesContract;
import com.elronor.android.util.ContentValuesBuilder;
import com.elronor.android.util.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.util.async.operators.OperatorFromFunctionals;

public class SalesUpdater {

    private static final String TAG = SalesUpdater.class.getSimpleName();

    private final Context context;
    private final String imageName;
    private State state;
    private SalesState salesState;
    /**
     * The single pending delayed check, or null; every path that schedules or fetches cancels it
     * first.
     */
    private ScheduledFuture nextCheck;

    /**
     * Starts STOPPED with an empty SalesState, so the first check always fetches; the image name
     * is read once here and attached to every stored sale.
     */
    public SalesUpdater(final Context context) {
        Preconditions.checkNotNull(context);

        this.context = context;

        state = State.STOPPED;
        salesState = new SalesState();
        imageName = context.getString(R.string.sale_image_name);
    }

    /**
     * Cancels only the pending delayed check; a fetch already running goes on and its finally
     * block still sets IDLE or FAILED afterwards.
     */
    public void stop() {
        cancelNextCheck();
        state = State.STOPPED;
    }

    public State getState() {
        return state;
    }

    /**
     * Callback when sale times are updated.
     *
     * @param nextSaleStart the timestamp when the next sale is expected to start
     * @param lastUpdated   the timestamp of when sale data used for this prediction was last updated
     */
    public void salesUpdated(final DateTime nextSaleStart, final DateTime lastUpdated) {
        // Replacing the whole state and re-checking supersedes any pending check, since both paths
        // out of check cancel it.
        salesState = new SalesState(nextSaleStart, lastUpdated);
        check();
    }

    /**
     * Pull down the latest sale information from the API now, cancelling any scheduled check.
     */
    public void updateNow() {
        cancelNextCheck();
        state = State.RUNNING;

        Scheduler scheduler = getUpdateScheduler();

        // Wrapping the runnable in an Observable subscribed on the update scheduler keeps the
        // blocking get() off the caller's thread; the null result value is ignored.
        Observable.create(OperatorFromFunctionals.fromRunnable(makeUpdateRunnable(), null))
                .subscribeOn(scheduler)
                .subscribe();
    }

    protected Scheduler getUpdateScheduler() {
        return Schedulers.io();
    }

    protected ScheduledExecutorService getScheduledExecutor() {
        return SharedScheduledExecutorService.getInstance();
    }

    /**
     * All timing decisions use server time, not the device clock.
     */
    protected DateTime now() {
        return ServerDateTime.now();
    }

    protected Runnable makeUpdateRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // success starts false, so a thrown exception or a response that saves no rows
                // ends in FAILED; nothing here schedules another check.
                boolean success = false;
                try {
                    ResponseWrapper<StoresResponseMapping> response = new SalesClient().getSales().get();
                    int numSaved = updateSales(response);
                    Logger.verbose(TAG, String.format("Saved %d sales", numSaved));
                    // Times are written only when at least one sale row was inserted, so an empty
                    // response leaves the stored times untouched.
                    if (numSaved > 0) {
                        updateTimes();
                        success = true;
                    }
                } catch (ExecutionException e) {
                    // Request failures come wrapped in ExecutionException from the future and go
                    // to the shared error listener for reporting.
                    new StandardResponseErrorListener("Fetching sales", StoresResponseMapping.class).onErrorResponse(e);
                } catch (InterruptedException e) {
                    Logger.warn(TAG, "Sales updater was interrupted");
                } finally {
                    state = success ? State.IDLE : State.FAILED;
                }
            }
        };
    }

    // Check the times to see if there should be a new sales fetch
    private void check() {
        // RUNNING is set first; scheduleNextCheck later overwrites it with SCHEDULED, and a fetch
        // ends it with IDLE or FAILED.
        state = State.RUNNING;

        if (salesState.isUpdateNeeded(now())) {
            updateNow();
        } else {
            scheduleNextCheck();
        }
    }

    private void cancelNextCheck() {
        // A check is cancelled unless it has already finished. cancel(false) never interrupts a
        // check that is already running, and the field is always cleared.
        if (nextCheck != null && !nextCheck.isDone()) {
            nextCheck.cancel(false);
        }
        nextCheck = null;
    }

    private void scheduleNextCheck() {
        cancelNextCheck();

        DateTime now = now();
        DateTime nextUpdate = salesState.nextUpdate().or(now);

        // Ensure this is not in the past
        if (nextUpdate.isBefore(now)) {
            nextUpdate = now;
        }

        Runnable checkRunnable = makeCheckRunnable();

        Logger.verbose(TAG, String.format("Next sales update at: %s", nextUpdate.toDateTime(DateTimeZone.forID("America/New_York"))));

        // The delay is truncated to whole seconds, so 90.7 s becomes 90; a check firing slightly
        // early finds no update needed and schedules itself again for the remainder.
        long secondsUntilUpdate = new Duration(now, nextUpdate).getStandardSeconds();
        nextCheck = getScheduledExecutor().schedule(checkRunnable, secondsUntilUpdate, TimeUnit.SECONDS);

        state = State.SCHEDULED;
    }

    private Runnable makeCheckRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // Runs on the scheduled executor's thread, so it may itself start a fetch or
                // schedule the following check.
                check();
            }
        };
    }

    private int updateSales(final ResponseWrapper<StoresResponseMapping> response) {
        // Stores map to lists of sale ids whose decimal string forms are the keys of the sales
        // map.
        final Map<Store, List<Long>> storesToSaleIds = response.getData().getStores();
        final Map<String, Sale> salesById = response.getData().getSales();

        final ContentValues[] contentValues = makeContentValues(storesToSaleIds, salesById);
        // bulkInsert reports how many rows the provider stored; the update runnable uses that
        // count as its success test.
        return context.getContentResolver().bulkInsert(SalesContract.SALES_URI, contentValues);
    }

    private void updateTimes() {
        final DateTime now = now();
        // When no stored sale starts after now, the next update falls back to 12 hours from now.
        final DateTime defaultNextUpdate = now.plus(SalesState.SALES_UPDATE_EVERY);
        final DateTime nextSaleStart = getNextSaleStart(now).or(defaultNextUpdate);
        writeTimes(nextSaleStart, now);
    }

    private Optional<DateTime> getNextSaleStart(final DateTime after) {
        DateTime next = null;

        final long afterMillis = after.getMillis();

        // Asks the provider for the smallest begin_datetime strictly after the given instant in
        // milliseconds; the result column is read back by that same expression as its name.
        String[] projection = {
                String.format("MIN(%s)", "begin_datetime")
        };

        String selection = String.format("%s > ?", "begin_datetime");
        String[] selectionArgs = {String.valueOf(afterMillis)};

        Cursor cursor = context.getContentResolver().query(SalesContract.SALES_URI, projection, selection, selectionArgs, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long nextSaleStart = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]));
                // Only a value strictly later than the given time is accepted; anything else
                // leaves the result absent.
                if (nextSaleStart > afterMillis) {
                    // Built in the default zone rather than UTC; only the instant is used
                    // afterwards.
                    next = new DateTime(nextSaleStart);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return Optional.fromNullable(next);
    }

    private void writeTimes(final DateTime nextSaleStart, final DateTime lastSalesUpdate) {
        // Time row 3 holds the next sales update, row 4 the last sales update
        final ContentValues nextContentValues = new ContentValuesBuilder()
                .put("_id", 3)
                .put("datetime", nextSaleStart.getMillis())
                .build();

        final ContentValues lastContentValues = new ContentValuesBuilder()
                .put("_id", 4)
                .put("datetime", lastSalesUpdate.getMillis())
                .build();

        final ContentValues[] contentValues = new ContentValues[]{nextContentValues, lastContentValues};
        int numSaved = context.getContentResolver().bulkInsert(TimesContract.TIME_URI, contentValues);

        // Anything other than both rows saved is reported, yet the fetch still counts as
        // successful because this method returns nothing.
        if (numSaved == 2) {
            final DateTimeZone nyc = DateTimeZone.forID("America/New_York");
            Logger.verbose(TAG, String.format("Sales updated at: %s", lastSalesUpdate.toDateTime(nyc)));
            Logger.verbose(TAG, String.format("Next sales update at: %s", nextSaleStart.toDateTime(nyc)));
        } else {
            Logger.report(TAG, "An error occurred saving sales update times");
        }
    }

    /**
     * Looks up each store's sale ids in the sales map; a structured sale becomes one row per
     * referenced sale instead of a row of its own, and ids missing from the map are reported and
     * skipped. Store A with [5], where sale 5 references 7 and 8 and only 7 is present, gives one
     * row for A and 7.
     */
    private ContentValues[] makeContentValues(final Map<Store, List<Long>> storeToSales, final Map<String, Sale> idToSale) {
        List<ContentValues> saleValues = Lists.newArrayList();
        SalesContract contract = new SalesContract();

        for (Store store : storeToSales.keySet()) {
            for (long saleId : storeToSales.get(store)) {
                String key = Long.toString(saleId);
                if (idToSale.containsKey(key)) {
                    Sale sale = idToSale.get(key);
                    if (sale.isStructuredSale()) {
                        for (long structuredSaleId : sale.getReferencedSales().get()) {
                            key = Long.toString(structuredSaleId);
                            if (idToSale.containsKey(key)) {
                                StoredSale storedSale = new StoredSale(store, structuredSaleId, idToSale.get(key), imageName);
                                saleValues.add(contract.toContentValues(storedSale));
                            } else {
                                Logger.report(TAG, String.format("Missing data for structured sale id: %s", structuredSaleId));
                            }
                        }
                    } else {
                        StoredSale storedSale = new StoredSale(store, saleId, sale, imageName);
                        saleValues.add(contract.toContentValues(storedSale));
                    }
                } else {
                    Logger.report(TAG, String.format("Missing data for sale id: %s", saleId));
                }
            }
        }

        // A sale id listed under two stores yields two rows, one per store.
        return saleValues.toArray(new ContentValues[saleValues.size()]);
    }

    /**
     * RUNNING covers both deciding and fetching; IDLE and FAILED are set only by the update
     * runnable, SCHEDULED only by scheduleNextCheck, and STOPPED by the constructor and stop.
     */
    public enum State {
        STOPPED,
        RUNNING,
        SCHEDULED,
        IDLE,
        FAILED
    }
}

/*
 * Shows the sales of one store that are running now and reloads the list when the next sale starts
 * or ends. The store arrives in the fragment arguments. onActivityCreated derives a loader id from
 * it and installs an empty adapter; onResume starts the loader; onLoadFinished hands the cursor to
 * the adapter and schedules a reload on a shared executor. The reload timer is cancelled on pause
 * and on loader reset. Clearing the executor field on pause keeps timers from being set while the
 * fragment is not resumed.
 */
package com.elronor.android.sales.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.elronor.android.R;
import com.elronor.android.base.ui.BaseListFragment;
import com.elronor.android.concurrent.SharedScheduledExecutorService;
import com.elronor.android.net.SharedRequestQueue;
import com.elronor.android.sales.provider.SalesContract;
import com.elronor.android.sales.provider.SalesCursorUtils;
import com.elronor.android.stores.model.Store;
import com.elronor.android.time.client.ServerDateTime;
import com.elronor.android.tracking.adapter.Events;
import com.elronor.android.tracking.adapter.Pages;
import com.elronor.android.util.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.avro.specific.SpecificRecord;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;

/**
 * Fragment with a list of sales in it.
 */
public class SalesListFragment
        extends BaseListFragment
        implements LoaderManager.LoaderCallbacks<Cursor>
{
    private static final String TAG = SalesListFragment.class.getSimpleName();

    private Callbacks callbacks;

    private Store store;
    private int loaderId;
    private ScheduledExecutorService scheduledExecutor;
    private ScheduledFuture reloadSales;

    /**
     * Implemented by the host activity; onAttach checks this.
     */
    public interface Callbacks {
        void saleSelected(Store store, long saleId);
    }

    /**
     * onActivityCreated reads the store back from the STORE argument and fails without it.
     */
    public static SalesListFragment makeSalesListFragment(Store store) {
        SalesListFragment fragment = new SalesListFragment();
        Bundle args = new Bundle();
        args.putParcelable("STORE", store);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast failure is rethrown with a message naming the required interface, so a
            // wrong host fails at attach time.
            callbacks = Callbacks.class.cast(activity);
        } catch (ClassCastException ex) {
            String error = String.format("Activity must implement %s.Callbacks", TAG);
            throw new ClassCastException(error);
        }
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        store = Store.class.cast(getArguments().getParcelable("STORE"));
        loaderId = getLoaderId(store);
        // The adapter starts with no cursor; rows appear once onLoadFinished supplies one.
        setListAdapter(new SalesListAdapter(getActivity(), null, TAG));
        getListView().setSelector(2130837668);
        getListView().setDrawSelectorOnTop(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on each resume because onPause clears it.
        scheduledExecutor = getScheduledExecutor();
        getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public void onPause() {
        // Cancels image requests made under TAG, which is the tag the adapter's ImageLoader was
        // built with.
        SharedRequestQueue.getInstance().cancelAll(TAG);
        cancelReload();
        scheduledExecutor = null;
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public SpecificRecord makePageViewedEvent() {
        return Pages.makeStorePageViewedEvent(
                getDeviceOrientation(), store);
    }

    /**
     * Notifies the <code>Callbacks</code> that the selected sale has changed.
     * No action occurs if no <code>Callbacks</code> are attached.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if (callbacks != null) {
            // CursorAdapter.getItem returns the shared cursor moved to the clicked position, so
            // the sale id is read from that row.
            Cursor cursor = Cursor.class.cast(getListAdapter().getItem(position));
            int saleIdIndex = cursor.getColumnIndexOrThrow("sale_id");
            long saleId = cursor.getLong(saleIdIndex);
            eventLogger.trackActionEvent(Events.makeSaleSelectedActionEvent(
                    getPageViewedEventUuid(), saleId, store));
            callbacks.saleSelected(store, saleId);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        if (id == loaderId) {
            String[] projection = {
                    BaseColumns._ID, "sale_id", "begin_datetime", "end_datetime", 
                    "image_path", "name", "url_key", "banner_title"
            };
            String sortBy = String.format("%s ASC", BaseColumns._ID);
            // Selects the store's sales that have begun and not ended at load time T: a row needs
            // begin <= T and end > T, so a sale ending exactly at T is left out.
            String selection = String.format(
                    "%s = ? AND %s <= ? AND %s > ?",
                    "store_name", "begin_datetime", "end_datetime");

            String time = String.valueOf(ServerDateTime.now().getMillis());
            String[] selectionArgs = { store.getKey(), time, time };
            loader = new CursorLoader(getActivity(), SalesContract.SALES_URI,
                    projection, selection, selectionArgs, sortBy);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
        scheduleReload(cursor);

        Preconditions.checkState(getListAdapter() instanceof CursorAdapter);
        CursorAdapter adapter = (CursorAdapter) getListAdapter();
        // changeCursor closes the previous cursor and passes through the adapter's swapCursor
        // override, which refreshes the column indices.
        adapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // A pending reload timed from the departing cursor is dropped along with the adapter's
        // reference to it.
        cancelReload();

        Preconditions.checkState(getListAdapter() instanceof CursorAdapter);
        ((CursorAdapter) getListAdapter()).changeCursor(null);
    }

    /**
     * Each listed store id gets its own loader id. Any other id, 5 included, shares the loader of
     * id 0.
     */
    public static int getLoaderId(Store store) {
        int id;
        switch (store.getId()) {
        case 0:
            id = R.id.loader_sales_gilt;
            break;
        case 1:
            id = R.id.loader_sales_unedited;
            break;
        case 2:
            id = R.id.loader_sales_mens;
            break;
        case 3:
            id = R.id.loader_sales_kids;
            break;
        case 4:
            id = R.id.loader_sales_maison;
            break;
        case 6:
            id = R.id.loader_sales_gilt_city;
            break;
        default:
            id = R.id.loader_sales_gilt;
        }
        return id;
    }

    protected ScheduledExecutorService getScheduledExecutor() {
        return SharedScheduledExecutorService.getInstance();
    }

    private void scheduleReload(final Cursor cursor) {
        // The earlier timer is cancelled first, so at most one reload is pending.
        cancelReload();

        final DateTime now = ServerDateTime.now();
        Optional<DateTime> nextReload = findNextReload(cursor, now);
        if (nextReload.isPresent() && scheduledExecutor != null) {
            Logger.debug(TAG, String.format("Next reload of %s's sales: %s", store.getKey(),
                    nextReload.get().toDateTime(DateTimeZone.forID("America/New_York"))));

            Runnable reloadRunnable = new Runnable() {
                @Override
                public void run() {
                    reloadSales();
                }
            };
            // Whole seconds are truncated and the delay is at least 1. A boundary 90.7 s away is
            // scheduled in 90 s; one 0.4 s away, or already past, is scheduled in 1 s.
            long delay = new Duration(now, nextReload.get()).getStandardSeconds();
            reloadSales = scheduledExecutor.schedule(reloadRunnable, Math.max(delay, 1), TimeUnit.SECONDS);
        }
    }

    private void reloadSales() {
        final SalesListFragment fragment = SalesListFragment.this;
        // The timer fires on an executor thread, so the loader restart is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Restarting builds the query with a fresh current time, which drops ended sales
                // and adds ones that have started.
                getLoaderManager().restartLoader(loaderId, null, (LoaderManager.LoaderCallbacks) fragment);
            }
        });
    }

    private Optional<DateTime> findNextReload(Cursor cursor, DateTime after) {
        SalesCursorUtils sales = new SalesCursorUtils(cursor).setLowerBound(after);
        // Rows in the list cursor have already begun, so the next start normally comes from the
        // separate upcoming query. That query runs on every call, because the argument to or is
        // evaluated before the call.
        Optional<DateTime> beginDtm = sales.findNextSaleStart().or(findNextUpcomingStart(after));
        Optional<DateTime> endDtm = sales.findNextSaleEnd();

        Optional<DateTime> nextReload;
        // The earlier of the next start and the next end wins; a start in 10 minutes and an end in
        // 3 give the end. With neither, no reload is scheduled.
        if (beginDtm.isPresent() && endDtm.isPresent()) {
            nextReload = beginDtm.get().isBefore(endDtm.get()) ? beginDtm : endDtm;
        } else {
            nextReload = beginDtm.or(endDtm);
        }
        return nextReload;
    }

    /**
     * Sales that have not begun are not in the list's cursor, so their starts are read by a
     * separate query.
     */
    private Optional<DateTime> findNextUpcomingStart(DateTime after) {
        // Runs synchronously on the calling thread, which is the UI thread when reached from
        // onLoadFinished.
        String[] projection = {
                BaseColumns._ID, "sale_id", "begin_datetime", "end_datetime",
                "image_path", "name", "url_key", "banner_title"
        };
        String[] selectionArgs = { store.getKey(), String.valueOf(after.getMillis()) };
        Cursor upcoming = getActivity().getContentResolver().query(SalesContract.SALES_URI,
                projection, "store_name = ? AND begin_datetime > ?", selectionArgs, null);
        // A null result from ContentResolver.query counts as no upcoming sale.
        if (upcoming == null) {
            return Optional.absent();
        }
        try {
            return new SalesCursorUtils(upcoming).setLowerBound(after).findNextSaleStart();
        } finally {
            // Closed here because no loader or adapter owns this cursor.
            upcoming.close();
        }
    }

    private void cancelReload() {
        if (reloadSales != null) {
            // Passing true lets a reload that is already running be interrupted.
            reloadSales.cancel(true);
        }
    }
}

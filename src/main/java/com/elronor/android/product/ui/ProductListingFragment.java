/*
 * Shows the looks of one sale in a grid, fetched over HTTP with Volley, and fills an action-bar
 * spinner with the store's sales through a CursorLoader. The sale id and url key come from the
 * arguments, and saved state overrides them. Choosing another sale in the spinner swaps both
 * values and fetches again. Every look request is tagged with TAG. Pausing cancels them, and each
 * new fetch cancels older ones, so only the latest response fills the grid. The grid's first
 * visible position is recorded on pause and save, and is restored after each response.
 */
package com.elronor.android.product.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SpinnerAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elronor.android.R;
import com.elronor.android.base.client.ResponseWrapper;
import com.elronor.android.base.ui.BaseFragment;
import com.elronor.android.net.RequestFactory;
import com.elronor.android.net.SharedRequestQueue;
import com.elronor.android.net.StandardResponseErrorListener;
import com.elronor.android.product.ProductDetailActivity;
import com.elronor.android.product.model.Product;
import com.elronor.android.sales.client.SaleResponseMapping;
import com.elronor.android.sales.provider.SalesContract;
import com.elronor.android.stores.model.Store;
import com.elronor.android.tracking.adapter.Events;
import com.elronor.android.tracking.adapter.Pages;
import com.elronor.android.util.Logger;
import com.elronor.android.util.StringUtils;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Locale;

import org.apache.avro.specific.SpecificRecord;

public class ProductListingFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /* Private Constants */
    private static final String TAG = ProductListingFragment.class.getSimpleName();
    /**
     * These three keys are used both in the argument bundle and in the saved-state bundle.
     */
    private static final String SALE_ID_KEY = "com.elronor.android.SALE_ID";
    private static final String URL_KEY_KEY = "com.elronor.android.URL_KEY";
    private static final String POSITION_KEY = "com.elronor.android.POSITION_KEY";

    /* Private variables */ 
    private long saleId;
    private String urlKey;
    private int savedListPosition;
    private ProductListingGridAdapter looksGridAdapter;
    private CursorAdapter saleSpinnerAdapter;
    private GridView looksGridView;
    private ProgressBar progressBar;
    /**
     * Starts as a no-op and is reset to one on detach, so spinner callbacks made while the
     * fragment is not attached have no effect.
     */
    private Callbacks plpCallbacks = new NoOpPlpCallback();
    private final ProductListingPresenter presenter = new ProductListingPresenter();

    public static interface Callbacks {
        public void setActionBarSpinner(SpinnerAdapter spinnerAdapter, AdapterView.OnItemSelectedListener spinnerOnNavListener);
        public void setActionBarSelectedNavigationItem(int position);
    }

    /**
     * Requires a non-null store, a sale id of zero or more, and a url key that is either absent or
     * non-empty. An absent key is stored as an empty string.
     */
    public static ProductListingFragment newInstance(Store store, long saleId, Optional<String> urlKey) {
        Preconditions.checkNotNull(store);
        Preconditions.checkArgument(saleId >= 0);
        Preconditions.checkArgument(!urlKey.isPresent() || !TextUtils.isEmpty(urlKey.get()));

        final ProductListingFragment f = new ProductListingFragment();
        final Bundle args = new Bundle();
        args.putParcelable("com.elronor.android.STORE", store);
        args.putLong(SALE_ID_KEY, saleId);
        args.putString(URL_KEY_KEY, urlKey.or(""));
        f.setArguments(args);
        return f;
    }

    public Store getStore() {
        return getArguments().getParcelable("com.elronor.android.STORE");
    }

    public long getSaleId() {
        return saleId;
    }

    private String getUrlKey() {
        return urlKey;
    }

    private Optional<String> getOptionalUrlKey() {
        final String urlKey = getUrlKey();
        return StringUtils.emptyToAbsent(urlKey);
    }

    /**
     * Appends the sale id after the looks/sale path segment. For example, sale 42 gives a URL
     * ending in /looks/sale/42.
     */
    private String getUrl() {
        final String apiPath = "sale";
        final String saleId = String.valueOf(getSaleId());
        return String.format(Locale.US, "%s/looks/%s/%s", "http://m.shop.example/api/1.0", apiPath, saleId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        plpCallbacks = onAttachToInterface(Callbacks.class, activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Falls back to -1 if the argument is missing. Values saved from an earlier instance take
        // precedence below, because the spinner may have switched sales since the arguments were
        // set.
        saleId  = getArguments().getLong(SALE_ID_KEY, -1);
        urlKey = getArguments().getString(URL_KEY_KEY);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SALE_ID_KEY)) {
                saleId = savedInstanceState.getLong(SALE_ID_KEY);
            }
            if (savedInstanceState.containsKey(URL_KEY_KEY)) {
                urlKey = savedInstanceState.getString(URL_KEY_KEY);
            }
            if (savedInstanceState.containsKey(POSITION_KEY)) {
                savedListPosition = savedInstanceState.getInt(POSITION_KEY);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_product_listing, container, false);
        progressBar = ProgressBar.class.cast(rootView.findViewById(R.id.progressBar));
        looksGridView = GridView.class.cast(rootView.findViewById(R.id.productListGrid));

        // Initialize adapter
        looksGridAdapter = new ProductListingGridAdapter(getActivity(),Lists.<Pair<Long, Product>>newArrayList(), TAG);
        looksGridView.setAdapter(looksGridAdapter);
        looksGridView.setOnItemClickListener(this);

        initSpinner();
        //fetch sales asynchronously
        getActivity().getSupportLoaderManager().initLoader(R.id.sales_loader_id, null, this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks are fetched again on every resume. The response or error listener hides the
        // progress bar.
        progressBar.setVisibility(View.VISIBLE);
        getLooks();
    }

    @Override
    public void onPause() {
        // Cancelling the tagged requests here keeps a late response from filling the grid or
        // touching the progress bar while paused. The current position is kept so the next resume
        // can scroll back to it.
        SharedRequestQueue.getInstance().cancelAll(TAG);
        progressBar.setVisibility(View.GONE);
        savedListPosition = getCurrentPosition();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(SALE_ID_KEY, saleId);
        outState.putString(URL_KEY_KEY, urlKey);
        // Stores the first visible grid position, or 0 if there is no grid yet, and onCreate
        // restores it into savedListPosition.
        outState.putInt(POSITION_KEY, getCurrentPosition());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        plpCallbacks = new NoOpPlpCallback();
    }

    @Override
    public SpecificRecord makePageViewedEvent() {
        return Pages.makeSalePageViewedEvent(getDeviceOrientation(), getSaleId(), getStore());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        switch (id) {
            case R.id.sales_loader_id:
                // Queries the sales whose store_name equals the attached store's key. The columns
                // include sale_id and url_key, which onItemSelected and findSaleIndex read.
                final String[] columns = new String[] { "_id", "sale_id", "name", "store_name", "url_key" };
                final String selection = String.format("%s=?", "store_name");
                final String[] selectionArgs = new String[] { getStore().getKey() };
                loader = new CursorLoader(getActivity(), SalesContract.SALES_URI, columns, selection, selectionArgs, null);
                break;
        }
        // Returns null for any loader id other than the sales loader.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        updateCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Passing null detaches the cursor from the spinner and skips the selection update.
        updateCursor(null);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final Cursor cursor = saleSpinnerAdapter.getCursor();

        // The cursor is null until the loader delivers, so a selection before that is ignored.
        if (cursor != null) {
            final long oldSaleId = saleId;
            final String oldUrlKey = urlKey;

            final int saleIdIndex = cursor.getColumnIndexOrThrow("sale_id");
            final int urlKeyIndex = cursor.getColumnIndexOrThrow("url_key");

            cursor.moveToPosition(position);

            this.saleId = cursor.getLong(saleIdIndex);
            this.urlKey = cursor.getString(urlKeyIndex);

            // Fetches only when the chosen sale differs from the current one. For example,
            // updateCursor selecting the item that already matches saleId leaves both values
            // equal, so the grid is neither reloaded nor scrolled.
            if ((this.saleId != oldSaleId) || !this.urlKey.equals(oldUrlKey)) {
                getLooks();
                scrollToTop();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // NO-OP
    }

    @Override
    public void onItemClick(AdapterView<?> parent , View view, int position, long id) {
        // Grid items are pairs of look id and product, as built by the presenter in the response
        // listener.
        final Pair<Long, Product> look = Pair.class.cast(parent.getItemAtPosition(position));
        final long lookId = Long.class.cast(look.first);
        final Product product = Product.class.cast(look.second);

        // Track look clicked.
        eventLogger.trackActionEvent(Events.makeLookSelectedActionEvent(getPageViewedEventUuid(), lookId, product, saleId, getStore()));

        // Launch Product Detail Activity
        final Intent intent = ProductDetailActivity.makeIntent(getActivity(), getStore(), getSaleId(), getOptionalUrlKey(), lookId, product);
        startActivity(intent);
    }

    private void scrollToTop() {
        if (looksGridView != null) {
            looksGridView.setSelection(0);
        }
    }

    private int getCurrentPosition() {
        return (looksGridView != null ? looksGridView.getFirstVisiblePosition() : 0);
    }

    private void scrollToPosition(int position) {
        if (looksGridView != null) {
            looksGridView.setSelection(position);
        }
    }

    private void initSpinner() {
        // The adapter starts without a cursor, and updateCursor supplies one when the loader
        // finishes.
        saleSpinnerAdapter = new SaleSpinnerAdapter(getActivity(), null);
        plpCallbacks.setActionBarSpinner(saleSpinnerAdapter, this);
    }

    private void updateCursor(Cursor cursor) {
        // CursorAdapter.changeCursor also closes the previous cursor.
        saleSpinnerAdapter.changeCursor(cursor);

        if (cursor != null) {
            // Keeps the spinner showing the sale this fragment is displaying.
            int index = findSaleIndex(cursor,getSaleId());
            plpCallbacks.setActionBarSelectedNavigationItem(index);
        }
    }

    // Find the current sale position
    private int findSaleIndex(final Cursor cursor, final long saleId) {
        // Stays 0 if no row matches, so an unknown sale id selects the first spinner entry. If
        // sale 7 sits in the third row, the loop returns 2.
        int index = 0;

        final int saleCol = cursor.getColumnIndexOrThrow("sale_id");
        for (int i = 0; i < cursor.getCount(); ++i) {
            cursor.moveToPosition(i);
            if (saleId == cursor.getLong(saleCol)) {
                index = i;
                break;
            }
        }

        // be nice and rewind the cursor
        cursor.moveToFirst();

        return index;
    }

    private void getLooks() {
        final String url = getUrl();
        final Request request = RequestFactory.makeJsonGetRequest(url,
                makeResponseListener(),
                makeErrorListener("Fetching looks", SaleResponseMapping.class),
                new TypeReference<ResponseWrapper<SaleResponseMapping>>() {});
        request.setTag(TAG);

        // Clear all existing requests and re-add the new one.
        final RequestQueue queue = SharedRequestQueue.getInstance();
        // Cancelling first means a slower response for a previously selected sale cannot overwrite
        // the grid after a newer request is sent.
        queue.cancelAll(TAG);
        queue.add(request);
    }

    private Response.Listener<ResponseWrapper<SaleResponseMapping>> makeResponseListener() {
        return new Response.Listener<ResponseWrapper<SaleResponseMapping>>() {
            @Override
            public void onResponse(ResponseWrapper<SaleResponseMapping> response) {
                try {
                    // A null data object or product list surfaces as a NullPointerException, which
                    // is reported with the raw response. The finally block hides the progress bar
                    // on success and failure alike.
                    final SaleResponseMapping saleResponseMapping = response.getData();
                    final List<Pair<Long, Product>> looks = presenter.getSortedLookList(saleResponseMapping.getProducts(),
                            saleResponseMapping.getLookOrder());

                    // Clears the grid before adding, so the grid shows only the latest sale's
                    // looks.
                    looksGridAdapter.clear();
                    looksGridAdapter.addAll(looks);

                    // Restore position
                    scrollToPosition(savedListPosition);
                } catch (NullPointerException ex) {
                    Logger.report(TAG, String.format("Unexpected sale response: %s", response), ex);
                } finally {

                    // Hide progress bar.
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
    }

    private Response.ErrorListener makeErrorListener(String requestName, Class clazz) {
        return new StandardResponseErrorListener(requestName, clazz) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Keeps the shared error handling and also hides the progress bar that onResume
                // showed.
                super.onErrorResponse(error);
                progressBar.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Stands in for the host activity's callbacks before attach and after detach.
     */
    private static class NoOpPlpCallback implements Callbacks {

        @Override
        public void setActionBarSpinner(SpinnerAdapter spinnerAdapter, AdapterView.OnItemSelectedListener spinnerOnNavListener) {
            // NO-OP
        }

        @Override
        public void setActionBarSelectedNavigationItem(int position) {
            // NO-OP
        }
    }
}

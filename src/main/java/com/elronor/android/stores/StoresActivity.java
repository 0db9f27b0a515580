/*
 * Shows a toolbar and a tabbed pager of stores, fills the pager from one cursor loader and feeds
 * sales times from another loader into a SalesUpdater. The store to select is worked out in
 * onCreate and onRestoreInstanceState and held in savedStore until the first store cursor arrives
 * and positions the pager. onPause writes the current tab to shared preferences, stops and drops
 * the updater, and tears down the cart badge presenter, which onResume rebuilds once the menu
 * exists. Sale picks from the fragments come back through saleSelected and open a product listing.
 */
package com.elronor.android.stores;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.elronor.android.R;
import com.elronor.android.account.AccountActivity;
import com.elronor.android.base.ui.BaseGiltActivity;
import com.elronor.android.cart.CartActivity;
import com.elronor.android.cart.client.CartClient;
import com.elronor.android.cart.client.CartResponseListener;
import com.elronor.android.cart.ui.CartBadgePresenter;
import com.elronor.android.cart.views.ToolbarBadgedCartView;
import com.elronor.android.net.SharedRequestQueue;
import com.elronor.android.product.ProductListingActivity;
import com.elronor.android.sales.client.SalesUpdater;
import com.elronor.android.sales.provider.SalesContract;
import com.elronor.android.sales.ui.SalesListFragment;
import com.elronor.android.storage.GiltSharedPreferences;
import com.elronor.android.stores.model.Store;
import com.elronor.android.stores.ui.StoresPagerAdapter;
import com.elronor.android.time.provider.TimesContract;
import com.elronor.android.util.LoginUtils;
import com.elronor.android.util.vendor.HockeyUtils;
import com.elronor.android.util.vendor.NewRelicUtils;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import org.joda.time.DateTime;

public class StoresActivity extends BaseGiltActivity implements LoaderManager.LoaderCallbacks<Cursor> ,
        SalesListFragment.Callbacks{
    public static Intent makeIntent(Context context) { return new Intent(context, StoresActivity.class); }

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.tabs) PagerSlidingTabStrip tabs;
    @InjectView(R.id.pager) ViewPager viewPager;
    /**
     * Not injected: set only in onPrepareOptionsMenu, so it stays null until the options menu is
     * first prepared.
     */
    ToolbarBadgedCartView cartBadgeView;

    private StoresPagerAdapter storesAdapter;
    /**
     * Pending store to select when the store cursor loads; loadStores clears it after use.
     */
    private Store savedStore;
    private SalesUpdater salesUpdater;
    private GiltSharedPreferences sharedPreferences;
    private CartBadgePresenter cartBadgePresenter;
    private CartClient cartClient = new CartClient(SharedRequestQueue.getInstance());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores);
        NewRelicUtils.initNewRelic(getApplication());
        HockeyUtils.checkForUpdates(this);
        // Must run before initViewPager and initToolbar, which check the injected fields are
        // non-null.
        ButterKnife.inject(this);
        // Set before any cart badge setup or onPause, both of which require it non-null.
        sharedPreferences = new GiltSharedPreferences(this);
        initViewPager();
        initToolbar();
        // The first present Optional wins: intent extra, then saved bundle, then preferences, else
        // null. All three are evaluated eagerly, so preferences are read even when the intent
        // carries a store.
        savedStore = getIntentPassedStore().or(getSavedStore(savedInstanceState)).or(getSharedPreferencesSavedStore()).orNull();
    }

    private void initViewPager() {
        Preconditions.checkNotNull(viewPager);
        storesAdapter = new StoresPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(storesAdapter);
        // The tab strip is bound only after the pager has its adapter.
        tabs.setViewPager(viewPager);
    }

    private void initToolbar() {
        Preconditions.checkNotNull(toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // setDisplayOptions replaces every flag, so with only logo and home set the title is not
        // shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setLogo(R.drawable.ic_gilt_square);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Applies the same priority order again with the bundle being restored, overwriting the
        // value picked in onCreate.
        savedStore = getIntentPassedStore().or(getSavedStore(savedInstanceState)).or(getSharedPreferencesSavedStore()).orNull();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh updater each resume, because onPause stops it and sets the field to null.
        salesUpdater = new SalesUpdater(this);
        // 2131427341: sales times loader, 2131427340: stores loader
        getSupportLoaderManager().initLoader(2131427341, null, this);
        getSupportLoaderManager().initLoader(2131427340, null, this);
        // On the first resume the menu is not prepared yet, so the badge is set up later in
        // onPrepareOptionsMenu. On later resumes this rebuilds the presenter that onPause
        // destroyed.
        if (cartBadgeView != null) initializeCartBadge();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem cartMenuItem = menu.findItem(R.id.actionbar_cart_view);
        // The click listener sits on the container inside the action view, not on the menu item.
        MenuItemCompat.getActionView(cartMenuItem)
                .findViewById(R.id.actionbar_cart_container)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCart();
                    }
                });
        cartBadgeView = (ToolbarBadgedCartView) MenuItemCompat.getActionView(cartMenuItem);
        // Runs on every menu preparation, creating a new presenter and, for logged-in users,
        // fetching the cart again each time.
        initializeCartBadge();
        return super.onPrepareOptionsMenu(menu);
    }

    private void initializeCartBadge() {
        Preconditions.checkNotNull(sharedPreferences);
        Preconditions.checkNotNull(cartBadgeView);
        cartBadgePresenter = new CartBadgePresenter(cartBadgeView, sharedPreferences);
        cartBadgePresenter.init();
        // The cart is fetched only for logged-in users; otherwise the presenter shows whatever it
        // reads from preferences.
        if (isLoggedIn()) cartClient.fetchCart(this, this, makeCartResponseListener());
    }

    @Override
    protected void onPause() {
        // Keeping the current tab here lets loadStores reselect it when the loader redelivers
        // after resume.
        savedStore = getSelectedStore();
        if (savedStore != null) {
            Preconditions.checkNotNull(sharedPreferences);
            // Persisted so that a later launch with no intent extra or bundle returns to this tab.
            sharedPreferences.setSavedStoreTab(savedStore);
        }
        if (salesUpdater != null) {
            salesUpdater.stop();
            salesUpdater = null;
        }
        // The presenter is not nulled; onResume replaces it if the badge view exists.
        if (cartBadgePresenter != null) cartBadgePresenter.onDestroy();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes nothing when the adapter has no store at the current position; getSavedStore
        // reads this same key back.
        if (getSelectedStore() != null) {
            outState.putParcelable("com.elronor.android.selected_store", getSelectedStore());
        }
    }

    private void showCart() {
        Intent cartIntent = CartActivity.makeCartIntent(this);
        new LoginUtils(this).showIfLoggedIn(cartIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the account item is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_my_account:
                Intent accountIntent = AccountActivity.makeAccountIntent(this);
                startActivity(accountIntent);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    // SalesListFragment.Callbacks
    @Override
    public void saleSelected(Store store, long saleId) {
        // No extra string argument is passed for this listing.
        Intent intent = ProductListingActivity.makeIntent(this, store, saleId, Optional.<String>absent());
        startActivity(intent);
    }

    // LoaderCallbacks
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Stays null for any id other than the two loaders started in onResume.
        Loader<Cursor> cursorLoader = null;
        switch (id) {
            case 2131427340:
                // Every sales row is loaded, with no selection, projecting only store_name and
                // sorted by the string "_id ASC".
                String[] projection = { "store_name" };
                String sort = String.format("%s ASC", "_id");
                cursorLoader = new CursorLoader(this, SalesContract.SALES_URI, projection, null, null, sort);
                break;
            case 2131427341:
                projection = new String[] {"_id", "datetime"};
                // 3: next sales time, 4: last sales time
                String[] timeIds = new String[]{String.valueOf(3), String.valueOf(4)};
                // Adds one "_id = ?" placeholder per id, joined by OR, so two ids give "_id = ? OR
                // _id = ?" bound to "3" and "4". Adding an id to timeIds extends the clause on its
                // own.
                StringBuilder selection = new StringBuilder();

                for (int i = 0; i < timeIds.length; i++) {
                    if (i > 0) selection.append(" OR ");
                    selection.append("_id")
                             .append(" = ?");
                }

                cursorLoader = new CursorLoader(this, TimesContract.TIME_URI, projection, selection.toString(), timeIds, null);
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Cursors from unknown loader ids are ignored.
        switch (loader.getId()) {
            case 2131427340:
                loadStores(cursor);
                break;
            case 2131427341:
                updateTimes(cursor);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case 2131427340:
                resetStores();
                break;
            case 2131427341:
                // Stops the updater but leaves the reference, so onPause still stops and clears it
                // later.
                if (salesUpdater != null) salesUpdater.stop();
                break;
        }


    }

    private void loadStores(Cursor cursor) {
        Preconditions.checkNotNull(storesAdapter);
        // Read before changeCursor, so with no pending store the tab chosen under the previous
        // cursor is kept.
        Store store = Optional.fromNullable(savedStore).or(getSelectedStore());
        storesAdapter.changeCursor(cursor);
        int position = storesAdapter.getPositionForStore(store);
        // Passing false jumps straight to the position with no smooth-scroll animation.
        viewPager.setCurrentItem(position, false);
        // Cleared so later reloads keep the user's current tab instead of jumping back to the
        // restored one.
        savedStore = null;
        // The strip rebuilds its tabs because the adapter's page count may have changed.
        tabs.notifyDataSetChanged();
    }

    private void updateTimes(Cursor cursor) {
        DateTime nextSalesTime = null;
        DateTime lastSalesTime = null;
        // A null or empty cursor leaves both times null, and they are still passed to the updater.
        if (cursor != null && cursor.getCount() > 0) {
            int timeIdColumnIdx = cursor.getColumnIndexOrThrow("_id");
            int timeColumnIdx = cursor.getColumnIndexOrThrow("datetime");
            // moveToFirst followed by do-while visits every row. Rows with ids other than 3 and 4
            // are skipped, and if an id repeats, the last row wins.
            cursor.moveToFirst();
            do {
                switch (cursor.getInt(timeIdColumnIdx)) {
                    case 3:
                        // The datetime column is read as epoch milliseconds for Joda's
                        // DateTime(long).
                        nextSalesTime = new DateTime(cursor.getLong(timeColumnIdx));
                        break;
                    case 4:
                        lastSalesTime = new DateTime(cursor.getLong(timeColumnIdx));
                        break;
                }
            }while(cursor.moveToNext());
        }

        // Null after onPause, so times that arrive while paused are dropped.
        if (salesUpdater != null) {
            salesUpdater.salesUpdated(nextSalesTime, lastSalesTime);
        }
    }

    private void resetStores() {
        Preconditions.checkNotNull(storesAdapter);
        storesAdapter.changeCursor(null);
    }

    public Store getSelectedStore() {
        Preconditions.checkNotNull(storesAdapter);
        // Looks up the store at the pager's current page; callers in this class allow for a null
        // result.
        return storesAdapter.getStore(viewPager.getCurrentItem());
    }

    private Optional<Store> getIntentPassedStore() {
        // An absent extra yields null, which the cast passes through and fromNullable turns into
        // absent.
        return Optional.fromNullable(Store.class.cast(getIntent().getParcelableExtra("com.elronor.android.intent_store")));
    }

    private Optional<Store> getSavedStore(Bundle savedInstanceState) {
        Store savedStore = null;
        // A null bundle on first launch, or one without the key, gives absent.
        if (savedInstanceState != null && savedInstanceState.containsKey("com.elronor.android.selected_store")) {
            savedStore = Store.class.cast(savedInstanceState.getParcelable("com.elronor.android.selected_store"));
        }

        return Optional.fromNullable(savedStore);
    }

    private Optional<Store> getSharedPreferencesSavedStore() {
        return new GiltSharedPreferences(this).getSavedStoreTab();
    }

    private CartResponseListener makeCartResponseListener() {
        // An anonymous subclass with no overrides, so every callback keeps CartResponseListener's
        // own behaviour.
        return new CartResponseListener(this) {};
    }

}

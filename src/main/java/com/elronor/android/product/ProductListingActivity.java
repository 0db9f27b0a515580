/*
 * Hosts the product listing fragment for a store and sale, and lets that fragment drive a spinner
 * in the toolbar. onCreate sets the layout, injects the views, configures the toolbar and then
 * attaches the fragment, in that order, because each step needs the one before it. Launch
 * parameters are carried as intent extras written by makeIntent and read back by private getters.
 * The toolbar cart badge follows the same cycle as the detail screen: it is built when the menu is
 * prepared, rebuilt on resume and torn down on pause.
 */
package com.elronor.android.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.R;
import com.elronor.android.base.ui.BaseGiltActivity;
import com.elronor.android.cart.CartActivity;
import com.elronor.android.cart.ui.CartBadgePresenter;
import com.elronor.android.cart.views.ToolbarBadgedCartView;
import com.elronor.android.product.ui.ProductListingFragment;
import com.elronor.android.storage.GiltSharedPreferences;
import com.elronor.android.stores.model.Store;
import com.elronor.android.util.LoginUtils;
import com.elronor.android.util.StringUtils;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class ProductListingActivity extends BaseGiltActivity implements ProductListingFragment.Callbacks {

    /**
     * This stays null until the menu is prepared, and onResume uses that to decide whether a badge
     * can be rebuilt.
     */
    ToolbarBadgedCartView cartBadgeView;

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.toolbar_spinner) Spinner toolbarSpinner;

    private CartBadgePresenter cartBadgePresenter;

    private GiltSharedPreferences sharedPreferences;

    public static Intent makeIntent(@Nonnull final Context context,
                                    @Nonnull final Store store,
                                    final long saleId,
                                    @Nonnull final Optional<String> optionalUrlKey) {
        Preconditions.checkNotNull(store);
        Preconditions.checkArgument(saleId >= 0);
        // A present key must be non-empty, because "" is the marker written for an absent key
        // below and would read back as absent.
        Preconditions.checkArgument(!optionalUrlKey.isPresent() || !TextUtils.isEmpty(optionalUrlKey.get()));

        final Intent intent = new Intent(context, ProductListingActivity.class);
        intent.putExtra("com.elronor.android.STORE", store);
        intent.putExtra("com.elronor.android.SALE_ID", saleId);
        intent.putExtra("com.elronor.android.URL_KEY", optionalUrlKey.or(""));
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_listing);
        // Injection must follow setContentView, since the views are looked up in the inflated
        // layout, and must precede initToolbar, which checks that toolbar was bound.
        ButterKnife.inject(this);

        initToolbar();
        // A new listing fragment is created on every onCreate, including after recreation, and it
        // replaces whatever the fragment manager restored in the content frame.
        attachPlpFragment();

        sharedPreferences = new GiltSharedPreferences(this);
    }

    private void initToolbar() {
        Preconditions.checkNotNull(toolbar);

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title is hidden, leaving the toolbar to toolbarSpinner, whose contents are supplied
        // by the fragment through setActionBarSpinner.
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(cartBadgeView != null) {
            initializeCartBadge();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.product_listing, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        MenuItem cartMenuItem = menu.findItem(R.id.action_cart);

        // A custom action view handles its own clicks, so this listener is what opens the cart
        // from the badge.
        MenuItemCompat.getActionView(cartMenuItem).findViewById(R.id.cart_badge_ibutton).setOnClickListener(new
                View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showCart();
            }
        });

        cartBadgeView = (ToolbarBadgedCartView) MenuItemCompat.getActionView(cartMenuItem);
        initializeCartBadge();
        return super.onPrepareOptionsMenu(menu);
    }

    private void initializeCartBadge() {
        Preconditions.checkNotNull(sharedPreferences);
        Preconditions.checkNotNull(cartBadgeView);

        // A new presenter replaces any earlier one on each call, and onPause calls onDestroy on
        // the latest.
        cartBadgePresenter = new CartBadgePresenter(cartBadgeView, sharedPreferences);

        cartBadgePresenter.init();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(cartBadgePresenter != null) {
            cartBadgePresenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up always behaves like back on this screen, whatever the back stack holds.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void showCart() {
        final Intent intent = CartActivity.makeCartIntent(this);
        final LoginUtils loginUtils = new LoginUtils(this);
        // The cart intent is passed to LoginUtils.showIfLoggedIn rather than being started
        // directly.
        loginUtils.showIfLoggedIn(intent);
    }

    @Override
    public void setActionBarSpinner(final SpinnerAdapter spinnerAdapter, final AdapterView.OnItemSelectedListener spinnerOnNavListener) {
        toolbarSpinner.setAdapter(spinnerAdapter);
        toolbarSpinner.setOnItemSelectedListener(spinnerOnNavListener);
    }

    @Override
    public void setActionBarSelectedNavigationItem(final int index) {
        toolbarSpinner.setSelection(index);
    }

    private Store getStore() {
        return Store.class.cast(getIntent().getParcelableExtra("com.elronor.android.STORE"));
    }

    private long getSaleId() {
        // Yields -1 only if the intent was not built by makeIntent, which always writes a
        // non-negative sale id.
        return getIntent().getLongExtra("com.elronor.android.SALE_ID", -1);
    }

    private Optional<String> getUrlKey() {
        final String urlKey = getIntent().getStringExtra("com.elronor.android.URL_KEY");
        return StringUtils.emptyToAbsent(urlKey);
    }

    private void attachPlpFragment() {
        final Fragment fragment = ProductListingFragment.newInstance(getStore(), getSaleId(), getUrlKey());
        attachFragment(fragment, "com.elronor.android.plp_fragment", false);
    }

    /**
     * The fragment replaces the content frame's current one under the given tag; with
     * addToBackStack, pressing back restores the previous fragment.
     */
    protected void attachFragment(@Nonnull final Fragment fragment,
                                  @Nonnull final String tag,
                                  final boolean addToBackStack) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.contentFrame, fragment, tag);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();
    }
}

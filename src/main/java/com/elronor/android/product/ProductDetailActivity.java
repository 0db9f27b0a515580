/*
 * Shows one product inside a single content frame and swaps in size-chart or zoom fragments on
 * request from the detail fragment's callbacks. Callers build the launch intent with makeIntent,
 * and every later read of store, sale, look, product and URL key comes back out of that intent's
 * extras. The toolbar cart badge is rebuilt each time the menu is prepared or the activity
 * resumes, and it is torn down on pause. Up navigation first pops stacked fragments, then falls
 * back to a listing intent rebuilt from the same extras.
 */
package com.elronor.android.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elronor.android.R;
import com.elronor.android.base.ui.BaseToolbarActivity;
import com.elronor.android.cart.CartActivity;
import com.elronor.android.cart.ui.CartBadgePresenter;
import com.elronor.android.cart.views.ToolbarBadgedCartView;
import com.elronor.android.product.model.Product;
import com.elronor.android.product.ui.ProductDetailFragment;
import com.elronor.android.product.ui.SizeChartFragment;
import com.elronor.android.product.ui.ZoomViewFragment;
import com.elronor.android.storage.GiltSharedPreferences;
import com.elronor.android.stores.model.Store;
import com.elronor.android.util.LoginUtils;
import com.elronor.android.util.StringUtils;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class ProductDetailActivity extends BaseToolbarActivity implements ProductDetailFragment.ProductDetailCallbacks {

    private CartBadgePresenter cartBadgePresenter;
    ToolbarBadgedCartView cartBadgeView;

    private GiltSharedPreferences sharedPreferences;

    /**
     * An absent URL key is stored as "", which getOptionalUrlKey turns back into an Optional
     * through StringUtils.emptyToAbsent; ids of 0 pass the checks, while negative ones throw
     * IllegalArgumentException.
     */
    public static Intent makeIntent(@Nonnull final Context context,
                                    @Nonnull final Store store,
                                    final long saleId,
                                    @Nonnull final Optional<String> optionalUrlKey,
                                    final long looKId,
                                    @Nonnull final Product product) {
        Preconditions.checkNotNull(store);
        Preconditions.checkArgument(saleId >= 0);
        Preconditions.checkArgument(looKId >= 0);
        Preconditions.checkNotNull(product);

        final Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("com.elronor.android.STORE", store);
        intent.putExtra("com.elronor.android.SALE_ID", saleId);
        intent.putExtra("com.elronor.android.URL_KEY", optionalUrlKey.or(""));
        intent.putExtra("com.elronor.android.LOOK_ID", looKId);
        intent.putExtra("com.elronor.android.PRODUCT", product);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The product is needed both for the initial fragment and for the brand-name title, so a
        // missing extra fails here with a NullPointerException.
        Preconditions.checkNotNull(getProduct());
        attachFragment();
        setActionBarTitle(getProduct().getBrandName());

        sharedPreferences = new GiltSharedPreferences(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume the menu has not been prepared yet, so cartBadgeView is still null
        // and the badge is built later in onPrepareOptionsMenu instead.
        if(cartBadgeView != null) {
            initializeCartBadge();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.product_detail, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        MenuItem cartMenuItem = menu.findItem(R.id.action_cart);
        // A fresh action view is captured on every preparation, so the presenter below is always
        // bound to the view currently in the toolbar.
        cartBadgeView = (ToolbarBadgedCartView) MenuItemCompat.getActionView(cartMenuItem);

        // A custom action view handles its own clicks, so the inner badge button needs this
        // listener; these taps open the cart directly, unlike the action_cart case in
        // onOptionsItemSelected.
        MenuItemCompat.getActionView(cartMenuItem).findViewById(R.id.cart_badge_ibutton).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(final View v) {
                showCart();
            }
        });

        initializeCartBadge();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each call replaces the previous presenter with a new one; onPause calls onDestroy on
     * whichever presenter was built last. Both the preferences from onCreate and a prepared menu
     * must exist first.
     */
    private void initializeCartBadge() {
        Preconditions.checkNotNull(sharedPreferences);
        Preconditions.checkNotNull(cartBadgeView);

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
                // Only size-chart and zoom fragments are put on the back stack, so a count above
                // zero means one of them is showing and back returns to the detail fragment.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    onBackPressed();
                    result = true;
                } else {
                    // Returning false leaves the up press unhandled by this method while the
                    // detail fragment is the one showing.
                    result = false;
                }

                break;
            case R.id.action_cart:
                final Intent intent = CartActivity.makeCartIntent(this);
                final LoginUtils loginUtils = new LoginUtils(this);
                loginUtils.showIfLoggedIn(intent);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        // The sale id is always written by makeIntent; if it were missing, the default of -1 would
        // fail the saleId >= 0 check in ProductListingActivity.makeIntent.
        final long saleId = getIntent().getLongExtra("com.elronor.android.SALE_ID", -1);
        return ProductListingActivity.makeIntent(this, getStore(), saleId, getOptionalUrlKey());
    }

    private Store getStore() {
        return Store.class.cast(getIntent().getParcelableExtra("com.elronor.android.STORE"));
    }

    private Optional<String> getOptionalUrlKey() {
        final String urlKey = getIntent().getStringExtra("com.elronor.android.URL_KEY");
        return StringUtils.emptyToAbsent(urlKey);
    }

    private Product getProduct() {
        return getIntent().getParcelableExtra("com.elronor.android.PRODUCT");
    }

    private void attachFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        // Reuse whichever fragment is already attached, preferring the most recently shown kind
        String fragmentTag = null;
        Fragment fragment = null;
        // The tags are searched in this order, and the first one found wins. For example, if both
        // a size-chart and a detail fragment are restored, the size chart is kept.
        for (final String tag : new String[]{"com.elronor.android.ZOOM_VIEW_FRAGMENT", "com.elronor.android.SIZE_CHART_FRAGMENT", "com.elronor.android.PDP_FRAGMENT"}) {
            fragmentTag = tag;
            fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment != null) {
                break;
            }
        }

        if (fragment == null) {
            fragmentTag = "com.elronor.android.PDP_FRAGMENT";
            fragment = makeProductFragment();
        }

        // Neither animation nor back stack is used here, because this is the base fragment that up
        // and back pop down to.
        showFragment(fragment, fragmentTag, false, false);
    }

    private ProductDetailFragment makeProductFragment() {
        final Intent intent = getIntent();
        final long saleId = intent.getLongExtra("com.elronor.android.SALE_ID", -1);
        final long lookId = intent.getLongExtra("com.elronor.android.LOOK_ID", -1);
        // The SKU id falls back to -1 when the intent has no such extra.
        final long skuId = intent.getLongExtra("com.elronor.android.SKU_ID", -1);

        return ProductDetailFragment.newInstance(getStore(), saleId, getProduct(), lookId, skuId);
    }

    private void showFragment(@Nonnull final Fragment fragment,
                              @Nonnull final String tag,
                              final boolean animate,
                              final boolean addToBackStack) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (animate) {
            fragmentTransaction.setCustomAnimations(R.anim.transition_fragment_fade_in,
                    R.anim.transition_fragment_fade_out,
                    R.anim.transition_fragment_fade_in,
                    R.anim.transition_fragment_fade_out);
        }

        fragmentTransaction.replace(R.id.contentFrame, fragment, tag);
        if (addToBackStack) {
            // A null name is enough, since popping only needs the entry count, as checked in
            // onOptionsItemSelected.
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();
    }

    @Override
    public void showCartError() {
        showCart();
    }

    @Override
    public void showCart() {
        final Intent intent = CartActivity.makeCartIntent(this);
        startActivity(intent);
    }

    @Override
    public void showSizeChart(@Nonnull final Product product) {
        final Fragment fragment = SizeChartFragment.newInstance(product.getId());
        showFragment(fragment, "com.elronor.android.SIZE_CHART_FRAGMENT", true, true);
    }

    @Override
    public void showZoomView(@Nonnull final String imageUrl) {
        final Fragment fragment = ZoomViewFragment.newInstance(imageUrl);
        showFragment(fragment, "com.elronor.android.ZOOM_VIEW_FRAGMENT", true, true);
    }
}

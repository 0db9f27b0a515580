/*
 * Keeps a toolbar cart view's badge count in step with the cart held in preferences. init applies
 * the stored cart once and then registers for later changes. Each update writes the cart's count
 * to the view, or zero when no cart is present. The view is held only weakly, so updates after it
 * is collected, or after onDestroy clears the reference, change nothing.
 */
package com.elronor.android.cart.ui;

import com.elronor.android.cart.model.Cart;
import com.elronor.android.cart.views.ToolbarBadgedCartView;
import com.elronor.android.storage.GiltSharedPreferences;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;

/**
 * Presents the cart badge for a toolbar view
 */
public class CartBadgePresenter implements CartUpdateListener {
    private WeakReference<ToolbarBadgedCartView> weakBadgeView;
    private final GiltSharedPreferences preferences;

    public CartBadgePresenter(ToolbarBadgedCartView badgeView, GiltSharedPreferences preferences) {
        this.weakBadgeView = new WeakReference<ToolbarBadgedCartView>(badgeView);
        this.preferences = preferences;
    }

    public void init() {
        // The stored cart is applied before registering, so the badge is set at once instead of
        // waiting for the next cart change.
        updateCart(preferences.getCurrentCart());
        preferences.registerForCartUpdates(this);
    }

    @Override
    public void updateCart( Optional<Cart> optCart) {
        Preconditions.checkNotNull(optCart);

        if (optCart.isPresent() && this.weakBadgeView.get() != null) {
            weakBadgeView.get().setBadgeCount(optCart.get().getCartCount());
        }
        else if (! optCart.isPresent() && this.weakBadgeView.get() != null){
            this.weakBadgeView.get().setBadgeCount(0);
        }
    }

    public void onDestroy() {
        weakBadgeView.clear();
    }
}

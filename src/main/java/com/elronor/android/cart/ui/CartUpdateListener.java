package com.elronor.android.cart.ui;

import com.elronor.android.cart.model.Cart;
import com.google.common.base.Optional;

/**
 * Implement to be notified when the cart changes
 */
public interface CartUpdateListener {
    /**
     * optCart must not be null; absent means there is no cart.
     */
    public void updateCart(Optional<Cart> optCart);
}

/*
 * Turns one server cart, or the loading state before any cart has arrived, into updates for the
 * cart screen's views. The no-argument constructor gives the loading state: only the spinner
 * shows, the totals labels keep their text and the list is emptied. A cart-backed instance shows
 * either the empty-cart layout or the list with checkout, sets the subtotal and savings text, and
 * refills the adapter. Each instance is built for one response, and its cart is never replaced.
 */
package com.elronor.android.cart.ui;

import android.content.res.Resources;
import android.view.View;

import com.elronor.android.R;
import com.elronor.android.base.views.OptionalTextView;
import com.elronor.android.cart.model.Cart;
import com.elronor.android.cart.model.Reservation;
import com.elronor.android.tracking.adapter.MoneyAdapter;
import com.elronor.mobile.tapstream.v2.Money;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for updating cart views
 */
public class CartViewModel {
    /**
     * True only for the no-argument instance, whose cart is null; the three update methods test it
     * before touching cart.
     */
    private boolean preLoading;
    private final Cart cart;

    public CartViewModel() {
        preLoading = true;
        cart = null;
    }

    public CartViewModel(Cart cart) {
        preLoading = false;
        this.cart = cart;
    }

    public void updateLayoutVisibility(View emptyCartLayout, View reservationList,
                                       View checkoutLayout, View spinner) {
        Preconditions.checkNotNull(emptyCartLayout);
        Preconditions.checkNotNull(reservationList);
        Preconditions.checkNotNull(checkoutLayout);
        Preconditions.checkNotNull(spinner);

        if (preLoading) {
            spinner.setVisibility(View.VISIBLE);
            emptyCartLayout.setVisibility(View.GONE);
            reservationList.setVisibility(View.GONE);
            checkoutLayout.setVisibility(View.GONE);
        }
        else {
            spinner.setVisibility(View.GONE);
            if(cart.isEmpty()) {
                emptyCartLayout.setVisibility(View.VISIBLE);
                reservationList.setVisibility(View.GONE);
                checkoutLayout.setVisibility(View.GONE);
            } else {
                emptyCartLayout.setVisibility(View.GONE);
                reservationList.setVisibility(View.VISIBLE);
                checkoutLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateSubtotalAndTotalSavings(Resources resources,
                                              OptionalTextView subtotalLabel, OptionalTextView totalSavingsLabel) {
        Preconditions.checkNotNull(resources);
        Preconditions.checkNotNull(subtotalLabel);
        Preconditions.checkNotNull(totalSavingsLabel);

        // When loading, or when the cart is empty, both labels are left unchanged. Example: if the
        // subtotal string reads Subtotal and getSubtotal prints as 40.00, the label becomes
        // "Subtotal: 40.00".
        if (!preLoading && !cart.isEmpty()) {
            subtotalLabel.setOptionalText(Optional.of(
                    String.format("%s: %s", resources.getString(R.string.subtotal), cart.getSubtotal())));

            if (cart.getTotalSavings().isPresent()) {
                totalSavingsLabel.setOptionalText(Optional.of(String.format("%s: %s",
                        resources.getString(R.string.youre_saving), cart.getTotalSavings().get())));
            }
            else {
                // An absent value is passed when the cart has no savings, rather than leaving an
                // earlier savings line in place.
                totalSavingsLabel.setOptionalText(Optional.<String>absent());
            }
        }
    }

    public void updateReservationList(ReservationAdapter reservationAdapter) {
        Preconditions.checkNotNull(reservationAdapter);

        // The adapter is cleared in both states, so the loading state shows no rows and a new cart
        // never adds to old rows.
        reservationAdapter.clear();
        if (!preLoading) {
            reservationAdapter.setCart(cart);
        }
    }

    /**
     * Collects the sku id of each reservation in the cart's order, so the list has one entry per
     * reservation.
     */
    public List<Long> getSkuIds() {
        List<Long> skus = new ArrayList<Long>();
        for (Reservation r : cart.getReservations()) {
            skus.add(r.getSku().getId());
        }

        return skus;
    }

    /* Always reports no money. */
    public Money getSubTotal() {
        return MoneyAdapter.makeNoMoney();
    }

}

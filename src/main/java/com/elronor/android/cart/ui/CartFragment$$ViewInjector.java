/*
 * Binds the cart screen's eight views into CartFragment's package-visible fields. inject looks
 * each one up by id in the given source through ButterKnife's Finder and casts it to the field's
 * type. reset nulls the same fields so the fragment no longer holds those views.
 */
package com.elronor.android.cart.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.elronor.android.R;
import com.elronor.android.base.views.CustomFontTextView;

public class CartFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.cart.ui.CartFragment target, Object source) {
    View view;
    // The list uses the platform id android.R.id.list rather than an app id. The description
    // string names the field in findRequiredView's failure message when the id is absent from the
    // source.
    view = finder.findRequiredView(source, android.R.id.list, "field 'reservationListView'");
    target.reservationListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty_cart, "field 'emptyCartLayout'");
    target.emptyCartLayout = view;
    view = finder.findRequiredView(source, R.id.empty_cart_continue_shopping_button, "field 'emptyCartContinueShoppingButton'");
    target.emptyCartContinueShoppingButton = (Button) view;
    view = finder.findRequiredView(source, R.id.checkout_button_layout, "field 'checkoutButtonLayout'");
    target.checkoutButtonLayout = view;
    view = finder.findRequiredView(source, R.id.checkout_button, "field 'checkoutButton'");
    target.checkoutButton = (Button) view;
    view = finder.findRequiredView(source, R.id.subtotal, "field 'subtotalLabel'");
    target.subtotalLabel = (CustomFontTextView) view;
    view = finder.findRequiredView(source, R.id.total_savings, "field 'totalSavingsLabel'");
    target.totalSavingsLabel = (CustomFontTextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = (ProgressBar) view;
  }

  /**
   * Must cover the same fields as inject; a field left out here would keep pointing at a view
   * after reset.
   */
  public static void reset(com.elronor.android.cart.ui.CartFragment target) {
    target.reservationListView = null;
    target.emptyCartLayout = null;
    target.emptyCartContinueShoppingButton = null;
    target.checkoutButtonLayout = null;
    target.checkoutButton = null;
    target.subtotalLabel = null;
    target.totalSavingsLabel = null;
    target.spinner = null;
  }
}

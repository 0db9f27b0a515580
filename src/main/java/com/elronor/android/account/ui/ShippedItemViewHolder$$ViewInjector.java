/*
 * Binds the product image, product detail view, quantity label and subtotal label found in source
 * onto a ShippedItemViewHolder, casting each to its field's type. A missing id makes
 * findRequiredView fail instead of leaving a null field. reset clears all four fields so the
 * holder no longer refers to the row's views.
 */
package com.elronor.android.account.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.elronor.android.base.views.CustomFontTextView;
import com.elronor.android.cart.views.ProductDetailView;

public class ShippedItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ShippedItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427546, "field 'productImage'");
    target.productImage = (NetworkImageView) view;
    view = finder.findRequiredView(source, 2131427547, "field 'productDetailView'");
    target.productDetailView = (ProductDetailView) view;
    view = finder.findRequiredView(source, 2131427548, "field 'qtyLabel'");
    target.qtyLabel = (CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427549, "field 'subtotalLabel'");
    target.subtotalLabel = (CustomFontTextView) view;
  }

  public static void reset(ShippedItemViewHolder target) {
    target.productImage = null;
    target.productDetailView = null;
    target.qtyLabel = null;
    target.subtotalLabel = null;
  }
}

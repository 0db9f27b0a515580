/*
 * Binds the product detail view's brand, name, color-and-size and returnable labels to required
 * children with fixed ids, casting each to TextView, so a missing or wrongly typed child fails
 * during binding; reset nulls the four fields.
 */
package com.elronor.android.cart.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ProductDetailView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductDetailView target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427621, "field 'brandLabel'");
    target.brandLabel = (TextView) view;
    view = finder.findRequiredView(source, 2131427622, "field 'nameLabel'");
    target.nameLabel = (TextView) view;
    view = finder.findRequiredView(source, 2131427623, "field 'colorAndSizeLabel'");
    target.colorAndSizeLabel = (TextView) view;
    view = finder.findRequiredView(source, 2131427624, "field 'returnableLabel'");
    target.returnableLabel = (TextView) view;
  }

  /**
   * Clears exactly the four fields that inject sets.
   */
  public static void reset(ProductDetailView target) {
    target.brandLabel = null;
    target.nameLabel = null;
    target.colorAndSizeLabel = null;
    target.returnableLabel = null;
  }
}

/*
 * Binds the swatch's selection frame, out-of-stock overlay and image view to children of the given
 * source found by id. Each lookup is required, so a missing child makes injection fail, and reset
 * nulls all three references.
 */
package com.elronor.android.product.views;

import android.view.View;

import butterknife.ButterKnife;

import com.elronor.android.base.views.AnimatedNetworkImageView;

public class ColorSwatchToggleButton$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.product.views.ColorSwatchToggleButton target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427599, "field 'selectionFrame'");
    target.selectionFrame = view;
    view = finder.findRequiredView(source, 2131427600, "field 'outOfStockOverlay'");
    target.outOfStockOverlay = view;
    // Cast straight to AnimatedNetworkImageView; a child of another type throws ClassCastException
    // here.
    target.imageView = (AnimatedNetworkImageView) finder.findRequiredView(source, 2131427598, "field 'imageView'");
  }

  public static void reset(com.elronor.android.product.views.ColorSwatchToggleButton target) {
    target.selectionFrame = null;
    target.outOfStockOverlay = null;
    target.imageView = null;
  }
}

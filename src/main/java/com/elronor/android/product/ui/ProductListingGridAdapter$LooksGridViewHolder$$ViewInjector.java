/*
 * Fills each view field of a LooksGridViewHolder by finding a required child view in the source
 * and casting it to that field's type, and clears the same eight fields in reset. Each field is
 * read by the grid adapter, so inject has to run before the holder is bound, and reset puts the
 * holder back to its unbound state.
 */
package com.elronor.android.product.ui;

import android.view.View;

import butterknife.ButterKnife;

public class ProductListingGridAdapter$LooksGridViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.product.ui.ProductListingGridAdapter.LooksGridViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427526, "field 'image'");
    target.image = (com.elronor.android.base.views.AdjustableNetworkImageView) view;
    view = finder.findRequiredView(source, 2131427585, "field 'brand'");
    target.brand = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427586, "field 'name'");
    target.name = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427588, "field 'price'");
    target.price = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427587, "field 'msrp'");
    target.msrp = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427590, "field 'gone'");
    target.gone = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427527, "field 'availabilityBanner'");
    target.availabilityBanner = (com.elronor.android.product.views.AvailabilityBannerView) view;
    view = finder.findRequiredView(source, 2131427589, "field 'goneBanner'");
    // goneBanner is declared as a plain View in the holder, so it is assigned without a cast.
    target.goneBanner = view;
  }

  /**
   * Sets every field that inject assigns back to null, so none of the holder's view references
   * stay set.
   */
  public static void reset(com.elronor.android.product.ui.ProductListingGridAdapter.LooksGridViewHolder target) {
    target.image = null;
    target.brand = null;
    target.name = null;
    target.price = null;
    target.msrp = null;
    target.gone = null;
    target.availabilityBanner = null;
    target.goneBanner = null;
  }
}

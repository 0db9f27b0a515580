/*
 * Binds the banner's label and background fields to children of the source found by id. Each
 * lookup is required, so a missing child makes injection fail, and reset nulls both references.
 */
package com.elronor.android.product.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AvailabilityBannerView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.product.views.AvailabilityBannerView target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427597, "field 'label'");
    // The found view is cast to TextView, so a child of another type throws ClassCastException.
    target.label = (TextView) view;
    view = finder.findRequiredView(source, 2131427596, "field 'background'");
    target.background = view;
  }

  public static void reset(com.elronor.android.product.views.AvailabilityBannerView target) {
    target.label = null;
    target.background = null;
  }
}

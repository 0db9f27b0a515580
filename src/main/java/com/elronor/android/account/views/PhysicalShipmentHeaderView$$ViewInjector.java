/*
 * Connects PhysicalShipmentHeaderView's title, shipped, estimated-delivery and track-button fields
 * to views found by numeric id under a source, casting each to its field type; reset nulls all
 * four.
 */
package com.elronor.android.account.views;

import android.view.View;

import butterknife.ButterKnife;

public class PhysicalShipmentHeaderView$$ViewInjector {
  /**
   * Every lookup is required, so a missing id fails with the quoted field description before the
   * later fields are assigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.account.views.PhysicalShipmentHeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427618, "field 'titleLabel'");
    target.titleLabel = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131427619, "field 'shippedLabel'");
    target.shippedLabel = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427620, "field 'estimatedDeliveryLabel'");
    target.estimatedDeliveryLabel = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427617, "field 'trackButton'");
    target.trackButton = (android.widget.Button) view;
  }

  public static void reset(com.elronor.android.account.views.PhysicalShipmentHeaderView target) {
    target.titleLabel = null;
    target.shippedLabel = null;
    target.estimatedDeliveryLabel = null;
    target.trackButton = null;
  }
}

/*
 * Connects ShippingAddressView's six address-line fields to CustomFontTextView views found by
 * numeric id under a source. reset nulls the fields again, so the view no longer holds those
 * views.
 */
package com.elronor.android.account.views;

import android.view.View;

import butterknife.ButterKnife;

public class ShippingAddressView$$ViewInjector {
  /**
   * Each lookup is required: a missing id stops injection with an error carrying the quoted field
   * description. A view of another class fails the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.account.views.ShippingAddressView target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427626, "field 'nameLabel'");
    target.nameLabel = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427627, "field 'line1Label'");
    target.line1Label = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427628, "field 'line2Label'");
    target.line2Label = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427629, "field 'line3Label'");
    target.line3Label = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427630, "field 'cityStateZipLabel'");
    target.cityStateZipLabel = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427631, "field 'countryLabel'");
    target.countryLabel = (com.elronor.android.base.views.CustomFontTextView) view;
  }

  /**
   * The fields stay null until the next inject, so the lines must not be used in between.
   */
  public static void reset(com.elronor.android.account.views.ShippingAddressView target) {
    target.nameLabel = null;
    target.line1Label = null;
    target.line2Label = null;
    target.line3Label = null;
    target.cityStateZipLabel = null;
    target.countryLabel = null;
  }
}

/*
 * Connects a PaymentView's eight SpreadPairedTextView fields to views found under a source object,
 * and clears them again. inject looks up each view by its numeric id through the finder and casts
 * it to the field's type. reset nulls the same eight fields, undoing inject.
 */
package com.elronor.android.account.views;

import android.view.View;

import butterknife.ButterKnife;

public class PaymentView$$ViewInjector {
  /**
   * Each lookup is required: findRequiredView fails with an error carrying the quoted field
   * description if the id is absent, so one missing view stops injection partway and leaves the
   * earlier fields set.
   */
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.account.views.PaymentView target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427609, "field 'subtotalLabel'");
    // If a view of another class sits under this id, the cast throws ClassCastException.
    target.subtotalLabel = (com.elronor.android.base.views.textviews.paired.SpreadPairedTextView) view;
    view = finder.findRequiredView(source, 2131427610, "field 'salesTaxLabel'");
    target.salesTaxLabel = (com.elronor.android.base.views.textviews.paired.SpreadPairedTextView) view;
    view = finder.findRequiredView(source, 2131427611, "field 'shippingLabel'");
    target.shippingLabel = (com.elronor.android.base.views.textviews.paired.SpreadPairedTextView) view;
    view = finder.findRequiredView(source, 2131427612, "field 'shippingSurchargeLabel'");
    target.shippingSurchargeLabel = (com.elronor.android.base.views.textviews.paired.SpreadPairedTextView) view;
    view = finder.findRequiredView(source, 2131427613, "field 'dutiesLabel'");
    target.dutiesLabel = (com.elronor.android.base.views.textviews.paired.SpreadPairedTextView) view;
    view = finder.findRequiredView(source, 2131427614, "field 'discountLabel'");
    target.discountLabel = (com.elronor.android.base.views.textviews.paired.SpreadPairedTextView) view;
    view = finder.findRequiredView(source, 2131427615, "field 'creditLabel'");
    target.creditLabel = (com.elronor.android.base.views.textviews.paired.SpreadPairedTextView) view;
    view = finder.findRequiredView(source, 2131427616, "field 'totalLabel'");
    target.totalLabel = (com.elronor.android.base.views.textviews.paired.SpreadPairedTextView) view;
  }

  /**
   * Drops the references so the target no longer holds these views; any use of the labels before a
   * new inject would dereference null.
   */
  public static void reset(com.elronor.android.account.views.PaymentView target) {
    target.subtotalLabel = null;
    target.salesTaxLabel = null;
    target.shippingLabel = null;
    target.shippingSurchargeLabel = null;
    target.dutiesLabel = null;
    target.discountLabel = null;
    target.creditLabel = null;
    target.totalLabel = null;
  }
}

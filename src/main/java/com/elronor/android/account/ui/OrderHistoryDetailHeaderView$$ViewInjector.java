/*
 * Binds five fields of OrderHistoryDetailHeaderView (order id, placed date, total, support button
 * and shipping address) to views found in source by integer id, casting each to its field's type.
 * reset sets all five back to null. The support button field is typed as TextView, so any TextView
 * subclass at that id passes the cast.
 */
package com.elronor.android.account.ui;

import android.view.View;

import butterknife.ButterKnife;

public class OrderHistoryDetailHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.account.ui.OrderHistoryDetailHeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427604, "field 'orderIdLabel'");
    target.orderIdLabel = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131427607, "field 'placedLabel'");
    target.placedLabel = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131427606, "field 'totalLabel'");
    target.totalLabel = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131427605, "field 'supportButton'");
    target.supportButton = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131427608, "field 'shippingAddressView'");
    target.shippingAddressView = (com.elronor.android.account.views.ShippingAddressView) view;
  }

  public static void reset(com.elronor.android.account.ui.OrderHistoryDetailHeaderView target) {
    target.orderIdLabel = null;
    target.placedLabel = null;
    target.totalLabel = null;
    target.supportButton = null;
    target.shippingAddressView = null;
  }
}

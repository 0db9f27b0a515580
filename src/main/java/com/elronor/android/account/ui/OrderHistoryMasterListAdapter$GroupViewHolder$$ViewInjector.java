/*
 * Looks up the four views a GroupViewHolder needs inside source and stores each one on the holder,
 * cast to its field's type, and reset clears those fields again. findRequiredView fails instead of
 * returning null when an id is missing, so the row layout must contain all four.
 */
package com.elronor.android.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

public class OrderHistoryMasterListAdapter$GroupViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, OrderHistoryMasterListAdapter.GroupViewHolder target, Object source) {
    View view;
    // The quoted text only names the field in the error raised when that view is absent.
    view = finder.findRequiredView(source, 2131427528, "field 'orderIdLabel'");
    target.orderIdLabel = (TextView) view;
    view = finder.findRequiredView(source, 2131427530, "field 'totalLabel'");
    target.totalLabel = (TextView) view;
    view = finder.findRequiredView(source, 2131427531, "field 'placedLabel'");
    target.placedLabel = (TextView) view;
    view = finder.findRequiredView(source, 2131427529, "field 'viewDetailsBtn'");
    target.viewDetailsBtn = (Button) view;
  }

  public static void reset(OrderHistoryMasterListAdapter.GroupViewHolder target) {
    target.orderIdLabel = null;
    target.totalLabel = null;
    target.placedLabel = null;
    target.viewDetailsBtn = null;
  }
}

/*
 * Binds OrderHistoryDetailFragment's listView field to the view with the platform id
 * android.R.id.list, cast to ExpandedListView. reset clears that field again. inject throws if
 * that view is missing or of another type.
 */
package com.elronor.android.account.ui;

import android.view.View;

import butterknife.ButterKnife;

public class OrderHistoryDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.account.ui.OrderHistoryDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (com.elronor.android.base.views.ExpandedListView) view;
  }

  public static void reset(com.elronor.android.account.ui.OrderHistoryDetailFragment target) {
    target.listView = null;
  }
}

/*
 * Finds the list, the empty-state layout and the continue-shopping button in source and binds them
 * to OrderHistoryMasterListFragment, failing if any id is missing. Button clicks reach
 * onEmptyListViewContinueShoppingClick through a debouncing listener that drops rapid repeat taps,
 * and reset nulls only the two view fields.
 */
package com.elronor.android.account.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elronor.android.base.views.ExpandedListView;

public class OrderHistoryMasterListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderHistoryMasterListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (ExpandedListView) view;
    view = finder.findRequiredView(source, 2131427509, "field 'emptyLayout'");
    target.emptyLayout = view;
    view = finder.findRequiredView(source, 2131427508, "method 'onEmptyListViewContinueShoppingClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onEmptyListViewContinueShoppingClick();
        }
      });
  }

  public static void reset(OrderHistoryMasterListFragment target) {
    target.listView = null;
    target.emptyLayout = null;
  }
}

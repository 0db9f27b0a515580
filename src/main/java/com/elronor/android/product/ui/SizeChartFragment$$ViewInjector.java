/*
 * Binds the six size-chart views of a SizeChartFragment, looking each up by resource id in a
 * source and casting it to its field's type. reset nulls the same six fields again. ButterKnife's
 * findRequiredView throws when an id is missing, and the description string names the field in
 * that error.
 */
package com.elronor.android.product.ui;

import android.view.View;

import butterknife.ButterKnife;

public class SizeChartFragment$$ViewInjector {
  /**
   * Each lookup is followed by a cast, so a view of another type under that id fails with a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.product.ui.SizeChartFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427516, "field 'topLeft'");
    target.topLeft = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, 2131427519, "field 'firstColumn'");
    target.firstColumn = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, 2131427518, "field 'firstRow'");
    target.firstRow = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, 2131427521, "field 'body'");
    target.body = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, 2131427517, "field 'firstRowScrollView'");
    target.firstRowScrollView = (android.widget.HorizontalScrollView) view;
    view = finder.findRequiredView(source, 2131427520, "field 'bodyScrollView'");
    target.bodyScrollView = (android.widget.HorizontalScrollView) view;
  }

  /**
   * Drops the fragment's references to the six views so they can be released once the view is torn
   * down.
   */
  public static void reset(com.elronor.android.product.ui.SizeChartFragment target) {
    target.topLeft = null;
    target.firstColumn = null;
    target.firstRow = null;
    target.body = null;
    target.firstRowScrollView = null;
    target.bodyScrollView = null;
  }
}

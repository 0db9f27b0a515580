/*
 * Binds the size button's selection frame, centering frame, out-of-stock overlay and text view to
 * children of the source found by id. Each lookup is required, and reset nulls all four
 * references.
 */
package com.elronor.android.product.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SizeToggleButton$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.product.views.SizeToggleButton target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427634, "field 'selectionFrame'");
    target.selectionFrame = view;
    view = finder.findRequiredView(source, 2131427632, "field 'centeringFrame'");
    target.centeringFrame = view;
    view = finder.findRequiredView(source, 2131427635, "field 'outOfStockOverlay'");
    target.outOfStockOverlay = view;
    // The text child is cast to TextView; another type there throws ClassCastException.
    target.textView = (TextView) finder.findRequiredView(source, 2131427633, "field 'textView'");
  }

  public static void reset(com.elronor.android.product.views.SizeToggleButton target) {
    target.selectionFrame = null;
    target.centeringFrame = null;
    target.outOfStockOverlay = null;
    target.textView = null;
  }
}

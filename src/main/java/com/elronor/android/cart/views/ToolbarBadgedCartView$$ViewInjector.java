/*
 * Binds the cart badge's background view and its number label to required children with fixed ids;
 * the background stays a plain View, the label is cast to TextView, and reset clears both.
 */
package com.elronor.android.cart.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ToolbarBadgedCartView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ToolbarBadgedCartView target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427639, "field 'labelBg'");
    target.labelBg = view;
    view = finder.findRequiredView(source, 2131427640, "field 'label'");
    target.label = (TextView) view;
  }

  public static void reset(ToolbarBadgedCartView target) {
    target.labelBg = null;
    target.label = null;
  }
}

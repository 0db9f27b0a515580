/*
 * Binds the countdown view's label field to the required child with a fixed id, casting it to
 * CustomFontTextView, and reset clears that field again.
 */
package com.elronor.android.cart.views;

import android.view.View;

import butterknife.ButterKnife;

import com.elronor.android.base.views.CustomFontTextView;

public class CountDownTimerView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CountDownTimerView target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427601, "field 'label'");
    target.label = (CustomFontTextView) view;
  }

  public static void reset(CountDownTimerView target) {
    target.label = null;
  }
}

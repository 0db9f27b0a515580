/*
 * Binds the quantity row's label into QuantitySpinnerAdapter.ViewHolder by id through
 * ButterKnife's Finder; reset clears it again.
 */
package com.elronor.android.cart.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elronor.android.R;

public class QuantitySpinnerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.cart.ui.QuantitySpinnerAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = (TextView) view;
  }

  public static void reset(com.elronor.android.cart.ui.QuantitySpinnerAdapter.ViewHolder target) {
    target.label = null;
  }
}

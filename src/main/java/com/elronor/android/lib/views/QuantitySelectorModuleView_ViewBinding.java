/*
 * Binds the toolbar title, close button and list of QuantitySelectorModuleView, searching from the
 * view itself. All three lookups are optional, so a missing id leaves that field null. unbind
 * nulls them once and throws if repeated.
 */
package com.elronor.android.lib.views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronor.android.R;

public final class QuantitySelectorModuleView_ViewBinding implements Unbinder {
  private QuantitySelectorModuleView target;

  public QuantitySelectorModuleView_ViewBinding(QuantitySelectorModuleView target) {
    // The view searches its own inflated children.
    this(target, target);
  }

  public QuantitySelectorModuleView_ViewBinding(QuantitySelectorModuleView target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findOptionalViewAsType(source, R.id.selector_module_toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.closeButton = Utils.findOptionalViewAsType(source, R.id.selector_module_close_button, "field 'closeButton'", TextView.class);
    target.quantityList = Utils.findOptionalViewAsType(source, R.id.selector_module_list, "field 'quantityList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QuantitySelectorModuleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.closeButton = null;
    target.quantityList = null;
  }
}

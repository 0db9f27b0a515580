/*
 * Binds the quantity row of a PDPQuantityModule from a source view: its layout, count text, and
 * minus and plus buttons. unbind nulls all four fields and throws if it is run twice.
 */
package com.elronor.android.pages.viewmodules;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronor.android.R;

public final class PDPQuantityModule_ViewBinding implements Unbinder {
  private PDPQuantityModule target;

  public PDPQuantityModule_ViewBinding(PDPQuantityModule target, View source) {
    this.target = target;

    // Unlike the three lookups below, this one is untyped, so any view class at this id is
    // accepted, and the result is null if the id is absent.
    target.quantityLayout = source.findViewById(R.id.product_detail_quantity_layout);
    target.quantityTextView = Utils.findOptionalViewAsType(source, R.id.product_detail_quantity_edit, "field 'quantityTextView'", TextView.class);
    // If present, both buttons must be Button instances, or the helper throws.
    target.minusButton = Utils.findOptionalViewAsType(source, R.id.product_detail_quantity_minus, "field 'minusButton'", Button.class);
    target.plusButton = Utils.findOptionalViewAsType(source, R.id.product_detail_quantity_plus, "field 'plusButton'", Button.class);
  }

  @Override
  public void unbind() {
    PDPQuantityModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quantityLayout = null;
    target.quantityTextView = null;
    target.minusButton = null;
    target.plusButton = null;
  }
}

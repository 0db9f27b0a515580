/*
 * Binds the seven views of one shipment item row into OrderDetailShipmentItemAdapter. There is no
 * single-argument constructor, so the caller must pass the inflated row as source. Every lookup is
 * required: a missing id or a widget of the wrong class throws at bind time. unbind nulls the
 * fields and throws if called again.
 */
package com.elronor.android.pages.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronor.android.R;

public class OrderDetailShipmentItemAdapter_ViewBinding implements Unbinder {
  private OrderDetailShipmentItemAdapter target;

  /**
   * source is the row to search; the binding keeps only the target.
   */
  public OrderDetailShipmentItemAdapter_ViewBinding(OrderDetailShipmentItemAdapter target,
      View source) {
    this.target = target;

    target.itemNameTextView = Utils.findRequiredViewAsType(source, R.id.shipment_item_list_row_name, "field 'itemNameTextView'", TextView.class);
    // Bound without a class check; only the id must exist in the row.
    target.itemSizeColorView = Utils.findRequiredView(source, R.id.order_list_item_size_color, "field 'itemSizeColorView'");
    target.itemSizeTextView = Utils.findRequiredViewAsType(source, R.id.order_item_list_row_size, "field 'itemSizeTextView'", TextView.class);
    target.itemColorTextView = Utils.findRequiredViewAsType(source, R.id.order_item_list_row_color, "field 'itemColorTextView'", TextView.class);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.order_item_list_row_discount_amount, "field 'discountTextView'", TextView.class);
    target.subtotalTextView = Utils.findRequiredViewAsType(source, R.id.order_item_list_row_subtotal, "field 'subtotalTextView'", TextView.class);
    target.quantityPriceTextView = Utils.findRequiredViewAsType(source, R.id.order_item_list_row_qty_price, "field 'quantityPriceTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailShipmentItemAdapter target = this.target;
    // Guards against a second unbind; the field is nulled before the views are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemNameTextView = null;
    target.itemSizeColorView = null;
    target.itemSizeTextView = null;
    target.itemColorTextView = null;
    target.discountTextView = null;
    target.subtotalTextView = null;
    target.quantityPriceTextView = null;
  }
}

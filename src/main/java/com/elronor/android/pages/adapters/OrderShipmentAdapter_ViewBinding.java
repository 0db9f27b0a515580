/*
 * Binds the tracking and delivery views of a shipment row into OrderShipmentAdapter, with the
 * caller passing the row as source. All six lookups are required and type-checked, so a layout
 * missing any id throws while binding. unbind nulls the fields and throws when repeated.
 */
package com.elronor.android.pages.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronor.android.R;

public class OrderShipmentAdapter_ViewBinding implements Unbinder {
  private OrderShipmentAdapter target;

  /**
   * Only this explicit-source constructor exists, because the target is not itself a view or
   * activity.
   */
  public OrderShipmentAdapter_ViewBinding(OrderShipmentAdapter target, View source) {
    this.target = target;

    // trackingInfo must be a FrameLayout; any other class at this id throws.
    target.trackingInfo = Utils.findRequiredViewAsType(source, R.id.tracking_info, "field 'trackingInfo'", FrameLayout.class);
    target.shipmentDeliveryEstimate = Utils.findRequiredViewAsType(source, R.id.shipment_eta_value, "field 'shipmentDeliveryEstimate'", TextView.class);
    target.shipmentDeliveryMethod = Utils.findRequiredViewAsType(source, R.id.shipment_method, "field 'shipmentDeliveryMethod'", TextView.class);
    target.shipmentTrackingCodeButton = Utils.findRequiredViewAsType(source, R.id.shipment_tracking_code_button, "field 'shipmentTrackingCodeButton'", Button.class);
    target.shipmentTrackingCodeStatusTextView = Utils.findRequiredViewAsType(source, R.id.shipment_tracking_code_status, "field 'shipmentTrackingCodeStatusTextView'", TextView.class);
    target.borderfreeTrackingCodeInfo = Utils.findRequiredViewAsType(source, R.id.borderfree_tracking_code_info, "field 'borderfreeTrackingCodeInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderShipmentAdapter target = this.target;
    // A repeated call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackingInfo = null;
    target.shipmentDeliveryEstimate = null;
    target.shipmentDeliveryMethod = null;
    target.shipmentTrackingCodeButton = null;
    target.shipmentTrackingCodeStatusTextView = null;
    target.borderfreeTrackingCodeInfo = null;
  }
}

/*
 * Binds each view field of OrderDetailActivity to a widget found by resource id under a source
 * view, and clears those fields again in unbind. The constructor writes every lookup straight into
 * the activity's fields, so the activity can use them as soon as the binding is built. Every
 * lookup is required, so a missing id or a widget of the wrong class throws at once rather than
 * leaving a null field. unbind nulls the same fields and may run once only.
 */
package com.elronor.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronor.android.R;

/**
 * Holds its target from construction until unbind; the activity keeps this object as an Unbinder
 * so it can release the views.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses its null state to detect a second
   * call.
   */
  private OrderDetailActivity target;

  /**
   * Searches the whole window through its decor view, so the activity must already have set its
   * content view, or every required lookup below throws.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view is looked up under source, so source must contain the full order detail layout.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the widget is
    // not of the given class; the quoted field description is put into that message.
    target.orderShipmentListLinearLayout = Utils.findRequiredViewAsType(source, R.id.order_shipment_list, "field 'orderShipmentListLinearLayout'", LinearLayout.class);
    // Untyped required lookups return a plain View with no class check; only the id must be
    // present.
    target.orderShippingAddressView = Utils.findRequiredView(source, R.id.order_shipping_address, "field 'orderShippingAddressView'");
    target.orderBillingAddressView = Utils.findRequiredView(source, R.id.order_billing_address, "field 'orderBillingAddressView'");
    target.orderPaymentView = Utils.findRequiredView(source, R.id.view_order_payment, "field 'orderPaymentView'");
    target.orderPaymentImageView = Utils.findRequiredViewAsType(source, R.id.order_payment_image, "field 'orderPaymentImageView'", ImageView.class);
    target.orderPaymentTextView = Utils.findRequiredViewAsType(source, R.id.order_payment_text, "field 'orderPaymentTextView'", TextView.class);
    target.orderSubtotalLabelTextView = Utils.findRequiredViewAsType(source, R.id.order_subtotal_label, "field 'orderSubtotalLabelTextView'", TextView.class);
    target.orderSubtotalTextView = Utils.findRequiredViewAsType(source, R.id.order_subtotal_value, "field 'orderSubtotalTextView'", TextView.class);
    target.orderTaxLabelTextView = Utils.findRequiredViewAsType(source, R.id.order_tax_label, "field 'orderTaxLabelTextView'", TextView.class);
    target.orderTaxTextView = Utils.findRequiredViewAsType(source, R.id.order_tax_value, "field 'orderTaxTextView'", TextView.class);
    target.orderShippingLabelTextView = Utils.findRequiredViewAsType(source, R.id.order_shipping_label, "field 'orderShippingLabelTextView'", TextView.class);
    target.orderShippingValueTextView = Utils.findRequiredViewAsType(source, R.id.order_shipping_value, "field 'orderShippingValueTextView'", TextView.class);
    target.orderDiscountLayout = Utils.findRequiredView(source, R.id.order_discount_layout, "field 'orderDiscountLayout'");
    target.orderDiscountLabelTextView = Utils.findRequiredViewAsType(source, R.id.order_discount_label, "field 'orderDiscountLabelTextView'", TextView.class);
    target.orderDiscountValueTextView = Utils.findRequiredViewAsType(source, R.id.order_discount_value, "field 'orderDiscountValueTextView'", TextView.class);
    target.orderCreditLabelTextView = Utils.findRequiredViewAsType(source, R.id.order_credit_label, "field 'orderCreditLabelTextView'", TextView.class);
    target.orderCreditValueTextView = Utils.findRequiredViewAsType(source, R.id.order_credit_value, "field 'orderCreditValueTextView'", TextView.class);
    target.orderCreditLayoutView = Utils.findRequiredView(source, R.id.order_credit_layout, "field 'orderCreditLayoutView'");
    target.orderTotalLabelTextView = Utils.findRequiredViewAsType(source, R.id.order_total, "field 'orderTotalLabelTextView'", TextView.class);
    target.orderTotalValueTextView = Utils.findRequiredViewAsType(source, R.id.order_total_value, "field 'orderTotalValueTextView'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.order_divider, "field 'divider'");
    target.borderfreeDisclaimer = Utils.findRequiredViewAsType(source, R.id.borderfree_checkout_disclaimer, "field 'borderfreeDisclaimer'", TextView.class);
    target.orderNumberTextView = Utils.findRequiredViewAsType(source, R.id.order_number_bottom, "field 'orderNumberTextView'", TextView.class);
    target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.order_date_bottom, "field 'orderDateTextView'", TextView.class);
    target.orderPhoneButton = Utils.findRequiredViewAsType(source, R.id.order_phone_button, "field 'orderPhoneButton'", Button.class);
    target.orderEmailButton = Utils.findRequiredViewAsType(source, R.id.order_email_button, "field 'orderEmailButton'", Button.class);
    // The binding does not keep source, so it holds no reference to the layout once the
    // constructor returns.
    target.mainLayoutView = Utils.findRequiredView(source, R.id.orderDetailMainLayout, "field 'mainLayoutView'");
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before any clearing, so a repeated
    // unbind fails fast with IllegalStateException instead of clearing twice.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no widget references after unbind; the order
    // has no effect.
    target.orderShipmentListLinearLayout = null;
    target.orderShippingAddressView = null;
    target.orderBillingAddressView = null;
    target.orderPaymentView = null;
    target.orderPaymentImageView = null;
    target.orderPaymentTextView = null;
    target.orderSubtotalLabelTextView = null;
    target.orderSubtotalTextView = null;
    target.orderTaxLabelTextView = null;
    target.orderTaxTextView = null;
    target.orderShippingLabelTextView = null;
    target.orderShippingValueTextView = null;
    target.orderDiscountLayout = null;
    target.orderDiscountLabelTextView = null;
    target.orderDiscountValueTextView = null;
    target.orderCreditLabelTextView = null;
    target.orderCreditValueTextView = null;
    target.orderCreditLayoutView = null;
    target.orderTotalLabelTextView = null;
    target.orderTotalValueTextView = null;
    target.divider = null;
    target.borderfreeDisclaimer = null;
    target.orderNumberTextView = null;
    target.orderDateTextView = null;
    target.orderPhoneButton = null;
    target.orderEmailButton = null;
    target.mainLayoutView = null;
  }
}

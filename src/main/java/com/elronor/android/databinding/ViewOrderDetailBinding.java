/*
 * Binds the order-detail screen, a ScrollView holding disclaimers, order number and date, a
 * shipment list and four nested sections. Plain children are fetched by id directly. The billing
 * and shipping addresses, payment and summary are found as container views and handed to their own
 * binding classes' bind methods, whose results become fields. All lookups must succeed before the
 * immutable binding is built, and the first failure at either level ends binding with an
 * exception.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class ViewOrderDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomFontTextView borderfreeCheckoutDisclaimer;

  @NonNull
  public final CustomFontTextView eswCheckoutDisclaimer;

  /**
   * Nested binding over the billing subtree. It shares its class with orderShippingAddress but
   * wraps a different set of views.
   */
  @NonNull
  public final ViewOrderAddressBinding orderBillingAddress;

  @NonNull
  public final CustomFontTextView orderDateBottom;

  /**
   * Same object as the root, held as a second public handle.
   */
  @NonNull
  public final ScrollView orderDetailView;

  @NonNull
  public final CustomFontTextView orderNumberBottom;

  /**
   * Found by id as a LinearLayout; a view of another class under this id makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout orderShipmentList;

  @NonNull
  public final ViewOrderAddressBinding orderShippingAddress;

  @NonNull
  public final ViewOrderPaymentBinding viewOrderPayment;

  @NonNull
  public final ViewOrderSummaryBinding viewOrderSummaryLayout;

  private ViewOrderDetailBinding(@NonNull ScrollView rootView,
      @NonNull CustomFontTextView borderfreeCheckoutDisclaimer,
      @NonNull CustomFontTextView eswCheckoutDisclaimer,
      @NonNull ViewOrderAddressBinding orderBillingAddress,
      @NonNull CustomFontTextView orderDateBottom, @NonNull ScrollView orderDetailView,
      @NonNull CustomFontTextView orderNumberBottom, @NonNull LinearLayout orderShipmentList,
      @NonNull ViewOrderAddressBinding orderShippingAddress,
      @NonNull ViewOrderPaymentBinding viewOrderPayment,
      @NonNull ViewOrderSummaryBinding viewOrderSummaryLayout) {
    this.rootView = rootView;
    this.borderfreeCheckoutDisclaimer = borderfreeCheckoutDisclaimer;
    this.eswCheckoutDisclaimer = eswCheckoutDisclaimer;
    this.orderBillingAddress = orderBillingAddress;
    this.orderDateBottom = orderDateBottom;
    this.orderDetailView = orderDetailView;
    this.orderNumberBottom = orderNumberBottom;
    this.orderShipmentList = orderShipmentList;
    this.orderShippingAddress = orderShippingAddress;
    this.viewOrderPayment = viewOrderPayment;
    this.viewOrderSummaryLayout = viewOrderSummaryLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, inflation does not attach. Any attaching goes through addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.borderfree_checkout_disclaimer;
      CustomFontTextView borderfreeCheckoutDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (borderfreeCheckoutDisclaimer == null) {
        break missingId;
      }

      id = R.id.esw_checkout_disclaimer;
      CustomFontTextView eswCheckoutDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (eswCheckoutDisclaimer == null) {
        break missingId;
      }

      id = R.id.order_billing_address;
      // Only the container is found here; its inner views are resolved by the nested bind call
      // next.
      View orderBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (orderBillingAddress == null) {
        break missingId;
      }
      // If the nested layout lacks one of its own children, the exception thrown inside
      // ViewOrderAddressBinding.bind propagates from here and names that inner id, not
      // order_billing_address.
      ViewOrderAddressBinding binding_orderBillingAddress = ViewOrderAddressBinding.bind(orderBillingAddress);

      id = R.id.order_date_bottom;
      CustomFontTextView orderDateBottom = ViewBindings.findChildViewById(rootView, id);
      if (orderDateBottom == null) {
        break missingId;
      }

      // Taken from the root rather than looked up. Because this cast sits between lookups, a
      // non-ScrollView root throws ClassCastException here even if later views are also missing.
      ScrollView orderDetailView = (ScrollView) rootView;

      id = R.id.order_number_bottom;
      CustomFontTextView orderNumberBottom = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberBottom == null) {
        break missingId;
      }

      id = R.id.order_shipment_list;
      LinearLayout orderShipmentList = ViewBindings.findChildViewById(rootView, id);
      if (orderShipmentList == null) {
        break missingId;
      }

      id = R.id.order_shipping_address;
      View orderShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (orderShippingAddress == null) {
        break missingId;
      }
      // Binds a second, independent ViewOrderAddressBinding over the shipping subtree, so the two
      // address sections never share views.
      ViewOrderAddressBinding binding_orderShippingAddress = ViewOrderAddressBinding.bind(orderShippingAddress);

      id = R.id.view_order_payment;
      View viewOrderPayment = ViewBindings.findChildViewById(rootView, id);
      if (viewOrderPayment == null) {
        break missingId;
      }
      // Delegates to ViewOrderPaymentBinding.bind, which requires a FrameLayout root with an image
      // child and a text child.
      ViewOrderPaymentBinding binding_viewOrderPayment = ViewOrderPaymentBinding.bind(viewOrderPayment);

      id = R.id.view_order_summary_layout;
      View viewOrderSummaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewOrderSummaryLayout == null) {
        break missingId;
      }
      // The summary container is bound by its own class, and the result is stored as
      // viewOrderSummaryLayout.
      ViewOrderSummaryBinding binding_viewOrderSummaryLayout = ViewOrderSummaryBinding.bind(viewOrderSummaryLayout);

      return new ViewOrderDetailBinding((ScrollView) rootView, borderfreeCheckoutDisclaimer,
          eswCheckoutDisclaimer, binding_orderBillingAddress, orderDateBottom, orderDetailView,
          orderNumberBottom, orderShipmentList, binding_orderShippingAddress, binding_viewOrderPayment,
          binding_viewOrderSummaryLayout);
    }
    // Only failures of the outer ids reach this line. Failures inside nested binds throw from
    // their own methods instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the order-address layout: five text views for name, type, two address lines and city/state
 * under a FrameLayout root. Besides direct inflation, ViewOrderDetailBinding calls bind on two
 * separate subtrees, once for billing and once for shipping, so each instance sees only the views
 * inside the root it was given. A missing child stops the lookup and raises a NullPointerException
 * naming that child's id.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class ViewOrderAddressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomFontTextView orderAddressCityState;

  @NonNull
  public final CustomFontTextView orderAddressLine1;

  @NonNull
  public final CustomFontTextView orderAddressLine2;

  @NonNull
  public final CustomFontTextView orderAddressName;

  @NonNull
  public final CustomFontTextView orderAddressType;

  private ViewOrderAddressBinding(@NonNull FrameLayout rootView,
      @NonNull CustomFontTextView orderAddressCityState,
      @NonNull CustomFontTextView orderAddressLine1, @NonNull CustomFontTextView orderAddressLine2,
      @NonNull CustomFontTextView orderAddressName, @NonNull CustomFontTextView orderAddressType) {
    this.rootView = rootView;
    this.orderAddressCityState = orderAddressCityState;
    this.orderAddressLine1 = orderAddressLine1;
    this.orderAddressLine2 = orderAddressLine2;
    this.orderAddressName = orderAddressName;
    this.orderAddressType = orderAddressType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The parent, if any, shapes the layout parameters and
    // receives the view through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.view_order_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderAddressBinding bind(@NonNull View rootView) {
    // Tracks the id under search so the failure path below can report it.
    int id;
    missingId: {
      // Lookups run in field order, and only the first missing view is reported even if several
      // are absent.
      id = R.id.order_address_city_state;
      CustomFontTextView orderAddressCityState = ViewBindings.findChildViewById(rootView, id);
      if (orderAddressCityState == null) {
        break missingId;
      }

      id = R.id.order_address_line_1;
      CustomFontTextView orderAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (orderAddressLine1 == null) {
        break missingId;
      }

      id = R.id.order_address_line_2;
      CustomFontTextView orderAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (orderAddressLine2 == null) {
        break missingId;
      }

      id = R.id.order_address_name;
      CustomFontTextView orderAddressName = ViewBindings.findChildViewById(rootView, id);
      if (orderAddressName == null) {
        break missingId;
      }

      id = R.id.order_address_type;
      CustomFontTextView orderAddressType = ViewBindings.findChildViewById(rootView, id);
      if (orderAddressType == null) {
        break missingId;
      }

      // The root must be a FrameLayout. When ViewOrderDetailBinding calls this, that root is the
      // view it found under the billing or shipping id.
      return new ViewOrderAddressBinding((FrameLayout) rootView, orderAddressCityState,
          orderAddressLine1, orderAddressLine2, orderAddressName, orderAddressType);
    }
    // For example, a layout without the second address line breaks at order_address_line_2, and
    // that id's resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a shipment header item whose root is itself the title text view, so bind does no child
 * lookups. Both inflate overloads end in bind, which null-checks the root and casts it. The same
 * object is stored as both the root and checkoutShipmentTitle.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * Provides access to all the views of the {@code item_checkout_shipment_header.xml}
 * by their id
 */

public final class ItemCheckoutShipmentHeaderBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView checkoutShipmentTitle;

  private ItemCheckoutShipmentHeaderBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView checkoutShipmentTitle) {
    this.rootView = rootView;
    this.checkoutShipmentTitle = checkoutShipmentTitle;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckoutShipmentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckoutShipmentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_checkout_shipment_header, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckoutShipmentHeaderBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime. A null root would otherwise pass the casts and
    // produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title is the root itself, not a child. A root of any other type throws
    // ClassCastException here.
    CustomFontTextView checkoutShipmentTitle = (CustomFontTextView) rootView;

    return new ItemCheckoutShipmentHeaderBinding((CustomFontTextView) rootView,
        checkoutShipmentTitle);
  }
}

/*
 * Binds the checkout shipping address layout, whose ConstraintLayout root holds four views that
 * callers reach through final fields. The inflate overloads create the layout and pass its root to
 * bind, which can also be called with a root inflated elsewhere. bind looks up each id in order
 * and builds the binding only when all four views are found; otherwise it throws an exception
 * naming the first missing id.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * View binding for the checkout shipping address layout.
 */

public final class ViewCheckoutShippingAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkoutShippingAddressEditButton;

  @NonNull
  public final CustomFontTextView checkoutShippingAddressText;

  @NonNull
  public final LinearLayout sectionLabel;

  /**
   * Typed as plain View, so any widget with this id passes the lookup, and callers can use only
   * View methods on it.
   */
  @NonNull
  public final View separator;

  private ViewCheckoutShippingAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView checkoutShippingAddressEditButton,
      @NonNull CustomFontTextView checkoutShippingAddressText, @NonNull LinearLayout sectionLabel,
      @NonNull View separator) {
    this.rootView = rootView;
    this.checkoutShippingAddressEditButton = checkoutShippingAddressEditButton;
    this.checkoutShippingAddressText = checkoutShippingAddressText;
    this.sectionLabel = sectionLabel;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutShippingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckoutShippingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that
    // parent. The actual attach is done by the check below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_checkout_shipping_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckoutShippingAddressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A missing view breaks out of this block to the throw, with id naming that view. For example,
    // if only section_label is absent, the two earlier lookups succeed and the error names
    // section_label.
    missingId: {
      id = R.id.checkout_shipping_address_edit_button;
      AppCompatImageView checkoutShippingAddressEditButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutShippingAddressEditButton == null) {
        break missingId;
      }

      id = R.id.checkout_shipping_address_text;
      CustomFontTextView checkoutShippingAddressText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutShippingAddressText == null) {
        break missingId;
      }

      id = R.id.section_label;
      LinearLayout sectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (sectionLabel == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Casts rootView to ConstraintLayout, so bind requires a root of that type.
      return new ViewCheckoutShippingAddressBinding((ConstraintLayout) rootView,
          checkoutShippingAddressEditButton, checkoutShippingAddressText, sectionLabel, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_checkout_shipping_method layout. The inflate overloads produce the
 * ConstraintLayout root and hand it to bind, which resolves five child views by ID and builds the
 * binding only when all five exist. A caller holding an already inflated view can call bind
 * directly. Either way, the returned object keeps final references to those views and to the root
 * it was given.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class ItemCheckoutShippingMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView checkoutGfhMessageText;

  @NonNull
  public final ImageView checkoutShippingMethodEditButton;

  @NonNull
  public final CustomFontTextView checkoutShippingMethodText;

  @NonNull
  public final View separator;

  @NonNull
  public final CustomFontTextView shippingMethodLabel;

  /**
   * Reached only from bind, once every lookup has succeeded.
   */
  private ItemCheckoutShippingMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView checkoutGfhMessageText,
      @NonNull ImageView checkoutShippingMethodEditButton,
      @NonNull CustomFontTextView checkoutShippingMethodText, @NonNull View separator,
      @NonNull CustomFontTextView shippingMethodLabel) {
    this.rootView = rootView;
    this.checkoutGfhMessageText = checkoutGfhMessageText;
    this.checkoutShippingMethodEditButton = checkoutShippingMethodEditButton;
    this.checkoutShippingMethodText = checkoutShippingMethodText;
    this.separator = separator;
    this.shippingMethodLabel = shippingMethodLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckoutShippingMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckoutShippingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the item root, not parent. Parent only
    // provides layout parameters, and attaching happens through addView when requested.
    View root = inflater.inflate(R.layout.item_checkout_shipping_method, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckoutShippingMethodBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id set to the missing ID. The checks run in
    // the order below, so the first absent view is the one reported.
    missingId: {
      id = R.id.checkout_gfh_message_text;
      CustomFontTextView checkoutGfhMessageText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutGfhMessageText == null) {
        break missingId;
      }

      id = R.id.checkout_shipping_method_edit_button;
      // A view of another class carrying this ID makes this assignment throw ClassCastException,
      // not the missing-view exception.
      ImageView checkoutShippingMethodEditButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutShippingMethodEditButton == null) {
        break missingId;
      }

      id = R.id.checkout_shipping_method_text;
      CustomFontTextView checkoutShippingMethodText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutShippingMethodText == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.shipping_method_label;
      CustomFontTextView shippingMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodLabel == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws.
      return new ItemCheckoutShippingMethodBinding((ConstraintLayout) rootView,
          checkoutGfhMessageText, checkoutShippingMethodEditButton, checkoutShippingMethodText,
          separator, shippingMethodLabel);
    }
    // Converts the failing ID to its resource name for the exception message; this line is reached
    // only through a break above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the checkout shipping country layout, whose RelativeLayout root holds two images and two
 * text views that callers reach through final fields. inflate creates the layout and passes the
 * root to bind, and bind can also be given a root inflated elsewhere. bind resolves the four ids
 * in order and calls the private constructor only if every one is found, so a built binding never
 * holds a null view. Otherwise it throws an exception naming the first id that was absent.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * View binding for the checkout shipping country layout.
 */

public final class ViewCheckoutShippingCountryBinding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts its argument to that class; getRoot returns this same
   * object on every call.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkoutInternationalShippingEditButton;

  @NonNull
  public final CustomFontTextView checkoutShippingDestination;

  @NonNull
  public final ImageView checkoutShippingDestinationImage;

  @NonNull
  public final CustomFontTextView checkoutShippingDestinationText;

  /**
   * Private: bind is its only caller, and only after all four null checks have passed.
   */
  private ViewCheckoutShippingCountryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkoutInternationalShippingEditButton,
      @NonNull CustomFontTextView checkoutShippingDestination,
      @NonNull ImageView checkoutShippingDestinationImage,
      @NonNull CustomFontTextView checkoutShippingDestinationText) {
    this.rootView = rootView;
    this.checkoutInternationalShippingEditButton = checkoutInternationalShippingEditButton;
    this.checkoutShippingDestination = checkoutShippingDestination;
    this.checkoutShippingDestinationImage = checkoutShippingDestinationImage;
    this.checkoutShippingDestinationText = checkoutShippingDestinationText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutShippingCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckoutShippingCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used here only to build layout params. Attaching happens
    // separately, before bind, and only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_checkout_shipping_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckoutShippingCountryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup sets id before searching, so at a break id names exactly the view that failed.
    // With checkout_shipping_destination missing, the edit button lookup succeeds first and the
    // error then names checkout_shipping_destination.
    missingId: {
      id = R.id.checkout_international_shipping_edit_button;
      ImageView checkoutInternationalShippingEditButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutInternationalShippingEditButton == null) {
        break missingId;
      }

      id = R.id.checkout_shipping_destination;
      CustomFontTextView checkoutShippingDestination = ViewBindings.findChildViewById(rootView, id);
      if (checkoutShippingDestination == null) {
        break missingId;
      }

      id = R.id.checkout_shipping_destination_image;
      ImageView checkoutShippingDestinationImage = ViewBindings.findChildViewById(rootView, id);
      if (checkoutShippingDestinationImage == null) {
        break missingId;
      }

      id = R.id.checkout_shipping_destination_text;
      CustomFontTextView checkoutShippingDestinationText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutShippingDestinationText == null) {
        break missingId;
      }

      return new ViewCheckoutShippingCountryBinding((RelativeLayout) rootView,
          checkoutInternationalShippingEditButton, checkoutShippingDestination,
          checkoutShippingDestinationImage, checkoutShippingDestinationText);
    }
    // getResourceName gives the full package:id/name form of the id, so the message reads "Missing
    // required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

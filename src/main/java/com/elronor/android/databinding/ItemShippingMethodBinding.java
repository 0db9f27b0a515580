/*
 * Holds references to the eight child views of the item_shipping_method layout under a
 * ConstraintLayout root. The inflate overloads create the root and delegate to bind. bind checks
 * IDs in a fixed order and stops at the first one not found, reporting it by resource name;
 * otherwise it builds the binding through the private constructor. The fields are public and
 * final, so callers read them directly, and the binding never points at a different view after
 * creation.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class ItemShippingMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so bind fails with ClassCastException if the view with this ID is
   * another class.
   */
  @NonNull
  public final LinearLayout priceAndEtaContainer;

  @NonNull
  public final TextView shippingMethodAdditionalInformation;

  @NonNull
  public final ImageView shippingMethodAdditionalInformationIcon;

  @NonNull
  public final TextView shippingMethodEta;

  @NonNull
  public final TextView shippingMethodName;

  @NonNull
  public final TextView shippingMethodPrice;

  /**
   * shippingMethodPrice and shippingMethodPriceFree are separate views, and both must exist in the
   * layout for bind to succeed.
   */
  @NonNull
  public final TextView shippingMethodPriceFree;

  @NonNull
  public final AppCompatRadioButton shippingMethodRadioButton;

  /**
   * Called only from bind, after all eight lookups have returned non-null views.
   */
  private ItemShippingMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout priceAndEtaContainer,
      @NonNull TextView shippingMethodAdditionalInformation,
      @NonNull ImageView shippingMethodAdditionalInformationIcon,
      @NonNull TextView shippingMethodEta, @NonNull TextView shippingMethodName,
      @NonNull TextView shippingMethodPrice, @NonNull TextView shippingMethodPriceFree,
      @NonNull AppCompatRadioButton shippingMethodRadioButton) {
    this.rootView = rootView;
    this.priceAndEtaContainer = priceAndEtaContainer;
    this.shippingMethodAdditionalInformation = shippingMethodAdditionalInformation;
    this.shippingMethodAdditionalInformationIcon = shippingMethodAdditionalInformationIcon;
    this.shippingMethodEta = shippingMethodEta;
    this.shippingMethodName = shippingMethodName;
    this.shippingMethodPrice = shippingMethodPrice;
    this.shippingMethodPriceFree = shippingMethodPriceFree;
    this.shippingMethodRadioButton = shippingMethodRadioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShippingMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root lacks parent-derived layout parameters until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShippingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned View is the item root; parent, if
    // given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_shipping_method, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShippingMethodBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Every null check breaks out here with id left at the failing ID. For example, if only
    // shipping_method_eta is missing, the first three lookups pass, id becomes that ID, and the
    // message names it.
    missingId: {
      id = R.id.price_and_eta_container;
      LinearLayout priceAndEtaContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceAndEtaContainer == null) {
        break missingId;
      }

      id = R.id.shipping_method_additional_information;
      TextView shippingMethodAdditionalInformation = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodAdditionalInformation == null) {
        break missingId;
      }

      id = R.id.shipping_method_additional_information_icon;
      ImageView shippingMethodAdditionalInformationIcon = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodAdditionalInformationIcon == null) {
        break missingId;
      }

      id = R.id.shipping_method_eta;
      TextView shippingMethodEta = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodEta == null) {
        break missingId;
      }

      id = R.id.shipping_method_name;
      TextView shippingMethodName = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodName == null) {
        break missingId;
      }

      id = R.id.shipping_method_price;
      TextView shippingMethodPrice = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodPrice == null) {
        break missingId;
      }

      id = R.id.shipping_method_price_free;
      TextView shippingMethodPriceFree = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodPriceFree == null) {
        break missingId;
      }

      id = R.id.shipping_method_radio_button;
      AppCompatRadioButton shippingMethodRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodRadioButton == null) {
        break missingId;
      }

      // This cast needs the root to be a ConstraintLayout, and it runs only after all eight
      // lookups have succeeded.
      return new ItemShippingMethodBinding((ConstraintLayout) rootView, priceAndEtaContainer,
          shippingMethodAdditionalInformation, shippingMethodAdditionalInformationIcon,
          shippingMethodEta, shippingMethodName, shippingMethodPrice, shippingMethodPriceFree,
          shippingMethodRadioButton);
    }
    // Resolves the numeric ID to its name for the message; this line is reached only through a
    // break above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_checkout_international_prompt layout, a ConstraintLayout root holding a Space and
 * a CustomFontButton. inflate creates the tree and passes its root to bind, which may also be
 * called on a tree inflated elsewhere. bind finds the Space first and the button second. The first
 * one missing stops it with a NullPointerException carrying that id's resource name.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontButton;

public final class ViewCheckoutInternationalPromptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Space draws nothing, yet binding it still makes bind require it in the layout.
   */
  @NonNull
  public final Space centerSeparator;

  @NonNull
  public final CustomFontButton checkoutChangeShippingCountryButton;

  /**
   * Private and unchecked; bind supplies only non-null views.
   */
  private ViewCheckoutInternationalPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space centerSeparator,
      @NonNull CustomFontButton checkoutChangeShippingCountryButton) {
    this.rootView = rootView;
    this.centerSeparator = centerSeparator;
    this.checkoutChangeShippingCountryButton = checkoutChangeShippingCountryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that yields a root with no parent.
   */
  @NonNull
  public static ViewCheckoutInternationalPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckoutInternationalPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the root only because attachToRoot is false; attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_checkout_international_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckoutInternationalPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so a layout missing both views reports center_separator.
      id = R.id.center_separator;
      Space centerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (centerSeparator == null) {
        break missingId;
      }

      id = R.id.checkout_change_shipping_country_button;
      CustomFontButton checkoutChangeShippingCountryButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutChangeShippingCountryButton == null) {
        break missingId;
      }

      return new ViewCheckoutInternationalPromptBinding((ConstraintLayout) rootView, centerSeparator,
          checkoutChangeShippingCountryButton);
    }
    // getResourceName converts the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

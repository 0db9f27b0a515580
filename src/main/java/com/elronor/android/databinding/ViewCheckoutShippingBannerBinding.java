/*
 * Binds a LinearLayout root holding three text views, exposed as final fields in numbered order.
 * The inflate overloads create the layout and pass its root to bind. bind finds each text view by
 * id and builds the binding only once all three are present; otherwise it throws with the name of
 * the first missing id.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * View binding for the checkout shipping banner layout.
 */

public final class ViewCheckoutShippingBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each part is a separate view, so callers set the three texts independently. The field number
   * matches the id suffix, part0 through part2.
   */
  @NonNull
  public final CustomFontTextView checkoutShippingTextPart0;

  @NonNull
  public final CustomFontTextView checkoutShippingTextPart1;

  @NonNull
  public final CustomFontTextView checkoutShippingTextPart2;

  private ViewCheckoutShippingBannerBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView checkoutShippingTextPart0,
      @NonNull CustomFontTextView checkoutShippingTextPart1,
      @NonNull CustomFontTextView checkoutShippingTextPart2) {
    this.rootView = rootView;
    this.checkoutShippingTextPart0 = checkoutShippingTextPart0;
    this.checkoutShippingTextPart1 = checkoutShippingTextPart1;
    this.checkoutShippingTextPart2 = checkoutShippingTextPart2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutShippingBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays unattached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckoutShippingBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_checkout_shipping_banner, parent, false);
    // parent must be non-null here, because addView is called on it whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckoutShippingBannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run part0, then part1, then part2. If part1 is missing, the part0 that was
    // already found is dropped and the error names checkout_shipping_text_part1.
    missingId: {
      id = R.id.checkout_shipping_text_part0;
      CustomFontTextView checkoutShippingTextPart0 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutShippingTextPart0 == null) {
        break missingId;
      }

      id = R.id.checkout_shipping_text_part1;
      CustomFontTextView checkoutShippingTextPart1 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutShippingTextPart1 == null) {
        break missingId;
      }

      id = R.id.checkout_shipping_text_part2;
      CustomFontTextView checkoutShippingTextPart2 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutShippingTextPart2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ViewCheckoutShippingBannerBinding((LinearLayout) rootView,
          checkoutShippingTextPart0, checkoutShippingTextPart1, checkoutShippingTextPart2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

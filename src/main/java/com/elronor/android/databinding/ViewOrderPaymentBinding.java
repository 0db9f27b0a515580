/*
 * Binds the order-payment layout, an image and a text view under a FrameLayout root. It can be
 * inflated directly, and ViewOrderDetailBinding also calls bind on the container it finds for the
 * payment section. bind requires both children and throws naming the first missing id.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class ViewOrderPaymentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView orderPaymentImage;

  @NonNull
  public final CustomFontTextView orderPaymentText;

  private ViewOrderPaymentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView orderPaymentImage, @NonNull CustomFontTextView orderPaymentText) {
    this.rootView = rootView;
    this.orderPaymentImage = orderPaymentImage;
    this.orderPaymentText = orderPaymentText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The explicit addView below does it and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_order_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderPaymentBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path reports whichever of the two ids was being
    // searched.
    int id;
    missingId: {
      id = R.id.order_payment_image;
      ImageView orderPaymentImage = ViewBindings.findChildViewById(rootView, id);
      if (orderPaymentImage == null) {
        break missingId;
      }

      id = R.id.order_payment_text;
      CustomFontTextView orderPaymentText = ViewBindings.findChildViewById(rootView, id);
      if (orderPaymentText == null) {
        break missingId;
      }

      // The root must be a FrameLayout, which for nested use means the view found under the
      // payment container's id.
      return new ViewOrderPaymentBinding((FrameLayout) rootView, orderPaymentImage,
          orderPaymentText);
    }
    // Reached only through a break. For example, when order_payment_text is absent, the message
    // gives that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

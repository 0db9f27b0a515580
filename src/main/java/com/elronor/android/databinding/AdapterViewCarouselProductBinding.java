/*
 * Binds the adapter_view_carousel_product layout, a CardView root with a product image and three
 * text views, to typed fields. inflate produces the root, and bind finds the four children by id
 * and either returns the binding or throws naming the missing one.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class AdapterViewCarouselProductBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView carouselProductImage;

  @NonNull
  public final AppCompatTextView carouselProductMsrPrice;

  @NonNull
  public final AppCompatTextView carouselProductName;

  @NonNull
  public final AppCompatTextView carouselProductSalePrice;

  /**
   * Reached only from bind, which guarantees each argument is non-null.
   */
  private AdapterViewCarouselProductBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView carouselProductImage,
      @NonNull AppCompatTextView carouselProductMsrPrice,
      @NonNull AppCompatTextView carouselProductName,
      @NonNull AppCompatTextView carouselProductSalePrice) {
    this.rootView = rootView;
    this.carouselProductImage = carouselProductImage;
    this.carouselProductMsrPrice = carouselProductMsrPrice;
    this.carouselProductName = carouselProductName;
    this.carouselProductSalePrice = carouselProductSalePrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same CardView that was inflated or passed to bind.
    return rootView;
  }

  @NonNull
  public static AdapterViewCarouselProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewCarouselProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when it is non-null, even when attachToParent is false.
    View root = inflater.inflate(R.layout.adapter_view_carousel_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewCarouselProductBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before calling findChildViewById so that, on a null result, the
    // break carries that id to the error message; findChildViewById returns null when no view
    // under the root has the id.
    missingId: {
      id = R.id.carousel_product_image;
      AppCompatImageView carouselProductImage = ViewBindings.findChildViewById(rootView, id);
      if (carouselProductImage == null) {
        break missingId;
      }

      id = R.id.carousel_product_msr_price;
      AppCompatTextView carouselProductMsrPrice = ViewBindings.findChildViewById(rootView, id);
      if (carouselProductMsrPrice == null) {
        break missingId;
      }

      id = R.id.carousel_product_name;
      AppCompatTextView carouselProductName = ViewBindings.findChildViewById(rootView, id);
      if (carouselProductName == null) {
        break missingId;
      }

      id = R.id.carousel_product_sale_price;
      AppCompatTextView carouselProductSalePrice = ViewBindings.findChildViewById(rootView, id);
      if (carouselProductSalePrice == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here instead of the
      // NullPointerException below.
      return new AdapterViewCarouselProductBinding((CardView) rootView, carouselProductImage,
          carouselProductMsrPrice, carouselProductName, carouselProductSalePrice);
    }
    // Resolving the name turns the integer id into its resource entry name for the message, so a
    // missing sale price view is reported by its carousel_product_sale_price entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

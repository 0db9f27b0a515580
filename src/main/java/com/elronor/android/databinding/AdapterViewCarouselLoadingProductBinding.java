/*
 * Binds the adapter_view_carousel_loading_product layout, a CardView root holding a product image,
 * three text views and a shimmer layout, to typed fields. Layout creation goes through inflate,
 * which hands the root to bind. bind looks up each child in a fixed order and either builds the
 * binding or throws on the first absent view.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.elronor.android.R;

public final class AdapterViewCarouselLoadingProductBinding implements ViewBinding {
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

  @NonNull
  public final ShimmerFrameLayout shimmerView;

  /**
   * Private: only bind calls it, after each of the five views has been found non-null.
   */
  private AdapterViewCarouselLoadingProductBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView carouselProductImage,
      @NonNull AppCompatTextView carouselProductMsrPrice,
      @NonNull AppCompatTextView carouselProductName,
      @NonNull AppCompatTextView carouselProductSalePrice,
      @NonNull ShimmerFrameLayout shimmerView) {
    this.rootView = rootView;
    this.carouselProductImage = carouselProductImage;
    this.carouselProductMsrPrice = carouselProductMsrPrice;
    this.carouselProductName = carouselProductName;
    this.carouselProductSalePrice = carouselProductSalePrice;
    this.shimmerView = shimmerView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewCarouselLoadingProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewCarouselLoadingProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches; addView below does it instead, which throws
    // if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.adapter_view_carousel_loading_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewCarouselLoadingProductBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image, msr price, name, sale price, shimmer; when two are missing, the earlier
    // one in this order is the one reported, because id is not reassigned after a break.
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

      id = R.id.shimmer_view;
      ShimmerFrameLayout shimmerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView == null) {
        break missingId;
      }

      // The cast to CardView happens only after all lookups succeed, so a missing view is reported
      // before a wrong root type.
      return new AdapterViewCarouselLoadingProductBinding((CardView) rootView,
          carouselProductImage, carouselProductMsrPrice, carouselProductName,
          carouselProductSalePrice, shimmerView);
    }
    // getResourceName returns "package:type/entry", e.g. "com.elronor.android:id/shimmer_view", which
    // ends up in the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

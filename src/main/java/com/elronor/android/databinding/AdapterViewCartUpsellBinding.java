/*
 * Binds the adapter_view_cart_upsell layout, a LinearLayout root with a product image and three
 * CustomFontTextView fields for brand, list price and msrp, to typed fields. inflate creates the
 * root and delegates to bind. bind checks the four children in declaration order and builds the
 * binding only when all exist, otherwise throwing a NullPointerException that names the first one
 * missing.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewCartUpsellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView cartUpsellAdapterProductBrand;

  @NonNull
  public final ImageView cartUpsellAdapterProductImage;

  @NonNull
  public final CustomFontTextView cartUpsellAdapterProductListPrice;

  @NonNull
  public final CustomFontTextView cartUpsellAdapterProductMsrp;

  /**
   * Only bind constructs the class, after its null checks, so the NonNull annotations on the
   * fields hold.
   */
  private AdapterViewCartUpsellBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView cartUpsellAdapterProductBrand,
      @NonNull ImageView cartUpsellAdapterProductImage,
      @NonNull CustomFontTextView cartUpsellAdapterProductListPrice,
      @NonNull CustomFontTextView cartUpsellAdapterProductMsrp) {
    this.rootView = rootView;
    this.cartUpsellAdapterProductBrand = cartUpsellAdapterProductBrand;
    this.cartUpsellAdapterProductImage = cartUpsellAdapterProductImage;
    this.cartUpsellAdapterProductListPrice = cartUpsellAdapterProductListPrice;
    this.cartUpsellAdapterProductMsrp = cartUpsellAdapterProductMsrp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewCartUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewCartUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater returns the layout root rather than the
    // parent, which bind needs; attaching is done separately.
    View root = inflater.inflate(R.layout.adapter_view_cart_upsell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewCartUpsellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the brand view is absent, id still holds its id here and nothing else is looked up.
      id = R.id.cart_upsell_adapter_product_brand;
      CustomFontTextView cartUpsellAdapterProductBrand = ViewBindings.findChildViewById(rootView, id);
      if (cartUpsellAdapterProductBrand == null) {
        break missingId;
      }

      id = R.id.cart_upsell_adapter_product_image;
      ImageView cartUpsellAdapterProductImage = ViewBindings.findChildViewById(rootView, id);
      if (cartUpsellAdapterProductImage == null) {
        break missingId;
      }

      id = R.id.cart_upsell_adapter_product_list_price;
      CustomFontTextView cartUpsellAdapterProductListPrice = ViewBindings.findChildViewById(rootView, id);
      if (cartUpsellAdapterProductListPrice == null) {
        break missingId;
      }

      // The msrp view is checked last, so it is reported only when the other three were found.
      id = R.id.cart_upsell_adapter_product_msrp;
      CustomFontTextView cartUpsellAdapterProductMsrp = ViewBindings.findChildViewById(rootView, id);
      if (cartUpsellAdapterProductMsrp == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here.
      return new AdapterViewCartUpsellBinding((LinearLayout) rootView,
          cartUpsellAdapterProductBrand, cartUpsellAdapterProductImage,
          cartUpsellAdapterProductListPrice, cartUpsellAdapterProductMsrp);
    }
    // Example message: "Missing required view with ID:
    // com.elronor.android:id/cart_upsell_adapter_product_msrp".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

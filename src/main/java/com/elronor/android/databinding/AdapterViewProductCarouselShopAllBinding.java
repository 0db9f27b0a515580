/*
 * Gives typed access to the root of the adapter_view_product_carousel_shop_all layout. Unlike the
 * other bindings, it exposes no child views: bind only checks the root for null and casts it to
 * LinearLayout.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.android.R;

/**
 * Holds just the root, so there are no id lookups and no missing-view error.
 */
public final class AdapterViewProductCarouselShopAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AdapterViewProductCarouselShopAllBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewProductCarouselShopAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewProductCarouselShopAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and the view is added here when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_product_carousel_shop_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewProductCarouselShopAllBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check on the root is the only validation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new AdapterViewProductCarouselShopAllBinding((LinearLayout) rootView);
  }
}

/*
 * Wraps the adapter_view_carousel_shop_all layout, whose root is a LinearLayout, so callers get a
 * typed handle to it. Both inflate overloads funnel into bind, which does the null check and the
 * cast, and the constructor is private, so every instance comes from an inflated or existing view.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;

public final class AdapterViewCarouselShopAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AdapterViewCarouselShopAllBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewCarouselShopAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewCarouselShopAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the attach flag false so the parent only supplies layout params; attaching is
    // done below, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.adapter_view_carousel_shop_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewCarouselShopAllBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdapterViewCarouselShopAllBinding((LinearLayout) rootView);
  }
}

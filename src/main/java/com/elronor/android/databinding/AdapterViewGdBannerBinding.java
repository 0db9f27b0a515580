/*
 * Binds the adapter_view_gd_banner layout, whose root LinearLayout is also its only exposed view.
 * bind does no child lookups: it checks for null and casts the root. As a result, getRoot() and
 * boutiquesMainGdBanner are the same object.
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

public final class AdapterViewGdBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout boutiquesMainGdBanner;

  private AdapterViewGdBannerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout boutiquesMainGdBanner) {
    this.rootView = rootView;
    this.boutiquesMainGdBanner = boutiquesMainGdBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewGdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewGdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so the banner root comes back. The
    // manual addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_gd_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewGdBannerBinding bind(@NonNull View rootView) {
    // Without any lookup on rootView, casting a null would succeed silently and build a holder
    // with null fields, so this explicit check is what rejects it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The banner field reuses the root, so a root that is not a LinearLayout throws
    // ClassCastException.
    LinearLayout boutiquesMainGdBanner = (LinearLayout) rootView;

    return new AdapterViewGdBannerBinding((LinearLayout) rootView, boutiquesMainGdBanner);
  }
}

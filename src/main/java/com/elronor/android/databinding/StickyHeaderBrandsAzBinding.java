/*
 * Binds the sticky_header_brands_az layout, whose root is itself the only bound view, a TextView.
 * bind performs no id lookup; it checks for null and casts, so brandsAzHeader and getRoot return
 * the same object.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.android.R;

public final class StickyHeaderBrandsAzBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView brandsAzHeader;

  private StickyHeaderBrandsAzBinding(@NonNull TextView rootView,
      @NonNull TextView brandsAzHeader) {
    this.rootView = rootView;
    this.brandsAzHeader = brandsAzHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StickyHeaderBrandsAzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickyHeaderBrandsAzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sticky_header_brands_az, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickyHeaderBrandsAzBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null argument is rejected here with
    // a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView brandsAzHeader = (TextView) rootView;

    return new StickyHeaderBrandsAzBinding((TextView) rootView, brandsAzHeader);
  }
}

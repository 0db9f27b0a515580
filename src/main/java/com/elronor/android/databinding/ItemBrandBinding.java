/*
 * Wraps an item layout whose root is itself the brand name text view, so no child lookup is
 * needed. Inflation goes through bind, which casts the root and stores the same object in both
 * fields.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.elronor.android.R;

/**
 * Provides access to all the views of the {@code item_brand.xml}
 * by their id
 */

public final class ItemBrandBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView brandName;

  private ItemBrandBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView brandName
      ) {
    this.rootView = rootView;
    this.brandName = brandName;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_brand, parent, false);
    // As in the other bindings, asking to attach with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBrandBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime. A null root would otherwise pass the cast below
    // and yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // brandName and rootView are the same view. A root of any other type throws ClassCastException
    // here.
    AppCompatTextView brandName = (AppCompatTextView) rootView;

    return new ItemBrandBinding((AppCompatTextView) rootView, brandName);
  }
}

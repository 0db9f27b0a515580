/*
 * Binds the item_chosen_for_user_brand layout, whose root is a Chip with no child lookups: bind
 * casts the given view and exposes it twice, through getRoot and as brandName.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.android.R;
import com.google.android.material.chip.Chip;

public final class ItemChosenForUserBrandBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip brandName;

  private ItemChosenForUserBrandBinding(@NonNull Chip rootView, @NonNull Chip brandName) {
    this.rootView = rootView;
    this.brandName = brandName;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChosenForUserBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChosenForUserBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chosen_for_user_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChosenForUserBrandBinding bind(@NonNull View rootView) {
    // There is no ID lookup here, so a null root is the only missing-view case, and it is reported
    // by parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // brandName is the root itself, so changes made through brandName and through getRoot act on
    // the same object. A view that is not a Chip throws ClassCastException here.
    Chip brandName = (Chip) rootView;

    return new ItemChosenForUserBrandBinding((Chip) rootView, brandName);
  }
}

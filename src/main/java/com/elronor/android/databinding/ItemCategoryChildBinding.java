/*
 * Wraps a child category row whose root is a single text view with no named children, so the
 * binding exposes only getRoot. Both inflate overloads end in bind, which null-checks the root and
 * casts it.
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
 * Provides access to all the views of the {@code item_category_child.xml}
 * by their id
 */

public final class ItemCategoryChildBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Only the root is stored. Callers reach the text through getRoot.
   */
  private ItemCategoryChildBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_child, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryChildBinding bind(@NonNull View rootView) {
    // The annotation is not checked at runtime. Without this check, a null root would pass the
    // cast and produce a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView throws ClassCastException here.
    return new ItemCategoryChildBinding((AppCompatTextView) rootView);
  }
}

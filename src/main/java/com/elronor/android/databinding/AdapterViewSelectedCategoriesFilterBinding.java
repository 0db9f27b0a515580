/*
 * Binds a filter-chip layout: a RelativeLayout root with one CustomFontTextView exposed as
 * categoryFilterTitle. inflate loads the layout, optionally appends it to a parent, then calls
 * bind. bind checks the single child and throws if it is absent, so every returned binding has a
 * non-null title view.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewSelectedCategoriesFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView categoryFilterTitle;

  private AdapterViewSelectedCategoriesFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView categoryFilterTitle) {
    this.rootView = rootView;
    this.categoryFilterTitle = categoryFilterTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewSelectedCategoriesFilterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewSelectedCategoriesFilterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than the parent; the parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.adapter_view_selected_categories_filter, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewSelectedCategoriesFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // With only one lookup, a break always means category_filter_title is missing.
    missingId: {
      id = R.id.category_filter_title;
      CustomFontTextView categoryFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryFilterTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      return new AdapterViewSelectedCategoriesFilterBinding((RelativeLayout) rootView,
          categoryFilterTitle);
    }
    // Turns the id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the adapter_view_categories_filter layout, a FrameLayout root with one CustomFontTextView
 * title, to typed fields; inflate creates the root and bind checks the single child.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewCategoriesFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomFontTextView categoryFilterTitle;

  /**
   * Private, so a binding exists only after bind has found the title view.
   */
  private AdapterViewCategoriesFilterBinding(@NonNull FrameLayout rootView,
      @NonNull CustomFontTextView categoryFilterTitle) {
    this.rootView = rootView;
    this.categoryFilterTitle = categoryFilterTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewCategoriesFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewCategoriesFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given without attachment, it only supplies layout parameters; with attachment
    // it also receives the root via addView and must be non-null.
    View root = inflater.inflate(R.layout.adapter_view_categories_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewCategoriesFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, any NullPointerException from bind names category_filter_title.
      id = R.id.category_filter_title;
      CustomFontTextView categoryFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryFilterTitle == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException for a root of another type.
      return new AdapterViewCategoriesFilterBinding((FrameLayout) rootView, categoryFilterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the adapter_view_quantity_selector_list layout, whose whole tree is one
 * CustomFontTextView. Inflation passes through bind, which casts the root and hands that same view
 * to the constructor twice, so getRoot() and text always refer to one object.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewQuantitySelectorListBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  /**
   * Same object as getRoot(); this layout has no separate child view.
   */
  @NonNull
  public final CustomFontTextView text;

  private AdapterViewQuantitySelectorListBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewQuantitySelectorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewQuantitySelectorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_view_quantity_selector_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewQuantitySelectorListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is anything other than a
    // CustomFontTextView.
    CustomFontTextView text = (CustomFontTextView) rootView;

    return new AdapterViewQuantitySelectorListBinding((CustomFontTextView) rootView, text);
  }
}

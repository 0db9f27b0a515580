/*
 * Binds the view_product_group_dropdown layout, which is one CustomFontTextView. bind rejects
 * null, casts the view and stores it as both the root and productGroupDropdownTextview; the
 * inflate overloads build the view and hand it to bind.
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

public final class ViewProductGroupDropdownBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  /**
   * Alias of the root view; text set here is the whole content of this layout.
   */
  @NonNull
  public final CustomFontTextView productGroupDropdownTextview;

  private ViewProductGroupDropdownBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView productGroupDropdownTextview) {
    this.rootView = rootView;
    this.productGroupDropdownTextview = productGroupDropdownTextview;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductGroupDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductGroupDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so a true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_product_group_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductGroupDropdownBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A ClassCastException here means the layout root is not a CustomFontTextView.
    CustomFontTextView productGroupDropdownTextview = (CustomFontTextView) rootView;

    return new ViewProductGroupDropdownBinding((CustomFontTextView) rootView,
        productGroupDropdownTextview);
  }
}

/*
 * Binds the adapter_view_order_history layout, whose root LinearLayout is exposed as
 * orderHistoryProductList. bind does no child lookups. It rejects a null root and casts it, so
 * getRoot() and the field return the same object.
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

public final class AdapterViewOrderHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout orderHistoryProductList;

  private AdapterViewOrderHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout orderHistoryProductList) {
    this.rootView = rootView;
    this.orderHistoryProductList = orderHistoryProductList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so the list root is returned. The
    // manual addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_order_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewOrderHistoryBinding bind(@NonNull View rootView) {
    // No lookup dereferences rootView, and casting null would not throw, so null is rejected
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field and the root are the same LinearLayout, and a root of another type throws
    // ClassCastException.
    LinearLayout orderHistoryProductList = (LinearLayout) rootView;

    return new AdapterViewOrderHistoryBinding((LinearLayout) rootView, orderHistoryProductList);
  }
}

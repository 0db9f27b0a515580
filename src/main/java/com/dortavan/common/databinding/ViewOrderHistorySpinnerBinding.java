/*
 * Binds the view_order_history_spinner layout, a single LinearLayout root. Both inflate overloads
 * end in bind, which checks for null, casts the root once and passes it as both the root and
 * onboardingImageLayout.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;

public final class ViewOrderHistorySpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as getRoot(), not a nested layout; adding views to it adds them to the root.
   */
  @NonNull
  public final LinearLayout onboardingImageLayout;

  private ViewOrderHistorySpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout onboardingImageLayout) {
    this.rootView = rootView;
    this.onboardingImageLayout = onboardingImageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderHistorySpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderHistorySpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root itself rather than the parent,
    // which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.view_order_history_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderHistorySpinnerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout onboardingImageLayout = (LinearLayout) rootView;

    return new ViewOrderHistorySpinnerBinding((LinearLayout) rootView, onboardingImageLayout);
  }
}

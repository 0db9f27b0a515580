/*
 * Binds the spinner layout, whose only exposed view is its LinearLayout root. Unlike the other
 * bindings, bind has no child lookups and so no missing-id path; it checks the root and wraps it.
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

public final class ViewOrderHistorySpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private root, given as a public handle.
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
    View root = inflater.inflate(R.layout.view_order_history_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderHistorySpinnerBinding bind(@NonNull View rootView) {
    // Apart from a wrong root type, this is the only failure: a null root throws at once with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout onboardingImageLayout = (LinearLayout) rootView;

    return new ViewOrderHistorySpinnerBinding((LinearLayout) rootView, onboardingImageLayout);
  }
}

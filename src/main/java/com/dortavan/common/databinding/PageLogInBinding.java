/*
 * Binds the page_log_in layout, a single FrameLayout root. Inflation routes through bind, which
 * casts that root and passes it as both the root and loginScreenLayout, so the binding holds one
 * view under two names.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;

public final class PageLogInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same FrameLayout as getRoot(); children added here land directly in the root.
   */
  @NonNull
  public final FrameLayout loginScreenLayout;

  private PageLogInBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loginScreenLayout) {
    this.rootView = rootView;
    this.loginScreenLayout = loginScreenLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageLogInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageLogInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_log_in, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageLogInBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the layout root is not a FrameLayout.
    FrameLayout loginScreenLayout = (FrameLayout) rootView;

    return new PageLogInBinding((FrameLayout) rootView, loginScreenLayout);
  }
}

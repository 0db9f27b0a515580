/*
 * Wraps the inflated legal-copy layout, whose root is itself a CustomFontTextView, so callers get
 * typed access to that single view. Both inflate overloads end in bind, which exposes that one
 * view as both getRoot and checkoutLegalCopy.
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

public final class ViewCheckoutLegalCopyBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView checkoutLegalCopy;

  private ViewCheckoutLegalCopyBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView checkoutLegalCopy) {
    this.rootView = rootView;
    this.checkoutLegalCopy = checkoutLegalCopy;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutLegalCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckoutLegalCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching is wanted, so the parent only supplies layout
    // params and the view is added explicitly below.
    View root = inflater.inflate(R.layout.view_checkout_legal_copy, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckoutLegalCopyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens because the root is the text view; any other root type fails here
    // with ClassCastException.
    CustomFontTextView checkoutLegalCopy = (CustomFontTextView) rootView;

    return new ViewCheckoutLegalCopyBinding((CustomFontTextView) rootView, checkoutLegalCopy);
  }
}

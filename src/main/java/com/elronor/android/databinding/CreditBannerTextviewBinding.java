/*
 * Binds a layout made of one CustomFontTextView with no children, so the binding exposes only the
 * root through getRoot. inflate loads the layout, optionally appends it to a parent, and passes it
 * to bind, which only null-checks and casts.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class CreditBannerTextviewBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  private CreditBannerTextviewBinding(@NonNull CustomFontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditBannerTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditBannerTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the text view itself rather than the parent.
    View root = inflater.inflate(R.layout.credit_banner_textview, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditBannerTextviewBinding bind(@NonNull View rootView) {
    // With no child ids to look up, this null check and the cast are the only ways bind can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CreditBannerTextviewBinding((CustomFontTextView) rootView);
  }
}

/*
 * Binds the adapter_view_my_account_list layout, whose root is itself a single custom-font text
 * view. bind performs no child lookups. It only checks for null and casts, so the root and
 * myAccountNameTextview hold the same view.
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

public final class AdapterViewMyAccountListBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView myAccountNameTextview;

  private AdapterViewMyAccountListBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView myAccountNameTextview) {
    this.rootView = rootView;
    this.myAccountNameTextview = myAccountNameTextview;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewMyAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewMyAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so the text view root comes back.
    // Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_my_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewMyAccountListBinding bind(@NonNull View rootView) {
    // A cast of null would not fail, so this check is the only guard against a null root producing
    // a holder with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The exposed text view is the root itself, and any other root type throws ClassCastException
    // here.
    CustomFontTextView myAccountNameTextview = (CustomFontTextView) rootView;

    return new AdapterViewMyAccountListBinding((CustomFontTextView) rootView,
        myAccountNameTextview);
  }
}

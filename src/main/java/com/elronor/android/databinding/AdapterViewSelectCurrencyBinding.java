/*
 * Binds a currency-picker row: a RelativeLayout root with a CustomFontTextView for the currency
 * and an IconTextView check mark. inflate loads the layout, optionally attaches it, then calls
 * bind, which finds both children by id and throws on the first missing one. bind can also wrap a
 * view that was inflated elsewhere.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;
import com.dortavan.common.widget.IconTextView;

public final class AdapterViewSelectCurrencyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView commonSelectCurrencyTv;

  @NonNull
  public final IconTextView commonSelectedCheck;

  private AdapterViewSelectCurrencyBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView commonSelectCurrencyTv,
      @NonNull IconTextView commonSelectedCheck) {
    this.rootView = rootView;
    this.commonSelectCurrencyTv = commonSelectCurrencyTv;
    this.commonSelectedCheck = commonSelectedCheck;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewSelectCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewSelectCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is the layout root, which is what bind expects.
    View root = inflater.inflate(R.layout.adapter_view_select_currency, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewSelectCurrencyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // If neither child exists the loop stops at the first lookup, so the message names
    // common_select_currency_tv.
    missingId: {
      id = R.id.common_select_currency_tv;
      CustomFontTextView commonSelectCurrencyTv = ViewBindings.findChildViewById(rootView, id);
      if (commonSelectCurrencyTv == null) {
        break missingId;
      }

      id = R.id.common_selected_check;
      IconTextView commonSelectedCheck = ViewBindings.findChildViewById(rootView, id);
      if (commonSelectedCheck == null) {
        break missingId;
      }

      // Root must be a RelativeLayout or the cast throws ClassCastException.
      return new AdapterViewSelectCurrencyBinding((RelativeLayout) rootView,
          commonSelectCurrencyTv, commonSelectedCheck);
    }
    // Resource name of the last id tried, used to build the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

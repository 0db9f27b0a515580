/*
 * Binds the adapter_view_country_currency_item row to a holder for a caret icon, two text views
 * and a flag image. The inflate overloads create the tree and call bind. bind checks the four
 * children in a fixed order and aborts at the first one that is missing with a
 * NullPointerException that names it. When all four are present, bind casts the root to
 * RelativeLayout and stores them.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;
import com.dortavan.common.widget.IconTextView;

public final class AdapterViewCountryCurrencyItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconTextView countryCurrencyCarat;

  @NonNull
  public final CustomFontTextView countryCurrencyOptionSelected;

  @NonNull
  public final CustomFontTextView countryCurrencyOptionTitle;

  @NonNull
  public final ImageView selectedCountryFlag;

  private AdapterViewCountryCurrencyItemBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView countryCurrencyCarat,
      @NonNull CustomFontTextView countryCurrencyOptionSelected,
      @NonNull CustomFontTextView countryCurrencyOptionTitle,
      @NonNull ImageView selectedCountryFlag) {
    this.rootView = rootView;
    this.countryCurrencyCarat = countryCurrencyCarat;
    this.countryCurrencyOptionSelected = countryCurrencyOptionSelected;
    this.countryCurrencyOptionTitle = countryCurrencyOptionTitle;
    this.selectedCountryFlag = selectedCountryFlag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewCountryCurrencyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewCountryCurrencyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so it returns the row root, and
    // parent only lends layout params. Attaching is done below and requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_country_currency_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewCountryCurrencyItemBinding bind(@NonNull View rootView) {
    int id;
    // Each null result records its ID and breaks out of this block, so the throw names the first
    // missing view. If the caret and the flag are both absent, the message names
    // countryCurrencyCarat.
    missingId: {
      IconTextView countryCurrencyCarat = ViewBindings.findChildViewById(rootView,
          R.id.countryCurrencyCarat);
      // This ID is camelCase while the others are snake_case, so the resource name in a failure
      // message differs in style for this view.
      if (countryCurrencyCarat == null) {
        id = R.id.countryCurrencyCarat;
        break missingId;
      }

      CustomFontTextView countryCurrencyOptionSelected = ViewBindings.findChildViewById(rootView,
          R.id.country_currency_option_selected);
      if (countryCurrencyOptionSelected == null) {
        id = R.id.country_currency_option_selected;
        break missingId;
      }

      CustomFontTextView countryCurrencyOptionTitle = ViewBindings.findChildViewById(rootView,
          R.id.country_currency_option_title);
      if (countryCurrencyOptionTitle == null) {
        id = R.id.country_currency_option_title;
        break missingId;
      }

      ImageView selectedCountryFlag = ViewBindings.findChildViewById(rootView,
          R.id.selected_country_flag);
      if (selectedCountryFlag == null) {
        id = R.id.selected_country_flag;
        break missingId;
      }

      // The root is cast only after every child was found, so a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new AdapterViewCountryCurrencyItemBinding((RelativeLayout) rootView,
          countryCurrencyCarat, countryCurrencyOptionSelected, countryCurrencyOptionTitle,
          selectedCountryFlag);
    }
    // The integer ID is turned into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

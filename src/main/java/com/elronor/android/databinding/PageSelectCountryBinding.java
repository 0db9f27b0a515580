/*
 * Keeps typed references to the page_select_country layout: a search input with its icon and clear
 * button, a short country list, a divider, and a full country list, the two lists being
 * RecyclerViews. Inflation always ends in bind, which looks up six child IDs in a fixed order and
 * returns the holder only when every one is present. The first failed lookup jumps to a single
 * error path that names that ID.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontEditText;

/**
 * The <code>Binding</code> type for the <code>page_select_country.xml</code> layout file.
 *
 * @see R.layout#page_select_country
 **/

public final class PageSelectCountryBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Declared as a LinearLayout, so bind fails with ClassCastException if the view with this ID is
   * of another type.
   */
  public final LinearLayout allCountriesDivider;

  public final RecyclerView allCountryList;

  public final ImageView countryClearButton;

  public final CustomFontEditText countrySearchInput;

  public final RecyclerView shortCountryList;

  public final ImageView viewSearchIcon;

  private PageSelectCountryBinding(LinearLayout rootView, LinearLayout allCountriesDivider,
      RecyclerView allCountryList, ImageView countryClearButton,
      CustomFontEditText countrySearchInput, RecyclerView shortCountryList,
      ImageView viewSearchIcon) {
    this.rootView = rootView;
    this.allCountriesDivider = allCountriesDivider;
    this.allCountryList = allCountryList;
    this.countryClearButton = countryClearButton;
    this.countrySearchInput = countrySearchInput;
    this.shortCountryList = shortCountryList;
    this.viewSearchIcon = viewSearchIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PageSelectCountryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageSelectCountryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays off so the call returns the layout root rather than parent. attachToParent true
    // with a null parent fails in addView below.
    View root = inflater.inflate(R.layout.page_select_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageSelectCountryBinding bind(View rootView) {
    // Each lookup records its ID first so the exception below can name the missing view.
    int id;
    // id keeps the last ID tried, so after a break it names the lookup that failed. If only
    // shortCountryList is absent, the message names shortCountryList's resource.
    missingId:
      {
        id = R.id.allCountriesDivider;
        LinearLayout allCountriesDivider = ViewBindings.findChildViewById(rootView, id);
        if (allCountriesDivider == null) {
          break missingId;
        }

        id = R.id.allCountryList;
        RecyclerView allCountryList = ViewBindings.findChildViewById(rootView, id);
        if (allCountryList == null) {
          break missingId;
        }

        id = R.id.countryClearButton;
        ImageView countryClearButton = ViewBindings.findChildViewById(rootView, id);
        if (countryClearButton == null) {
          break missingId;
        }

        id = R.id.countrySearchInput;
        CustomFontEditText countrySearchInput = ViewBindings.findChildViewById(rootView, id);
        if (countrySearchInput == null) {
          break missingId;
        }

        id = R.id.shortCountryList;
        RecyclerView shortCountryList = ViewBindings.findChildViewById(rootView, id);
        if (shortCountryList == null) {
          break missingId;
        }

        id = R.id.view_search_icon;
        ImageView viewSearchIcon = ViewBindings.findChildViewById(rootView, id);
        if (viewSearchIcon == null) {
          break missingId;
        }

        // The cast happens only after all six lookups succeed, so a wrong root type surfaces here
        // as ClassCastException.
        return new PageSelectCountryBinding((LinearLayout) rootView, allCountriesDivider,
            allCountryList, countryClearButton, countrySearchInput, shortCountryList,
            viewSearchIcon);
      }
    // getResourceName turns the integer ID back into its full resource name, so the message shows
    // a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

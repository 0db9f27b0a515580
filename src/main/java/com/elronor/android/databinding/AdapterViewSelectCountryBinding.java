/*
 * Binds a country-picker row: a RelativeLayout root with a flag ImageView, a CustomFontTextView
 * for the name and an IconTextView check mark. inflate loads the layout, optionally appends it to
 * a parent, and passes the root to bind. bind looks the three children up in field order and
 * throws on the first one missing, so a returned binding holds all three.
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

public final class AdapterViewSelectCountryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView commonSelectCountryFlagIcon;

  @NonNull
  public final CustomFontTextView commonSelectCountryName;

  @NonNull
  public final IconTextView commonSelectedCheck;

  private AdapterViewSelectCountryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView commonSelectCountryFlagIcon,
      @NonNull CustomFontTextView commonSelectCountryName,
      @NonNull IconTextView commonSelectedCheck) {
    this.rootView = rootView;
    this.commonSelectCountryFlagIcon = commonSelectCountryFlagIcon;
    this.commonSelectCountryName = commonSelectCountryName;
    this.commonSelectedCheck = commonSelectedCheck;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewSelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewSelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout root; the parent, if given, only provides
    // layout parameters.
    View root = inflater.inflate(R.layout.adapter_view_select_country, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the root goes in as the parent's last
      // child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewSelectCountryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step overwrites id before its lookup, so after a break id holds the missing view's id:
    // with the flag and name found but the check absent, the message ends in
    // id/common_selected_check.
    missingId: {
      id = R.id.common_select_country_flag_icon;
      ImageView commonSelectCountryFlagIcon = ViewBindings.findChildViewById(rootView, id);
      if (commonSelectCountryFlagIcon == null) {
        break missingId;
      }

      id = R.id.common_select_country_name;
      CustomFontTextView commonSelectCountryName = ViewBindings.findChildViewById(rootView, id);
      if (commonSelectCountryName == null) {
        break missingId;
      }

      // The same id name is used by the currency row; lookups are limited to this rootView, so the
      // two layouts do not clash.
      id = R.id.common_selected_check;
      IconTextView commonSelectedCheck = ViewBindings.findChildViewById(rootView, id);
      if (commonSelectedCheck == null) {
        break missingId;
      }

      return new AdapterViewSelectCountryBinding((RelativeLayout) rootView,
          commonSelectCountryFlagIcon, commonSelectCountryName, commonSelectedCheck);
    }
    // getResourceName gives the package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Ties the activity_country_currency_option layout to typed fields: inflate builds the view tree
 * and hands its root to bind, which looks up the single list view by id and wraps the root and the
 * list in an immutable holder, or throws if the list is absent.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class ActivityCountryCurrencyOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView countryCurrencyOptionsList;

  private ActivityCountryCurrencyOptionBinding(@NonNull LinearLayout rootView,
      @NonNull ListView countryCurrencyOptionsList) {
    this.rootView = rootView;
    this.countryCurrencyOptionsList = countryCurrencyOptionsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountryCurrencyOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountryCurrencyOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach and uses parent only to build layout params;
    // attaching happens in the branch below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_country_currency_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountryCurrencyOptionBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup under way, so breaking out of the block leaves the id of the missing
    // view for the error message.
    missingId: {
      id = R.id.countryCurrencyOptionsList;
      ListView countryCurrencyOptionsList = ViewBindings.findChildViewById(rootView, R.id.countryCurrencyOptionsList);
      if (countryCurrencyOptionsList == null) {
        break missingId;
      }
      return new ActivityCountryCurrencyOptionBinding((LinearLayout) rootView,
          countryCurrencyOptionsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the adapter_spinner_item layout, a RelativeLayout holding an ImageView and a
 * CustomFontTextView. inflate builds it and bind checks both ids, throwing with the resource name
 * of the missing one.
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

public final class AdapterSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dropDownIcon;

  @NonNull
  public final CustomFontTextView name;

  private AdapterSpinnerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dropDownIcon, @NonNull CustomFontTextView name) {
    this.rootView = rootView;
    this.dropDownIcon = dropDownIcon;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides attachment here rather than in the inflater, which receives parent
    // only for layout params.
    View root = inflater.inflate(R.layout.adapter_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSpinnerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drop_down_icon;
      ImageView dropDownIcon = ViewBindings.findChildViewById(rootView, R.id.drop_down_icon);
      if (dropDownIcon == null) {
        break missingId;
      }

      // R.id.name is also used by the drop-down item layout; the lookup is confined to rootView's
      // subtree, so only this row's view is found.
      id = R.id.name;
      CustomFontTextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; otherwise ClassCastException
      // follows even after both lookups succeed.
      return new AdapterSpinnerItemBinding((RelativeLayout) rootView, dropDownIcon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for the sort spinner V2 item layout, exposing an icon ImageView and a
 * CustomFontTextView under a ConstraintLayout root. inflate creates the layout, and bind looks up
 * both views and throws if either is absent.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewSortSpinnerV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView sortIcon;

  @NonNull
  public final CustomFontTextView sortText;

  private AdapterViewSortSpinnerV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView sortIcon, @NonNull CustomFontTextView sortText) {
    this.rootView = rootView;
    this.sortIcon = sortIcon;
    this.sortText = sortText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewSortSpinnerV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewSortSpinnerV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view to the parent only when asked, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_sort_spinner_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewSortSpinnerV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The icon is looked up first; if it is missing, the break happens before id changes, so the
    // error names sort_icon.
    missingId: {
      id = R.id.sort_icon;
      ImageView sortIcon = rootView.findViewById(id);
      if (sortIcon == null) {
        break missingId;
      }

      // Reached only after the icon was found; if the text view is missing, the message names
      // sort_text instead.
      id = R.id.sort_text;
      CustomFontTextView sortText = rootView.findViewById(id);
      if (sortText == null) {
        break missingId;
      }

      return new AdapterViewSortSpinnerV2Binding((ConstraintLayout) rootView, sortIcon, sortText);
    }
    // getResourceName gives the ID's name, of the form package:id/name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

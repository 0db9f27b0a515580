/*
 * View binding for the selected categories V2 item layout, whose ConstraintLayout root must
 * contain a CustomFontTextView with ID selectedCategoryName; inflate creates the layout and bind
 * checks for that view.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewSelectedCategoriesV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView selectedCategoryName;

  private AdapterViewSelectedCategoriesV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView selectedCategoryName) {
    this.rootView = rootView;
    this.selectedCategoryName = selectedCategoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewSelectedCategoriesV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewSelectedCategoriesV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only contributes layout parameters, then adds the view
    // itself when attachToParent is true, a case that needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_selected_categories_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewSelectedCategoriesV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With a single required view, the block breaks only when selectedCategoryName is absent,
    // leaving id set to that ID.
    missingId: {
      id = R.id.selectedCategoryName;
      CustomFontTextView selectedCategoryName = rootView.findViewById(id);
      if (selectedCategoryName == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a layout with a different root type fails here with
      // ClassCastException.
      return new AdapterViewSelectedCategoriesV2Binding((ConstraintLayout) rootView,
          selectedCategoryName);
    }
    // Turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references into the row_brands_az layout: a FrameLayout root, a LinearLayout row and
 * a TextView. Callers inflate a fresh row or bind an existing one, and either path ends in bind.
 * bind requires both child ids to be present and otherwise throws a NullPointerException naming
 * the first missing one.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class RowBrandsAzBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout brandAzRowLayout;

  @NonNull
  public final TextView brandName;

  /**
   * Reached only from bind, after both lookups have returned non-null views.
   */
  private RowBrandsAzBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout brandAzRowLayout,
      @NonNull TextView brandName) {
    this.rootView = rootView;
    this.brandAzRowLayout = brandAzRowLayout;
    this.brandName = brandName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBrandsAzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBrandsAzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the parent generate the root's layout
    // parameters without adding it yet.
    View root = inflater.inflate(R.layout.row_brands_az, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBrandsAzBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break it still identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.brand_az_row_layout;
      LinearLayout brandAzRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (brandAzRowLayout == null) {
        break missingId;
      }

      id = R.id.brand_name;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      // The FrameLayout cast runs only once both children exist.
      return new RowBrandsAzBinding((FrameLayout) rootView, brandAzRowLayout, brandName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the adapter_view_child_event_list layout, a RelativeLayout root with an ImageView, an
 * AppCompatTextView name and a CustomFontTextView sold-out label, to typed fields. inflate builds
 * the root and calls bind. bind checks the three children in order and either returns a binding
 * holding all of them or throws naming the first view not found.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewChildEventListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView childBoutiqueListRowImageView;

  @NonNull
  public final AppCompatTextView childBoutiqueListRowName;

  @NonNull
  public final CustomFontTextView childBoutiqueListRowSoldOut;

  /**
   * Only bind calls this, so all three arguments are the non-null results of its lookups.
   */
  private AdapterViewChildEventListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView childBoutiqueListRowImageView,
      @NonNull AppCompatTextView childBoutiqueListRowName,
      @NonNull CustomFontTextView childBoutiqueListRowSoldOut) {
    this.rootView = rootView;
    this.childBoutiqueListRowImageView = childBoutiqueListRowImageView;
    this.childBoutiqueListRowName = childBoutiqueListRowName;
    this.childBoutiqueListRowSoldOut = childBoutiqueListRowSoldOut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewChildEventListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewChildEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; addView below then attaches it, which
    // fails if parent is null.
    View root = inflater.inflate(R.layout.adapter_view_child_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewChildEventListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigning id before each lookup is what lets a break report the exact missing view.
      id = R.id.child_boutique_list_row_image_view;
      ImageView childBoutiqueListRowImageView = ViewBindings.findChildViewById(rootView, id);
      if (childBoutiqueListRowImageView == null) {
        break missingId;
      }

      id = R.id.child_boutique_list_row_name;
      AppCompatTextView childBoutiqueListRowName = ViewBindings.findChildViewById(rootView, id);
      if (childBoutiqueListRowName == null) {
        break missingId;
      }

      // The sold-out label is required like the other two; a root lacking it makes bind throw
      // after the image and name were found.
      id = R.id.child_boutique_list_row_sold_out;
      CustomFontTextView childBoutiqueListRowSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (childBoutiqueListRowSoldOut == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout throws ClassCastException here.
      return new AdapterViewChildEventListBinding((RelativeLayout) rootView,
          childBoutiqueListRowImageView, childBoutiqueListRowName, childBoutiqueListRowSoldOut);
    }
    // Example message: "Missing required view with ID:
    // com.elronor.android:id/child_boutique_list_row_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

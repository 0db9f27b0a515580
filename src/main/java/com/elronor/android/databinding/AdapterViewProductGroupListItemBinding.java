/*
 * Wraps a list-item layout whose root is a RelativeLayout holding a text view and an image view,
 * so callers reach both children through typed fields instead of repeated id lookups. Either
 * inflate overload loads the layout and passes its root to bind. bind finds each child by id and
 * builds the instance, and it can also be called directly on a view inflated elsewhere. All fields
 * are final, so a binding's references never change after bind returns.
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

public final class AdapterViewProductGroupListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView productGroupItemTextview;

  @NonNull
  public final ImageView productGroupSelectedImageview;

  private AdapterViewProductGroupListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView productGroupItemTextview,
      @NonNull ImageView productGroupSelectedImageview) {
    this.rootView = rootView;
    this.productGroupItemTextview = productGroupItemTextview;
    this.productGroupSelectedImageview = productGroupSelectedImageview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewProductGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewProductGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root instead of
    // the parent, which is what bind needs. The parent still supplies layout parameters, and the
    // root is added by hand below only when asked.
    View root = inflater.inflate(R.layout.adapter_view_product_group_list_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; addView appends the root as
      // the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewProductGroupListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in field order, so the exception names the first id not found: with the text
    // view present but the image view absent, id ends as product_group_selected_imageview.
    missingId: {
      id = R.id.product_group_item_textview;
      AppCompatTextView productGroupItemTextview = ViewBindings.findChildViewById(rootView, id);
      if (productGroupItemTextview == null) {
        break missingId;
      }

      id = R.id.product_group_selected_imageview;
      ImageView productGroupSelectedImageview = ViewBindings.findChildViewById(rootView, id);
      if (productGroupSelectedImageview == null) {
        break missingId;
      }

      return new AdapterViewProductGroupListItemBinding((RelativeLayout) rootView,
          productGroupItemTextview, productGroupSelectedImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

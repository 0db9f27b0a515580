/*
 * View binding for the product group list item layout: inflate builds the layout, optionally adds
 * it to a parent, and hands the root to bind. bind looks up the text view and the selected image
 * view and throws if either is missing. The root must be a RelativeLayout.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;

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
    // The parent is passed only to supply layout parameters; attachment happens below through
    // addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_product_group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewProductGroupListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the ID being looked up, so a break out of this block leaves it naming the
    // first view that was not found, with the text view checked before the image view.
    missingId: {
      id = R.id.product_group_item_textview;
      AppCompatTextView productGroupItemTextview = rootView.findViewById(id);
      if (productGroupItemTextview == null) {
        break missingId;
      }

      id = R.id.product_group_selected_imageview;
      ImageView productGroupSelectedImageview = rootView.findViewById(id);
      if (productGroupSelectedImageview == null) {
        break missingId;
      }

      return new AdapterViewProductGroupListItemBinding((RelativeLayout) rootView,
          productGroupItemTextview, productGroupSelectedImageview);
    }
    // Reports the full resource name of the missing ID, of the form package:id/name, rather than
    // its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

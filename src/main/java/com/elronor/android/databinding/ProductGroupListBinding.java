/*
 * Wraps the product_group_list layout, a LinearLayout root holding a GridView and a ListView, in
 * an object whose final fields give direct access to both. inflate produces the tree and delegates
 * to bind. bind finds the two views by id and fails with a NullPointerException naming the first
 * one absent.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class ProductGroupListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView productGroupGridview;

  @NonNull
  public final ListView productGroupTextListview;

  private ProductGroupListBinding(@NonNull LinearLayout rootView,
      @NonNull GridView productGroupGridview, @NonNull ListView productGroupTextListview) {
    this.rootView = rootView;
    this.productGroupGridview = productGroupGridview;
    this.productGroupTextListview = productGroupTextListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The result has no parent, so callers must add getRoot to a container themselves.
   */
  @NonNull
  public static ProductGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_group_list, parent, false);
    // Attaching is done here, not by the inflater, so the value passed to bind is the new root; a
    // true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductGroupListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The grid is checked first, so when both views are missing the error names
      // product_group_gridview.
      id = R.id.product_group_gridview;
      GridView productGroupGridview = ViewBindings.findChildViewById(rootView, id);
      if (productGroupGridview == null) {
        break missingId;
      }

      id = R.id.product_group_text_listview;
      ListView productGroupTextListview = ViewBindings.findChildViewById(rootView, id);
      if (productGroupTextListview == null) {
        break missingId;
      }

      // The root is cast last; a root that is not a LinearLayout throws ClassCastException after
      // both lookups succeed.
      return new ProductGroupListBinding((LinearLayout) rootView, productGroupGridview,
          productGroupTextListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

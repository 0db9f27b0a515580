/*
 * Binds the adapter_view_order_history_list row to a holder for a divider, an image and a name
 * text. The inflate overloads create the tree and call bind. bind checks the children in a fixed
 * order and throws a NullPointerException naming the first one it cannot find. If all exist, bind
 * casts the root to LinearLayout and stores them.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewOrderHistoryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View orderHistoryListDivider;

  @NonNull
  public final ImageView orderHistoryListImage;

  @NonNull
  public final CustomFontTextView orderHistoryListName;

  private AdapterViewOrderHistoryListBinding(@NonNull LinearLayout rootView,
      @NonNull View orderHistoryListDivider, @NonNull ImageView orderHistoryListImage,
      @NonNull CustomFontTextView orderHistoryListName) {
    this.rootView = rootView;
    this.orderHistoryListDivider = orderHistoryListDivider;
    this.orderHistoryListImage = orderHistoryListImage;
    this.orderHistoryListName = orderHistoryListName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewOrderHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewOrderHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so the row root comes back. The
    // manual addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_order_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewOrderHistoryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider is typed as a plain View, so any widget carrying this ID satisfies the check.
      // The other two children need the matching widget class.
      View orderHistoryListDivider = ViewBindings.findChildViewById(rootView,
          R.id.order_history_list_divider);
      // Like each lookup here, a null stores the ID and breaks out, so the first missing view in
      // order is the one reported. For example, if the divider and the name are both absent, the
      // message names order_history_list_divider.
      if (orderHistoryListDivider == null) {
        id = R.id.order_history_list_divider;
        break missingId;
      }

      ImageView orderHistoryListImage = ViewBindings.findChildViewById(rootView,
          R.id.order_history_list_image);
      if (orderHistoryListImage == null) {
        id = R.id.order_history_list_image;
        break missingId;
      }

      CustomFontTextView orderHistoryListName = ViewBindings.findChildViewById(rootView,
          R.id.order_history_list_name);
      if (orderHistoryListName == null) {
        id = R.id.order_history_list_name;
        break missingId;
      }

      // The root is cast only after the lookups pass, so a non-LinearLayout root throws
      // ClassCastException here.
      return new AdapterViewOrderHistoryListBinding((LinearLayout) rootView,
          orderHistoryListDivider, orderHistoryListImage, orderHistoryListName);
    }
    // The resource name is resolved only on failure, from the ID stored just before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

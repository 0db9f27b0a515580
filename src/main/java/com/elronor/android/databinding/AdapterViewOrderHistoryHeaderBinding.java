/*
 * Binds the adapter_view_order_history_header row to a holder for three custom-font text views.
 * The inflate overloads create the tree and call bind. bind looks up the children in a fixed order
 * and stops at the first missing one, which it names in a NullPointerException. Only when all
 * three are found does it cast the root to RelativeLayout.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewOrderHistoryHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView orderHistoryDateText;

  @NonNull
  public final CustomFontTextView orderHistoryNumberText;

  @NonNull
  public final CustomFontTextView orderHistoryStatusText;

  private AdapterViewOrderHistoryHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView orderHistoryDateText,
      @NonNull CustomFontTextView orderHistoryNumberText,
      @NonNull CustomFontTextView orderHistoryStatusText) {
    this.rootView = rootView;
    this.orderHistoryDateText = orderHistoryDateText;
    this.orderHistoryNumberText = orderHistoryNumberText;
    this.orderHistoryStatusText = orderHistoryStatusText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewOrderHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewOrderHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so the header root comes back, not
    // the parent. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_order_history_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewOrderHistoryHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup stores its ID and breaks out of this block. The failure path then reports
    // just that first absent view: if both the number and status texts are missing, the message
    // names order_history_number_text.
    missingId: {
      CustomFontTextView orderHistoryDateText = ViewBindings.findChildViewById(rootView,
          R.id.order_history_date_text);
      if (orderHistoryDateText == null) {
        id = R.id.order_history_date_text;
        break missingId;
      }

      CustomFontTextView orderHistoryNumberText = ViewBindings.findChildViewById(rootView,
          R.id.order_history_number_text);
      if (orderHistoryNumberText == null) {
        id = R.id.order_history_number_text;
        break missingId;
      }

      CustomFontTextView orderHistoryStatusText = ViewBindings.findChildViewById(rootView,
          R.id.order_history_status_text);
      if (orderHistoryStatusText == null) {
        id = R.id.order_history_status_text;
        break missingId;
      }

      // The cast runs only after all three children were found, so a root that is not a
      // RelativeLayout fails with ClassCastException instead of a missing-view message.
      return new AdapterViewOrderHistoryHeaderBinding((RelativeLayout) rootView,
          orderHistoryDateText, orderHistoryNumberText, orderHistoryStatusText);
    }
    // getResourceName turns the recorded integer ID into a readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

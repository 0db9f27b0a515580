/*
 * Binds the adapter_view_final_sale layout to a holder for a LinearLayout root and one required
 * custom-font text view. The inflate overloads build the tree and pass it to bind. bind returns
 * the holder only if that child exists, and otherwise throws a NullPointerException naming its
 * resource.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewFinalSaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView myAccountNameTextview;

  private AdapterViewFinalSaleBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView myAccountNameTextview) {
    this.rootView = rootView;
    this.myAccountNameTextview = myAccountNameTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewFinalSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewFinalSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so the row root comes back.
    // Attaching happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_final_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewFinalSaleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      CustomFontTextView myAccountNameTextview = ViewBindings.findChildViewById(rootView,
          R.id.my_account_name_textview);
      // The ID is assigned before the null check because it is the only candidate, and the code
      // after the block needs it for the message.
      id = R.id.my_account_name_textview;
      if (myAccountNameTextview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once the child exists, so a wrong root type fails
      // with ClassCastException.
      return new AdapterViewFinalSaleBinding((LinearLayout) rootView, myAccountNameTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

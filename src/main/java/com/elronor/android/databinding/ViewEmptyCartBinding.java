/*
 * Binds the empty-cart layout, whose only required child is the keep-shopping button under a
 * LinearLayout root. The inflate overloads build the tree and delegate to bind, which checks for
 * the button and either returns an immutable binding or throws naming the missing id.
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
import com.dortavan.common.widget.CustomFontButton;

public final class ViewEmptyCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontButton buttonKeepShopping;

  private ViewEmptyCartBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontButton buttonKeepShopping) {
    this.rootView = rootView;
    this.buttonKeepShopping = buttonKeepShopping;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only informs layout parameters here. Attaching happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_empty_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_keep_shopping;
      CustomFontButton buttonKeepShopping = ViewBindings.findChildViewById(rootView, id);
      if (buttonKeepShopping == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; anything else throws
      // ClassCastException.
      return new ViewEmptyCartBinding((LinearLayout) rootView, buttonKeepShopping);
    }
    // Only reached when the button lookup breaks out, with id still set to the button's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

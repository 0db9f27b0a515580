/*
 * Binds the adapter_view_cart_module_list layout, whose LinearLayout root is also exposed as
 * cartModuleImageContainer, and its one ImageView. Only the image view needs a lookup, so bind can
 * fail in one way through a missing view, and otherwise only through the root cast.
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

public final class AdapterViewCartModuleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, so changes through either field affect the one layout.
   */
  @NonNull
  public final LinearLayout cartModuleImageContainer;

  @NonNull
  public final ImageView cartModuleImageView;

  private AdapterViewCartModuleListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cartModuleImageContainer, @NonNull ImageView cartModuleImageView) {
    this.rootView = rootView;
    this.cartModuleImageContainer = cartModuleImageContainer;
    this.cartModuleImageView = cartModuleImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewCartModuleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewCartModuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.adapter_view_cart_module_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewCartModuleListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself serves as the image container.
      LinearLayout cartModuleImageContainer = (LinearLayout) rootView;

      // The cast above runs before this lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any id is checked.
      id = R.id.cart_module_image_view;
      ImageView cartModuleImageView = ViewBindings.findChildViewById(rootView, id);
      if (cartModuleImageView == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts yield the same object.
      return new AdapterViewCartModuleListBinding((LinearLayout) rootView,
          cartModuleImageContainer, cartModuleImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the cart module layout's views to typed fields, with a FrameLayout root. inflate builds
 * the tree from R.layout.module_view_cart and passes the root to bind. bind finds each required
 * child by id, reports the first one missing through a NullPointerException that carries its
 * resource name, and otherwise stores every reference through the private constructor. The root is
 * exposed both through getRoot and as cartModuleContainer.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class ModuleViewCartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout cartModule;

  @NonNull
  public final LinearLayout cartModuleBodyContainer;

  @NonNull
  public final CustomFontTextView cartModuleCloseButton;

  /**
   * Same object as rootView: bind casts the root instead of looking it up, so there is no separate
   * child with this role.
   */
  @NonNull
  public final FrameLayout cartModuleContainer;

  @NonNull
  public final RecyclerView cartModuleImageList;

  @NonNull
  public final LinearLayout cartModuleText;

  @NonNull
  public final CustomFontTextView cartModuleToolbarTitle;

  @NonNull
  public final Button goToCheckoutButton;

  private ModuleViewCartBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout cartModule,
      @NonNull LinearLayout cartModuleBodyContainer,
      @NonNull CustomFontTextView cartModuleCloseButton,
      @NonNull FrameLayout cartModuleContainer, @NonNull RecyclerView cartModuleImageList,
      @NonNull LinearLayout cartModuleText,
      @NonNull CustomFontTextView cartModuleToolbarTitle, @NonNull Button goToCheckoutButton) {
    this.rootView = rootView;
    this.cartModule = cartModule;
    this.cartModuleBodyContainer = cartModuleBodyContainer;
    this.cartModuleCloseButton = cartModuleCloseButton;
    this.cartModuleContainer = cartModuleContainer;
    this.cartModuleImageList = cartModuleImageList;
    this.cartModuleText = cartModuleText;
    this.cartModuleToolbarTitle = cartModuleToolbarTitle;
    this.goToCheckoutButton = goToCheckoutButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so no parent-specific layout params are applied.
   */
  @NonNull
  public static ModuleViewCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleViewCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // left to addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.module_view_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout. The first cast comes after three lookups, so on a root of the
   * wrong type a missing cart_module, body container or close button is reported first, and a
   * ClassCastException comes only after those three succeed.
   */
  @NonNull
  public static ModuleViewCartBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.cart_module;
      LinearLayout cartModule = ViewBindings.findChildViewById(rootView, id);
      if (cartModule == null) {
        break missingId;
      }

      id = R.id.cart_module_body_container;
      LinearLayout cartModuleBodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (cartModuleBodyContainer == null) {
        break missingId;
      }

      id = R.id.cart_module_close_button;
      CustomFontTextView cartModuleCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (cartModuleCloseButton == null) {
        break missingId;
      }

      // The cart container is the root itself, so no id is searched for and no break can happen at
      // this step.
      FrameLayout cartModuleContainer = (FrameLayout) rootView;

      id = R.id.cart_module_image_list;
      RecyclerView cartModuleImageList = ViewBindings.findChildViewById(rootView, id);
      if (cartModuleImageList == null) {
        break missingId;
      }

      id = R.id.cart_module_text;
      LinearLayout cartModuleText = ViewBindings.findChildViewById(rootView, id);
      if (cartModuleText == null) {
        break missingId;
      }

      id = R.id.cart_module_toolbar_title;
      CustomFontTextView cartModuleToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (cartModuleToolbarTitle == null) {
        break missingId;
      }

      id = R.id.go_to_checkout_button;
      Button goToCheckoutButton = ViewBindings.findChildViewById(rootView, id);
      if (goToCheckoutButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new ModuleViewCartBinding((FrameLayout) rootView, cartModule, cartModuleBodyContainer,
          cartModuleCloseButton, cartModuleContainer, cartModuleImageList, cartModuleText,
          cartModuleToolbarTitle, goToCheckoutButton);
    }
    // Converts the failed id into its full resource name; for example, a missing checkout button
    // gives one ending in id/go_to_checkout_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds six child views of CartModuleView, searching from the view itself. Every lookup is
 * optional, so a layout without one of these ids leaves that field null instead of throwing.
 * Callers must allow for null fields. unbind clears all six and throws if called a second time.
 */
package com.elronor.android.lib.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronor.android.R;

public final class CartModuleView_ViewBinding implements Unbinder {
  private CartModuleView target;

  public CartModuleView_ViewBinding(CartModuleView target) {
    // The view is its own lookup root, so its children must already be inflated when this runs.
    this(target, target);
  }

  public CartModuleView_ViewBinding(CartModuleView target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null for a missing id but throws if the found view is not a
    // TextView.
    target.toolbarTitle = Utils.findOptionalViewAsType(source, R.id.cart_module_toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.closeButton = Utils.findOptionalViewAsType(source, R.id.cart_module_close_button, "field 'closeButton'", TextView.class);
    target.cartList = Utils.findOptionalViewAsType(source, R.id.cart_module_image_list, "field 'cartList'", RecyclerView.class);
    target.moduleText = Utils.findOptionalViewAsType(source, R.id.cart_module_text, "field 'moduleText'", LinearLayout.class);
    target.checkoutButton = Utils.findOptionalViewAsType(source, R.id.go_to_checkout_button, "field 'checkoutButton'", Button.class);
    target.moduleBodyContainer = Utils.findOptionalViewAsType(source, R.id.cart_module_body_container, "field 'moduleBodyContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CartModuleView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.closeButton = null;
    target.cartList = null;
    target.moduleText = null;
    target.checkoutButton = null;
    target.moduleBodyContainer = null;
  }
}

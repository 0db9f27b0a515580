/*
 * Binds the checkout layout under a FrameLayout root: a place-order button, a RecyclerView, a
 * ConstraintLayout for the cart and an included empty-cart layout. bind resolves the direct views
 * by id, then hands the included layout's view to ViewEmptyCartBinding.bind. The checkout binding
 * is built only when both its own ids and the empty-cart layout's ids resolve.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontButton;

public final class FragmentCheckoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomFontButton checkoutPlaceOrderButton;

  @NonNull
  public final RecyclerView checkoutView;

  @NonNull
  public final ConstraintLayout viewCartLayout;

  /**
   * A nested binding rather than a plain view; its root is the view found under
   * view_empty_cart_layout, and its children are reached through it.
   */
  @NonNull
  public final ViewEmptyCartBinding viewEmptyCartLayout;

  private FragmentCheckoutBinding(@NonNull FrameLayout rootView,
      @NonNull CustomFontButton checkoutPlaceOrderButton, @NonNull RecyclerView checkoutView,
      @NonNull ConstraintLayout viewCartLayout,
      @NonNull ViewEmptyCartBinding viewEmptyCartLayout) {
    this.rootView = rootView;
    this.checkoutPlaceOrderButton = checkoutPlaceOrderButton;
    this.checkoutView = checkoutView;
    this.viewCartLayout = viewCartLayout;
    this.viewEmptyCartLayout = viewEmptyCartLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root; it is added to parent only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkout_place_order_button;
      CustomFontButton checkoutPlaceOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPlaceOrderButton == null) {
        break missingId;
      }

      id = R.id.checkout_view;
      RecyclerView checkoutView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutView == null) {
        break missingId;
      }

      id = R.id.view_cart_layout;
      ConstraintLayout viewCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewCartLayout == null) {
        break missingId;
      }

      id = R.id.view_empty_cart_layout;
      View viewEmptyCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptyCartLayout == null) {
        break missingId;
      }
      // The included view is bound by its own class. If a view inside it is missing, that bind
      // throws its own exception and not the message below, since this call is outside the break
      // path.
      ViewEmptyCartBinding binding_viewEmptyCartLayout = ViewEmptyCartBinding.bind(viewEmptyCartLayout);

      return new FragmentCheckoutBinding((FrameLayout) rootView, checkoutPlaceOrderButton,
          checkoutView, viewCartLayout, binding_viewEmptyCartLayout);
    }
    // Only the four ids of this layout can be reported here; the exception names the first one not
    // found, in the order checked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

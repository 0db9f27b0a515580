/*
 * Binds the activity_order_history tree: a CoordinatorLayout root holding an app bar, a toolbar, a
 * frame, a sticky-header list, two contact buttons with their container, and an included
 * sub-layout. inflate produces the views and bind resolves them by id in a fixed order, stopping
 * at the first absent one and throwing with its resource name. The included sub-layout is found as
 * a plain View and then handed to ViewOrderHistoryNoneBinding.bind, and the result is stored as a
 * nested binding rather than a view.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.google.android.material.appbar.AppBarLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ActivityOrderHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Not looked up by id: it is the root cast to CoordinatorLayout, so it and getRoot() return the
   * same instance.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final Button orderHistoryCallUs;

  @NonNull
  public final LinearLayout orderHistoryContactButtonsContainer;

  @NonNull
  public final Button orderHistoryEmailUs;

  /**
   * Typed as the sticky-headers library list, so the layout must declare that class at this id, or
   * the assignment from the generic lookup fails with a ClassCastException.
   */
  @NonNull
  public final StickyListHeadersListView orderHistoryPageListView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds a child binding built from the included layout's root view, not the view itself.
   */
  @NonNull
  public final ViewOrderHistoryNoneBinding viewOrderHistoryNone;

  private ActivityOrderHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FrameLayout mainLayout, @NonNull Button orderHistoryCallUs,
      @NonNull LinearLayout orderHistoryContactButtonsContainer, @NonNull Button orderHistoryEmailUs,
      @NonNull StickyListHeadersListView orderHistoryPageListView, @NonNull Toolbar toolbar,
      @NonNull ViewOrderHistoryNoneBinding viewOrderHistoryNone) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.mainLayout = mainLayout;
    this.orderHistoryCallUs = orderHistoryCallUs;
    this.orderHistoryContactButtonsContainer = orderHistoryContactButtonsContainer;
    this.orderHistoryEmailUs = orderHistoryEmailUs;
    this.orderHistoryPageListView = orderHistoryPageListView;
    this.toolbar = toolbar;
    this.viewOrderHistoryNone = viewOrderHistoryNone;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the layout; parent only supplies layout params, and
    // addView below attaches when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_order_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order app bar, frame, call button, container, email button, list,
    // toolbar, include; id always holds the one being tried, so with both buttons missing the
    // error names order_history_call_us, the earlier of the two.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.app_bar_layout);
      if (appBarLayout == null) {
        break missingId;
      }
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.mainLayout;
      FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, R.id.mainLayout);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.order_history_call_us;
      Button orderHistoryCallUs = ViewBindings.findChildViewById(rootView, R.id.order_history_call_us);
      if (orderHistoryCallUs == null) {
        break missingId;
      }

      id = R.id.order_history_contact_buttons_container;
      LinearLayout orderHistoryContactButtonsContainer = ViewBindings.findChildViewById(rootView, R.id.order_history_contact_buttons_container);
      if (orderHistoryContactButtonsContainer == null) {
        break missingId;
      }

      id = R.id.order_history_email_us;
      Button orderHistoryEmailUs = ViewBindings.findChildViewById(rootView, R.id.order_history_email_us);
      if (orderHistoryEmailUs == null) {
        break missingId;
      }

      id = R.id.order_history_page_list_view;
      StickyListHeadersListView orderHistoryPageListView = ViewBindings.findChildViewById(rootView, R.id.order_history_page_list_view);
      if (orderHistoryPageListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_order_history_none;
      View viewOrderHistoryNone = ViewBindings.findChildViewById(rootView, R.id.view_order_history_none);
      if (viewOrderHistoryNone == null) {
        break missingId;
      }
      // Binding of the included layout's contents is delegated to its own class, so checks on its
      // children happen there, not in this block.
      ViewOrderHistoryNoneBinding binding__viewOrderHistoryNone = ViewOrderHistoryNoneBinding.bind(viewOrderHistoryNone);

      return new ActivityOrderHistoryBinding((CoordinatorLayout) rootView, appBarLayout,
          coordinatorLayout, mainLayout, orderHistoryCallUs, orderHistoryContactButtonsContainer,
          orderHistoryEmailUs, orderHistoryPageListView, toolbar, binding__viewOrderHistoryNone);
    }
    // Reached only through a break, so id always names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Keeps typed references to the page_order_detail layout: its app bar, toolbar, main constraint
 * area, a group of main views, the contact button row, and an included order-detail view wrapped
 * in its own binding. Both inflate methods end in bind, which checks eight child IDs in a fixed
 * order and jumps to a single error path on the first one missing. It builds the holder only when
 * all are present, and the root itself must be a CoordinatorLayout.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The <code>Binding</code> type for the <code>page_order_detail.xml</code> layout file.
 *
 * @see R.layout#page_order_detail
 **/

public final class PageOrderDetailBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  /**
   * Refers to the same object as rootView, so it is never null and needs no lookup of its own.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final ConstraintLayout mainLayout;

  /**
   * A ConstraintLayout helper that refers to other views by ID rather than holding them as
   * children.
   */
  public final Group mainViews;

  public final LinearLayout orderDetailButtonsContainer;

  public final Button orderEmailButton;

  public final Button orderPhoneButton;

  public final Toolbar toolbar;

  public final ViewOrderDetailBinding viewOrderDetailLayout;

  private PageOrderDetailBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout,
      CoordinatorLayout coordinatorLayout, ConstraintLayout mainLayout, Group mainViews,
      LinearLayout orderDetailButtonsContainer, Button orderEmailButton, Button orderPhoneButton,
      Toolbar toolbar, ViewOrderDetailBinding viewOrderDetailLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.mainLayout = mainLayout;
    this.mainViews = mainViews;
    this.orderDetailButtonsContainer = orderDetailButtonsContainer;
    this.orderEmailButton = orderEmailButton;
    this.orderPhoneButton = orderPhoneButton;
    this.toolbar = toolbar;
    this.viewOrderDetailLayout = viewOrderDetailLayout;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static PageOrderDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageOrderDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays off so the call returns the layout root rather than parent, which bind needs.
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.page_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageOrderDetailBinding bind(View rootView) {
    // Each lookup records its ID first so the exception below can name the missing view.
    int id;
    missingId:
      {
        id = R.id.app_bar_layout;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout == null) {
          break missingId;
        }

        // Cast straight from rootView without a lookup. If the root is not a CoordinatorLayout,
        // this throws ClassCastException here, before the remaining lookups, rather than a
        // missing-view error.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

        id = R.id.mainLayout;
        ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
        if (mainLayout == null) {
          break missingId;
        }

        id = R.id.main_views;
        Group mainViews = ViewBindings.findChildViewById(rootView, id);
        if (mainViews == null) {
          break missingId;
        }

        id = R.id.order_detail_buttons_container;
        LinearLayout orderDetailButtonsContainer = ViewBindings.findChildViewById(rootView, id);
        if (orderDetailButtonsContainer == null) {
          break missingId;
        }

        id = R.id.order_email_button;
        Button orderEmailButton = ViewBindings.findChildViewById(rootView, id);
        if (orderEmailButton == null) {
          break missingId;
        }

        id = R.id.order_phone_button;
        Button orderPhoneButton = ViewBindings.findChildViewById(rootView, id);
        if (orderPhoneButton == null) {
          break missingId;
        }

        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
          break missingId;
        }

        id = R.id.view_order_detail_layout;
        View viewOrderDetailLayout = ViewBindings.findChildViewById(rootView, id);
        if (viewOrderDetailLayout == null) {
          break missingId;
        }
        // Runs only once the included root is found. Any exception the nested bind throws leaves
        // this method directly, bypassing the message below.
        ViewOrderDetailBinding binding_viewOrderDetailLayout = ViewOrderDetailBinding.bind(viewOrderDetailLayout);

        // rootView and coordinatorLayout are passed as the same object, and this cast cannot fail
        // because the one above already succeeded.
        return new PageOrderDetailBinding((CoordinatorLayout) rootView, appBarLayout, coordinatorLayout, mainLayout, mainViews, orderDetailButtonsContainer, orderEmailButton, orderPhoneButton, toolbar, 
                        binding_viewOrderDetailLayout
        );
      }
    // Reached only through a break, so id is the first ID whose lookup failed. With toolbar and
    // app_bar_layout both absent, it names app_bar_layout, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

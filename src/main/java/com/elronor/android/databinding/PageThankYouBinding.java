/*
 * Binds the views of the page_thank_you layout to typed final fields, so callers reach them
 * without repeated lookups. Callers either inflate, which creates the view tree and hands its root
 * to bind, or call bind on a tree they already hold. bind looks up nine required descendants by id
 * in a fixed order and builds the object only if every one is found. The first one missing ends
 * the search with a NullPointerException naming that id. The root must be a CoordinatorLayout, and
 * both getRoot and the coordinatorLayout field return that same root object.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.dortavan.common.widget.CustomFontButton;
import com.dortavan.common.widget.CustomFontTextView;

public final class PageThankYouBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which satisfies ViewBinding with the narrower
   * CoordinatorLayout return type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout ThankYouMainLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CustomFontButton buttonTyKeepShopping;

  @NonNull
  public final LinearLayout checkoutRecentlyViewedLayout;

  @NonNull
  public final HorizontalScrollView checkoutRecentlyViewedScrollview;

  @NonNull
  public final CustomFontTextView checkoutSuccessButWhyStopNow;

  @NonNull
  public final CustomFontTextView checkoutSuccessConfirmStatus;

  /**
   * Holds the same object as rootView, because bind assigns it by casting the root rather than by
   * a child lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind after every view has been found; it stores
   * references and checks nothing itself.
   */
  private PageThankYouBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout ThankYouMainLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull CustomFontButton buttonTyKeepShopping,
      @NonNull LinearLayout checkoutRecentlyViewedLayout,
      @NonNull HorizontalScrollView checkoutRecentlyViewedScrollview,
      @NonNull CustomFontTextView checkoutSuccessButWhyStopNow,
      @NonNull CustomFontTextView checkoutSuccessConfirmStatus,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout mainLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ThankYouMainLayout = ThankYouMainLayout;
    this.appBarLayout = appBarLayout;
    this.buttonTyKeepShopping = buttonTyKeepShopping;
    this.checkoutRecentlyViewedLayout = checkoutRecentlyViewedLayout;
    this.checkoutRecentlyViewedScrollview = checkoutRecentlyViewedScrollview;
    this.checkoutSuccessButWhyStopNow = checkoutSuccessButWhyStopNow;
    this.checkoutSuccessConfirmStatus = checkoutSuccessConfirmStatus;
    this.coordinatorLayout = coordinatorLayout;
    this.mainLayout = mainLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to turn the root's XML layout attributes into
   * layout parameters, so the result is a detached tree that a caller must add somewhere.
   */
  @NonNull
  public static PageThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflating with true would
    // return the parent instead of the new root and bind would then search the wrong view; parent
    // is still passed so it can generate the root's layout parameters.
    View root = inflater.inflate(R.layout.page_thank_you, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageThankYouBinding bind(@NonNull View rootView) {
    // Left unassigned: every break below follows an assignment, so the compiler can prove id is
    // set when the failure path reads it, and there it names the lookup that failed.
    int id;
    // Leaving this labelled block through a break skips the constructor and falls through to the
    // exception; finishing it returns normally.
    missingId: {
      id = R.id.ThankYouMainLayout;
      // findChildViewById searches the root's descendants and yields null when none has this id,
      // which triggers the break.
      LinearLayout ThankYouMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (ThankYouMainLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button_ty_keep_shopping;
      CustomFontButton buttonTyKeepShopping = ViewBindings.findChildViewById(rootView, id);
      if (buttonTyKeepShopping == null) {
        break missingId;
      }

      id = R.id.checkout_recently_viewed_layout;
      LinearLayout checkoutRecentlyViewedLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRecentlyViewedLayout == null) {
        break missingId;
      }

      id = R.id.checkout_recently_viewed_scrollview;
      HorizontalScrollView checkoutRecentlyViewedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRecentlyViewedScrollview == null) {
        break missingId;
      }

      id = R.id.checkout_success_but_why_stop_now;
      CustomFontTextView checkoutSuccessButWhyStopNow = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSuccessButWhyStopNow == null) {
        break missingId;
      }

      id = R.id.checkout_success_confirm_status;
      CustomFontTextView checkoutSuccessConfirmStatus = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSuccessConfirmStatus == null) {
        break missingId;
      }

      // The root itself is used here rather than found by id; a root of any other type throws
      // ClassCastException at this point, after the first seven lookups have passed.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.mainLayout;
      FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PageThankYouBinding((CoordinatorLayout) rootView, ThankYouMainLayout, appBarLayout,
          buttonTyKeepShopping, checkoutRecentlyViewedLayout, checkoutRecentlyViewedScrollview,
          checkoutSuccessButWhyStopNow, checkoutSuccessConfirmStatus, coordinatorLayout, mainLayout,
          toolbar);
    }
    // Turns the failing id into its full resource name, for example package:id/toolbar when only
    // the toolbar is absent, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, so two missing views surface one at a
    // time across runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

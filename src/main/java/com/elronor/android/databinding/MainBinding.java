/*
 * Binds the views of the main layout to typed fields so callers can reach them without doing their
 * own id lookups. Either inflate overload builds the tree from R.layout.main and hands its root to
 * bind. bind finds each required child by id and throws a NullPointerException naming the first
 * one that is absent. Otherwise it passes every view to the private constructor. All fields are
 * final, so the object reflects the tree as it was at bind time, and views swapped in later are
 * not picked up.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dortavan.common.widget.CustomFontButton;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * Instances come only from bind or the inflate overloads, because the constructor is private.
 */
public final class MainBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; the same object is also stored in
   * coordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final View bfOverlay;

  @NonNull
  public final RelativeLayout bfWelcomemat;

  @NonNull
  public final CustomFontButton bfWelcomematButton;

  @NonNull
  public final CustomFontButton bfWelcomematClose;

  @NonNull
  public final CustomFontTextView bfWelcomematText;

  @NonNull
  public final CustomFontTextView bfWelcomematTitle;

  @NonNull
  public final ImageButton bmPromoBannerDismissButton;

  @NonNull
  public final ImageView bmPromoBannerImage;

  @NonNull
  public final RelativeLayout bmPromotionBanner;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  /**
   * This is the root view itself, not a separate child: bind casts rootView rather than searching
   * for an id, so this field and getRoot() return the same object.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RelativeLayout drawerLayout;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final FrameLayout mainLayoutTransparentOverlay;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only stores references; within this class its sole caller is bind, which has already
   * null-checked every argument.
   */
  private MainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull View bfOverlay, @NonNull RelativeLayout bfWelcomemat,
      @NonNull CustomFontButton bfWelcomematButton, @NonNull CustomFontButton bfWelcomematClose,
      @NonNull CustomFontTextView bfWelcomematText, @NonNull CustomFontTextView bfWelcomematTitle,
      @NonNull ImageButton bmPromoBannerDismissButton, @NonNull ImageView bmPromoBannerImage,
      @NonNull RelativeLayout bmPromotionBanner, @NonNull BottomNavigationView bottomNavigationView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RelativeLayout drawerLayout,
      @NonNull FrameLayout mainLayout, @NonNull FrameLayout mainLayoutTransparentOverlay,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bfOverlay = bfOverlay;
    this.bfWelcomemat = bfWelcomemat;
    this.bfWelcomematButton = bfWelcomematButton;
    this.bfWelcomematClose = bfWelcomematClose;
    this.bfWelcomematText = bfWelcomematText;
    this.bfWelcomematTitle = bfWelcomematTitle;
    this.bmPromoBannerDismissButton = bmPromoBannerDismissButton;
    this.bmPromoBannerImage = bmPromoBannerImage;
    this.bmPromotionBanner = bmPromotionBanner;
    this.bottomNavigationView = bottomNavigationView;
    this.coordinatorLayout = coordinatorLayout;
    this.drawerLayout = drawerLayout;
    this.mainLayout = mainLayout;
    this.mainLayoutTransparentOverlay = mainLayoutTransparentOverlay;
    this.toolbar = toolbar;
  }

  /**
   * The covariant return type lets callers use CoordinatorLayout methods on the root without
   * casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and stays
   * unattached; the caller must add it to a container or set it as content.
   */
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is still passed with attach false, so the inflater creates layout params that
    // suit that parent's type; attaching happens separately below.
    View root = inflater.inflate(R.layout.main, parent, false);
    // With attachToParent true the parent must be non-null, or addView is called on null and
    // throws NullPointerException; addView appends the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a root that was inflated elsewhere, but rootView must be a CoordinatorLayout, or
   * the casts below throw ClassCastException.
   */
  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // id is reassigned before every lookup so that, when a break runs, it still holds the id that
    // failed; for example, if bf_overlay and toolbar are both absent, the break fires at
    // bf_overlay and toolbar is never searched for.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bf_overlay;
      View bfOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bfOverlay == null) {
        break missingId;
      }

      id = R.id.bf_welcomemat;
      RelativeLayout bfWelcomemat = ViewBindings.findChildViewById(rootView, id);
      if (bfWelcomemat == null) {
        break missingId;
      }

      id = R.id.bf_welcomemat_button;
      CustomFontButton bfWelcomematButton = ViewBindings.findChildViewById(rootView, id);
      if (bfWelcomematButton == null) {
        break missingId;
      }

      id = R.id.bf_welcomemat_close;
      CustomFontButton bfWelcomematClose = ViewBindings.findChildViewById(rootView, id);
      if (bfWelcomematClose == null) {
        break missingId;
      }

      id = R.id.bf_welcomemat_text;
      CustomFontTextView bfWelcomematText = ViewBindings.findChildViewById(rootView, id);
      if (bfWelcomematText == null) {
        break missingId;
      }

      id = R.id.bf_welcomemat_title;
      CustomFontTextView bfWelcomematTitle = ViewBindings.findChildViewById(rootView, id);
      if (bfWelcomematTitle == null) {
        break missingId;
      }

      id = R.id.bm_promo_banner_dismiss_button;
      ImageButton bmPromoBannerDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (bmPromoBannerDismissButton == null) {
        break missingId;
      }

      id = R.id.bm_promo_banner_image;
      ImageView bmPromoBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bmPromoBannerImage == null) {
        break missingId;
      }

      id = R.id.bm_promotion_banner;
      RelativeLayout bmPromotionBanner = ViewBindings.findChildViewById(rootView, id);
      if (bmPromotionBanner == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_view;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      // There is no lookup here, so this step cannot fail because of a missing id, only because of
      // the cast.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.drawer_layout;
      RelativeLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mainLayoutTransparentOverlay;
      FrameLayout mainLayoutTransparentOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutTransparentOverlay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups above returned non-null.
      return new MainBinding((CoordinatorLayout) rootView, appBarLayout, bfOverlay, bfWelcomemat,
          bfWelcomematButton, bfWelcomematClose, bfWelcomematText, bfWelcomematTitle,
          bmPromoBannerDismissButton, bmPromoBannerImage, bmPromotionBanner, bottomNavigationView,
          coordinatorLayout, drawerLayout, mainLayout, mainLayoutTransparentOverlay, toolbar);
    }
    // getResourceName turns the int id into its package:type/entry name, so a missing toolbar
    // gives a name ending in id/toolbar instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout that lacks a required view fails at bind time, not later at the
    // first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

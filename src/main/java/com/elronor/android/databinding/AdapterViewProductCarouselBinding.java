/*
 * Gives typed access to the views of the adapter_view_product_carousel layout, whose root is a
 * RelativeLayout. Either inflate overload builds the layout and passes its root to bind. bind
 * fetches five required children: a name text view, a BoutiqueCountdownWidget, a FrameLayout, an
 * ImageView header and a RecyclerView. It either builds the binding with all five or throws a
 * NullPointerException naming the first missing id.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.BoutiqueCountdownWidget;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * AdapterViewProductCarouselStVariantBinding uses the same ids bm_list_row_name,
 * bm_list_row_timer, carousel_header_view and carousel_recycler_view, but with a different timer
 * class and root type. The two bindings cannot be swapped for one layout.
 */
public final class AdapterViewProductCarouselBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout must have one at its top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView bmListRowName;

  /**
   * The view under R.id.bm_list_row_timer must be a BoutiqueCountdownWidget, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final BoutiqueCountdownWidget bmListRowTimer;

  @NonNull
  public final FrameLayout boutiqueImageContainer;

  @NonNull
  public final ImageView carouselHeaderView;

  @NonNull
  public final RecyclerView carouselRecyclerView;

  /**
   * Keeps the views exactly as bind found them.
   */
  private AdapterViewProductCarouselBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView bmListRowName,
      @NonNull BoutiqueCountdownWidget bmListRowTimer,
      @NonNull FrameLayout boutiqueImageContainer, @NonNull ImageView carouselHeaderView,
      @NonNull RecyclerView carouselRecyclerView) {
    this.rootView = rootView;
    this.bmListRowName = bmListRowName;
    this.bmListRowTimer = bmListRowTimer;
    this.boutiqueImageContainer = boutiqueImageContainer;
    this.carouselHeaderView = carouselHeaderView;
    this.carouselRecyclerView = carouselRecyclerView;
  }

  /**
   * The view bind received, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes stay unapplied until it is placed
   * in a container.
   */
  @NonNull
  public static AdapterViewProductCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to LayoutInflater, because attachToRoot is false. The
   * root is added to parent here when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static AdapterViewProductCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_view_product_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewProductCarouselBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The five lookups run in declaration order. Each sets id before searching, so the break
    // carries the id that was just tried.
    missingId: {
      id = R.id.bm_list_row_name;
      CustomFontTextView bmListRowName = ViewBindings.findChildViewById(rootView, id);
      if (bmListRowName == null) {
        break missingId;
      }

      id = R.id.bm_list_row_timer;
      BoutiqueCountdownWidget bmListRowTimer = ViewBindings.findChildViewById(rootView, id);
      if (bmListRowTimer == null) {
        break missingId;
      }

      id = R.id.boutique_image_container;
      FrameLayout boutiqueImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (boutiqueImageContainer == null) {
        break missingId;
      }

      id = R.id.carousel_header_view;
      ImageView carouselHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (carouselHeaderView == null) {
        break missingId;
      }

      id = R.id.carousel_recycler_view;
      RecyclerView carouselRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carouselRecyclerView == null) {
        break missingId;
      }

      // The arguments follow the constructor's order. A root that is not a RelativeLayout throws
      // ClassCastException here.
      return new AdapterViewProductCarouselBinding((RelativeLayout) rootView, bmListRowName,
          bmListRowTimer, boutiqueImageContainer, carouselHeaderView, carouselRecyclerView);
    }
    // Names the first absent id, e.g. "com.elronor.android:id/bm_list_row_timer" when the timer
    // widget is missing. If several are missing, the lookup order decides which one is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

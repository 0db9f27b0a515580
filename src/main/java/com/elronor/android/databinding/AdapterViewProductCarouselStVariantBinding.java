/*
 * Gives typed access to the views of the adapter_view_product_carousel_st_variant layout, whose
 * root is a FrameLayout. Either inflate overload builds the layout and passes its root to bind.
 * bind looks up five required children: a CardView, a name text view, a BoutiqueCountdownView, an
 * ImageView header and a RecyclerView. It builds the binding only when all five are found, and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.lib.views.BoutiqueCountdownView;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * It shares four ids with AdapterViewProductCarouselBinding. Here the timer is a
 * BoutiqueCountdownView, there is a CardView where that binding has a FrameLayout container, and
 * the root is a FrameLayout.
 */
public final class AdapterViewProductCarouselStVariantBinding implements ViewBinding {
  /**
   * bind casts the given view to FrameLayout, so the layout must have one at its top.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView bmListRowCardView;

  @NonNull
  public final CustomFontTextView bmListRowName;

  /**
   * The view under R.id.bm_list_row_timer must be a BoutiqueCountdownView. Any other class, such
   * as a BoutiqueCountdownWidget, fails with ClassCastException in bind.
   */
  @NonNull
  public final BoutiqueCountdownView bmListRowTimer;

  @NonNull
  public final ImageView carouselHeaderView;

  @NonNull
  public final RecyclerView carouselRecyclerView;

  /**
   * Assigns the views unchecked, because bind has already confirmed each one.
   */
  private AdapterViewProductCarouselStVariantBinding(@NonNull FrameLayout rootView,
      @NonNull CardView bmListRowCardView, @NonNull CustomFontTextView bmListRowName,
      @NonNull BoutiqueCountdownView bmListRowTimer, @NonNull ImageView carouselHeaderView,
      @NonNull RecyclerView carouselRecyclerView) {
    this.rootView = rootView;
    this.bmListRowCardView = bmListRowCardView;
    this.bmListRowName = bmListRowName;
    this.bmListRowTimer = bmListRowTimer;
    this.carouselHeaderView = carouselHeaderView;
    this.carouselRecyclerView = carouselRecyclerView;
  }

  /**
   * Returns the view given to bind, typed as FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes are not turned into layout params.
   */
  @NonNull
  public static AdapterViewProductCarouselStVariantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * LayoutInflater gets parent with attachToRoot false, only to build matching layout params. The
   * root is added to parent here when attachToParent is true, which requires a non-null parent. A
   * missing child then throws after the add.
   */
  @NonNull
  public static AdapterViewProductCarouselStVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_view_product_carousel_st_variant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewProductCarouselStVariantBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups start at bm_list_row_card_view and end at carousel_recycler_view. If the card view
    // is absent, no lookup has succeeded and id holds bm_list_row_card_view.
    missingId: {
      id = R.id.bm_list_row_card_view;
      CardView bmListRowCardView = ViewBindings.findChildViewById(rootView, id);
      if (bmListRowCardView == null) {
        break missingId;
      }

      id = R.id.bm_list_row_name;
      CustomFontTextView bmListRowName = ViewBindings.findChildViewById(rootView, id);
      if (bmListRowName == null) {
        break missingId;
      }

      id = R.id.bm_list_row_timer;
      BoutiqueCountdownView bmListRowTimer = ViewBindings.findChildViewById(rootView, id);
      if (bmListRowTimer == null) {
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

      // A root that is not a FrameLayout throws ClassCastException here, after all five children
      // were found.
      return new AdapterViewProductCarouselStVariantBinding((FrameLayout) rootView, bmListRowCardView,
          bmListRowName, bmListRowTimer, carouselHeaderView, carouselRecyclerView);
    }
    // The message carries the full resource name of the first missing view, e.g.
    // "com.elronor.android:id/carousel_recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a plain NullPointerException, which callers must catch to handle a layout
    // missing one of these views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

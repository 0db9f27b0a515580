/*
 * Binds an event list row: a RelativeLayout root with seven required children, six sharing ids
 * with the square tile (image, card, container, name, sold-out label, countdown timer) and a plain
 * View, boutiqueImageGradient. inflate loads the layout, optionally attaches it, and hands the
 * root to bind. bind looks up the children in field order and throws on the first missing one, so
 * a returned binding has every field set. The root type differs from the square tile's, so a view
 * inflated from one layout cannot be bound with the other class.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.lib.views.BoutiqueCountdownView;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewTopLevelEventListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bmListImageView;

  @NonNull
  public final CardView bmListRowCardView;

  @NonNull
  public final RelativeLayout bmListRowContainer;

  @NonNull
  public final CustomFontTextView bmListRowName;

  @NonNull
  public final CustomFontTextView bmListRowSoldOut;

  @NonNull
  public final BoutiqueCountdownView bmListRowTimer;

  /**
   * Typed only as View, so code using it gets no widget-specific methods without a cast.
   */
  @NonNull
  public final View boutiqueImageGradient;

  private AdapterViewTopLevelEventListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bmListImageView, @NonNull CardView bmListRowCardView,
      @NonNull RelativeLayout bmListRowContainer, @NonNull CustomFontTextView bmListRowName,
      @NonNull CustomFontTextView bmListRowSoldOut, @NonNull BoutiqueCountdownView bmListRowTimer,
      @NonNull View boutiqueImageGradient) {
    this.rootView = rootView;
    this.bmListImageView = bmListImageView;
    this.bmListRowCardView = bmListRowCardView;
    this.bmListRowContainer = bmListRowContainer;
    this.bmListRowName = bmListRowName;
    this.bmListRowSoldOut = bmListRowSoldOut;
    this.bmListRowTimer = bmListRowTimer;
    this.boutiqueImageGradient = boutiqueImageGradient;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewTopLevelEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewTopLevelEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root, not the parent; the parent only
    // shapes layout parameters.
    View root = inflater.inflate(R.layout.adapter_view_top_level_event_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the root is appended as the last
      // child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewTopLevelEventListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The order here fixes which id a failure reports: with all six shared children found but the
    // gradient missing, the message names boutiqueImageGradient.
    missingId: {
      id = R.id.bm_list_image_view;
      ImageView bmListImageView = ViewBindings.findChildViewById(rootView, id);
      if (bmListImageView == null) {
        break missingId;
      }

      id = R.id.bm_list_row_card_view;
      CardView bmListRowCardView = ViewBindings.findChildViewById(rootView, id);
      if (bmListRowCardView == null) {
        break missingId;
      }

      id = R.id.bm_list_row_container;
      RelativeLayout bmListRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (bmListRowContainer == null) {
        break missingId;
      }

      id = R.id.bm_list_row_name;
      CustomFontTextView bmListRowName = ViewBindings.findChildViewById(rootView, id);
      if (bmListRowName == null) {
        break missingId;
      }

      id = R.id.bm_list_row_sold_out;
      CustomFontTextView bmListRowSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (bmListRowSoldOut == null) {
        break missingId;
      }

      id = R.id.bm_list_row_timer;
      BoutiqueCountdownView bmListRowTimer = ViewBindings.findChildViewById(rootView, id);
      if (bmListRowTimer == null) {
        break missingId;
      }

      // The id name is camel case while the others use underscores; the field name matches it as
      // written.
      id = R.id.boutiqueImageGradient;
      View boutiqueImageGradient = ViewBindings.findChildViewById(rootView, id);
      if (boutiqueImageGradient == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException at this cast, even when
      // every child was found.
      return new AdapterViewTopLevelEventListBinding((RelativeLayout) rootView, bmListImageView,
          bmListRowCardView, bmListRowContainer, bmListRowName, bmListRowSoldOut, bmListRowTimer,
          boutiqueImageGradient);
    }
    // Resource name of the id that failed, used for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

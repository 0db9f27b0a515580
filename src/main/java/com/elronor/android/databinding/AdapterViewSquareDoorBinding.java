/*
 * Binds a card-style event tile whose root is a FrameLayout with six required children: an image,
 * a CardView, an inner RelativeLayout, two CustomFontTextViews for the name and sold-out label,
 * and a BoutiqueCountdownView. inflate loads the layout, optionally attaches it to a parent, and
 * passes the root to bind. bind looks the six up in field order and throws on the first missing
 * one, so a returned binding never holds a null field. The child ids match those of the top-level
 * event list row, which lets code fill either layout through the same field names.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.lib.views.BoutiqueCountdownView;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewSquareDoorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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

  private AdapterViewSquareDoorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView bmListImageView, @NonNull CardView bmListRowCardView,
      @NonNull RelativeLayout bmListRowContainer, @NonNull CustomFontTextView bmListRowName,
      @NonNull CustomFontTextView bmListRowSoldOut, @NonNull BoutiqueCountdownView bmListRowTimer) {
    this.rootView = rootView;
    this.bmListImageView = bmListImageView;
    this.bmListRowCardView = bmListRowCardView;
    this.bmListRowContainer = bmListRowContainer;
    this.bmListRowName = bmListRowName;
    this.bmListRowSoldOut = bmListRowSoldOut;
    this.bmListRowTimer = bmListRowTimer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewSquareDoorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewSquareDoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the FrameLayout root; attaching, if requested, is done
    // by hand below.
    View root = inflater.inflate(R.layout.adapter_view_square_door, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewSquareDoorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run top to bottom and stop at the first failure: with the image, card and container
    // found but bm_list_row_name absent, id holds that name's id and the last two are never
    // searched.
    missingId: {
      id = R.id.bm_list_image_view;
      ImageView bmListImageView = ViewBindings.findChildViewById(rootView, id);
      if (bmListImageView == null) {
        break missingId;
      }

      // Lookups search under rootView rather than only among its direct children, which nested
      // views such as the card and the container inside it depend on.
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

      // The cast needs a FrameLayout root; a RelativeLayout root, as in the event list row, would
      // throw ClassCastException here.
      return new AdapterViewSquareDoorBinding((FrameLayout) rootView, bmListImageView,
          bmListRowCardView, bmListRowContainer, bmListRowName, bmListRowSoldOut, bmListRowTimer);
    }
    // getResourceName maps the last id tried to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

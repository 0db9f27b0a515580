/*
 * Binds the adapter_view_color_selector_list row to a holder for its image, three text views, an
 * inner container and a nested gray bar binding. The inflate overloads create the tree and call
 * bind. bind looks up each child in a fixed order and stops at the first one it cannot find, then
 * reports that ID in a NullPointerException. The root is cast to LinearLayout only after every
 * lookup has succeeded.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewColorSelectorListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GrayBarBinding barBottom;

  @NonNull
  public final ImageView colorSelectorImageView;

  @NonNull
  public final CustomFontTextView colorSelectorItemColor;

  @NonNull
  public final LinearLayout colorSelectorItemContainer;

  @NonNull
  public final CustomFontTextView colorSelectorItemPrice;

  @NonNull
  public final CustomFontTextView colorSelectorItemSubText;

  private AdapterViewColorSelectorListBinding(@NonNull LinearLayout rootView,
      @NonNull GrayBarBinding barBottom, @NonNull ImageView colorSelectorImageView,
      @NonNull CustomFontTextView colorSelectorItemColor,
      @NonNull LinearLayout colorSelectorItemContainer,
      @NonNull CustomFontTextView colorSelectorItemPrice,
      @NonNull CustomFontTextView colorSelectorItemSubText) {
    this.rootView = rootView;
    this.barBottom = barBottom;
    this.colorSelectorImageView = colorSelectorImageView;
    this.colorSelectorItemColor = colorSelectorItemColor;
    this.colorSelectorItemContainer = colorSelectorItemContainer;
    this.colorSelectorItemPrice = colorSelectorItemPrice;
    this.colorSelectorItemSubText = colorSelectorItemSubText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewColorSelectorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewColorSelectorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the row root and not the parent, because attaching is left to the
    // explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_color_selector_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewColorSelectorListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its ID and breaks out of the labeled block, which skips the return
    // and reaches the throw. Only the first missing view is named: if both the image view and the
    // price text are absent, the message names color_selector_image_view.
    missingId: {
      View barBottom = ViewBindings.findChildViewById(rootView, R.id.bar_bottom);
      if (barBottom == null) {
        id = R.id.bar_bottom;
        break missingId;
      }
      // bar_bottom is wrapped in its own binding before the remaining lookups run, so anything
      // GrayBarBinding.bind throws surfaces ahead of a later missing-view error.
      GrayBarBinding barBottomBinding = GrayBarBinding.bind(barBottom);

      ImageView colorSelectorImageView = ViewBindings.findChildViewById(rootView,
          R.id.color_selector_image_view);
      if (colorSelectorImageView == null) {
        id = R.id.color_selector_image_view;
        break missingId;
      }

      CustomFontTextView colorSelectorItemColor = ViewBindings.findChildViewById(rootView,
          R.id.color_selector_item_color);
      if (colorSelectorItemColor == null) {
        id = R.id.color_selector_item_color;
        break missingId;
      }

      LinearLayout colorSelectorItemContainer = ViewBindings.findChildViewById(rootView,
          R.id.color_selector_item_container);
      if (colorSelectorItemContainer == null) {
        id = R.id.color_selector_item_container;
        break missingId;
      }

      CustomFontTextView colorSelectorItemPrice = ViewBindings.findChildViewById(rootView,
          R.id.color_selector_item_price);
      if (colorSelectorItemPrice == null) {
        id = R.id.color_selector_item_price;
        break missingId;
      }

      CustomFontTextView colorSelectorItemSubText = ViewBindings.findChildViewById(rootView,
          R.id.color_selector_item_sub_text);
      if (colorSelectorItemSubText == null) {
        id = R.id.color_selector_item_sub_text;
        break missingId;
      }

      // The cast runs only after all six lookups pass, so a root of another type fails with
      // ClassCastException and not with the missing-view message.
      return new AdapterViewColorSelectorListBinding((LinearLayout) rootView, barBottomBinding,
          colorSelectorImageView, colorSelectorItemColor, colorSelectorItemContainer,
          colorSelectorItemPrice, colorSelectorItemSubText);
    }
    // getResourceName converts the integer ID into its readable resource name for the message. It
    // runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

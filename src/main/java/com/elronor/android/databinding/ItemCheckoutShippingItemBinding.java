/*
 * Holds typed references to the views of the item_checkout_shipping_item layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, which looks up thirteen child views by ID
 * in a fixed order and passes them, with the cast root, to the private constructor. Code that
 * already has an inflated view can call bind directly. Every reference is final, so one instance
 * stays tied to the view tree it was built from. A layout missing any of these IDs makes bind
 * throw rather than return a partial binding.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CheckoutBoutiqueCloseView;
import com.dortavan.common.widget.CustomFontTextView;

public final class ItemCheckoutShippingItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns this same object for the whole life of
   * the binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final CheckoutBoutiqueCloseView checkoutItemBoutiqueCloseView;

  @NonNull
  public final CustomFontTextView checkoutItemCount;

  @NonNull
  public final CustomFontTextView checkoutItemListRowColor;

  @NonNull
  public final ImageView checkoutItemListRowImageView;

  @NonNull
  public final CustomFontTextView checkoutItemListRowName;

  @NonNull
  public final CustomFontTextView checkoutItemListRowRemoveButton;

  @NonNull
  public final CustomFontTextView checkoutItemListRowSize;

  @NonNull
  public final CustomFontTextView checkoutItemListRowSubtotal;

  @NonNull
  public final CustomFontTextView checkoutItemListRowSubtotalMsrp;

  @NonNull
  public final CustomFontTextView checkoutItemListSavings;

  /**
   * horizontalSeparator and verticalSeparator are typed as ConstraintLayout Barrier helpers, so
   * bind requires the views under these IDs to be Barriers.
   */
  @NonNull
  public final Barrier horizontalSeparator;

  @NonNull
  public final Barrier verticalSeparator;

  /**
   * Only bind calls this, and only after confirming that every view was found, which is why every
   * parameter can be marked NonNull.
   */
  private ItemCheckoutShippingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSeparator, @NonNull CheckoutBoutiqueCloseView checkoutItemBoutiqueCloseView,
      @NonNull CustomFontTextView checkoutItemCount,
      @NonNull CustomFontTextView checkoutItemListRowColor,
      @NonNull ImageView checkoutItemListRowImageView,
      @NonNull CustomFontTextView checkoutItemListRowName,
      @NonNull CustomFontTextView checkoutItemListRowRemoveButton,
      @NonNull CustomFontTextView checkoutItemListRowSize,
      @NonNull CustomFontTextView checkoutItemListRowSubtotal,
      @NonNull CustomFontTextView checkoutItemListRowSubtotalMsrp,
      @NonNull CustomFontTextView checkoutItemListSavings, @NonNull Barrier horizontalSeparator,
      @NonNull Barrier verticalSeparator) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.checkoutItemBoutiqueCloseView = checkoutItemBoutiqueCloseView;
    this.checkoutItemCount = checkoutItemCount;
    this.checkoutItemListRowColor = checkoutItemListRowColor;
    this.checkoutItemListRowImageView = checkoutItemListRowImageView;
    this.checkoutItemListRowName = checkoutItemListRowName;
    this.checkoutItemListRowRemoveButton = checkoutItemListRowRemoveButton;
    this.checkoutItemListRowSize = checkoutItemListRowSize;
    this.checkoutItemListRowSubtotal = checkoutItemListRowSubtotal;
    this.checkoutItemListRowSubtotalMsrp = checkoutItemListRowSubtotalMsrp;
    this.checkoutItemListSavings = checkoutItemListSavings;
    this.horizontalSeparator = horizontalSeparator;
    this.verticalSeparator = verticalSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckoutShippingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root gets no parent-derived layout
    // parameters and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckoutShippingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned View is the item root
    // rather than parent, which bind needs. When parent is given it only supplies layout
    // parameters, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.item_checkout_shipping_item, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing-view failure can happen with the root already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static ItemCheckoutShippingItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The labelled block lets every failed lookup jump to the single error path below while id
    // still holds the ID that was not found; only a complete set of views reaches the return.
    missingId: {
      // Lookups run in field order. For example, if only checkout_item_count is absent, the first
      // two lookups succeed, id ends as the count ID, and the exception names that ID.
      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.checkout_item_boutique_close_view;
      // The result is assigned to the declared type, so a view with this ID but a different class
      // fails with ClassCastException rather than with the missing-view exception.
      CheckoutBoutiqueCloseView checkoutItemBoutiqueCloseView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutItemBoutiqueCloseView == null) {
        break missingId;
      }

      id = R.id.checkout_item_count;
      CustomFontTextView checkoutItemCount = ViewBindings.findChildViewById(rootView, id);
      if (checkoutItemCount == null) {
        break missingId;
      }

      id = R.id.checkout_item_list_row_color;
      CustomFontTextView checkoutItemListRowColor = ViewBindings.findChildViewById(rootView, id);
      if (checkoutItemListRowColor == null) {
        break missingId;
      }

      id = R.id.checkout_item_list_row_image_view;
      ImageView checkoutItemListRowImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutItemListRowImageView == null) {
        break missingId;
      }

      id = R.id.checkout_item_list_row_name;
      CustomFontTextView checkoutItemListRowName = ViewBindings.findChildViewById(rootView, id);
      if (checkoutItemListRowName == null) {
        break missingId;
      }

      id = R.id.checkout_item_list_row_remove_button;
      CustomFontTextView checkoutItemListRowRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutItemListRowRemoveButton == null) {
        break missingId;
      }

      id = R.id.checkout_item_list_row_size;
      CustomFontTextView checkoutItemListRowSize = ViewBindings.findChildViewById(rootView, id);
      if (checkoutItemListRowSize == null) {
        break missingId;
      }

      id = R.id.checkout_item_list_row_subtotal;
      CustomFontTextView checkoutItemListRowSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (checkoutItemListRowSubtotal == null) {
        break missingId;
      }

      id = R.id.checkout_item_list_row_subtotal_msrp;
      CustomFontTextView checkoutItemListRowSubtotalMsrp = ViewBindings.findChildViewById(rootView, id);
      if (checkoutItemListRowSubtotalMsrp == null) {
        break missingId;
      }

      id = R.id.checkout_item_list_savings;
      CustomFontTextView checkoutItemListSavings = ViewBindings.findChildViewById(rootView, id);
      if (checkoutItemListSavings == null) {
        break missingId;
      }

      id = R.id.horizontal_separator;
      Barrier horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      id = R.id.vertical_separator;
      Barrier verticalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeparator == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ItemCheckoutShippingItemBinding((ConstraintLayout) rootView, bottomSeparator,
          checkoutItemBoutiqueCloseView, checkoutItemCount, checkoutItemListRowColor,
          checkoutItemListRowImageView, checkoutItemListRowName, checkoutItemListRowRemoveButton,
          checkoutItemListRowSize, checkoutItemListRowSubtotal, checkoutItemListRowSubtotalMsrp,
          checkoutItemListSavings, horizontalSeparator, verticalSeparator);
    }
    // getResourceName turns the numeric ID into its qualified name, in the form
    // package:id/bottom_separator, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so code catching only ClassCastException
    // from the casts above will not catch this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

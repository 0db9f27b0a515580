/*
 * Gives typed access to the views of the adapter_view_payment_method layout, whose root is a
 * ConstraintLayout. Either inflate overload builds the layout and passes its root to bind. bind
 * finds eight required children: text views, three ImageViews and a CustomFontRadioButton. It
 * returns a binding only when all of them exist, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontRadioButton;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * bind is the only way to create an instance, since the constructor is private. A view whose class
 * does not match a field's type fails with ClassCastException during bind.
 */
public final class AdapterViewPaymentMethodBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout, so the layout must have one at its top.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.label. If that id occurs more than once under the root, the first match found
   * is bound.
   */
  @NonNull
  public final CustomFontTextView label;

  /**
   * Each paymentListRow field comes from the id with the same words in snake_case, e.g.
   * paymentListRowText2 from R.id.payment_list_row_text2.
   */
  @NonNull
  public final ImageView paymentListRowDelete;

  @NonNull
  public final ImageView paymentListRowEdit;

  @NonNull
  public final ImageView paymentListRowImage;

  @NonNull
  public final CustomFontTextView paymentListRowPreferredText;

  @NonNull
  public final CustomFontRadioButton paymentListRowSelect;

  @NonNull
  public final CustomFontTextView paymentListRowSetup;

  @NonNull
  public final CustomFontTextView paymentListRowText2;

  /**
   * Stores the references with no checks, because bind has already confirmed each view.
   */
  private AdapterViewPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView label, @NonNull ImageView paymentListRowDelete,
      @NonNull ImageView paymentListRowEdit, @NonNull ImageView paymentListRowImage,
      @NonNull CustomFontTextView paymentListRowPreferredText,
      @NonNull CustomFontRadioButton paymentListRowSelect,
      @NonNull CustomFontTextView paymentListRowSetup,
      @NonNull CustomFontTextView paymentListRowText2) {
    this.rootView = rootView;
    this.label = label;
    this.paymentListRowDelete = paymentListRowDelete;
    this.paymentListRowEdit = paymentListRowEdit;
    this.paymentListRowImage = paymentListRowImage;
    this.paymentListRowPreferredText = paymentListRowPreferredText;
    this.paymentListRowSelect = paymentListRowSelect;
    this.paymentListRowSetup = paymentListRowSetup;
    this.paymentListRowText2 = paymentListRowText2;
  }

  /**
   * Returns the view given to bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated without a parent, so its layout_* attributes are not turned into layout
   * params.
   */
  @NonNull
  public static AdapterViewPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * LayoutInflater gets parent with attachToRoot false, so the root gets matching layout params
   * but is added only here, when attachToParent is true. That case needs a non-null parent. If a
   * required view is missing, bind throws after the root was already added.
   */
  @NonNull
  public static AdapterViewPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_view_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewPaymentMethodBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups go from label to payment_list_row_text2. Each writes id first, so the break leaves
    // the failing id in it.
    missingId: {
      id = R.id.label;
      CustomFontTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.payment_list_row_delete;
      ImageView paymentListRowDelete = ViewBindings.findChildViewById(rootView, id);
      if (paymentListRowDelete == null) {
        break missingId;
      }

      id = R.id.payment_list_row_edit;
      ImageView paymentListRowEdit = ViewBindings.findChildViewById(rootView, id);
      if (paymentListRowEdit == null) {
        break missingId;
      }

      id = R.id.payment_list_row_image;
      ImageView paymentListRowImage = ViewBindings.findChildViewById(rootView, id);
      if (paymentListRowImage == null) {
        break missingId;
      }

      id = R.id.payment_list_row_preferred_text;
      CustomFontTextView paymentListRowPreferredText = ViewBindings.findChildViewById(rootView, id);
      if (paymentListRowPreferredText == null) {
        break missingId;
      }

      id = R.id.payment_list_row_select;
      CustomFontRadioButton paymentListRowSelect = ViewBindings.findChildViewById(rootView, id);
      if (paymentListRowSelect == null) {
        break missingId;
      }

      id = R.id.payment_list_row_setup;
      CustomFontTextView paymentListRowSetup = ViewBindings.findChildViewById(rootView, id);
      if (paymentListRowSetup == null) {
        break missingId;
      }

      id = R.id.payment_list_row_text2;
      CustomFontTextView paymentListRowText2 = ViewBindings.findChildViewById(rootView, id);
      if (paymentListRowText2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here. Any other root type fails with
      // ClassCastException after all eight children were found.
      return new AdapterViewPaymentMethodBinding((ConstraintLayout) rootView, label,
          paymentListRowDelete, paymentListRowEdit, paymentListRowImage, paymentListRowPreferredText,
          paymentListRowSelect, paymentListRowSetup, paymentListRowText2);
    }
    // The first missing id in lookup order is reported. For example,
    // "com.elronor.android:id/payment_list_row_edit" is named when that view is absent but label and
    // payment_list_row_delete are found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

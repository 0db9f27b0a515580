/*
 * Gives typed access to the view_checkout_currency layout: a ConstraintLayout root with an edit
 * ImageView and two CustomFontTextView labels. inflate creates the tree, optionally adds it to a
 * parent and hands the root to bind. bind finds the three children by id in order and constructs
 * the object only when all exist. Otherwise it throws a NullPointerException naming the first
 * missing id.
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
import com.dortavan.common.widget.CustomFontTextView;

public final class ViewCheckoutCurrencyBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkoutCurrencyEditButton;

  @NonNull
  public final CustomFontTextView checkoutCurrencyText;

  @NonNull
  public final CustomFontTextView sectionLabel;

  private ViewCheckoutCurrencyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkoutCurrencyEditButton,
      @NonNull CustomFontTextView checkoutCurrencyText, @NonNull CustomFontTextView sectionLabel) {
    this.rootView = rootView;
    this.checkoutCurrencyEditButton = checkoutCurrencyEditButton;
    this.checkoutCurrencyText = checkoutCurrencyText;
    this.sectionLabel = sectionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated without a parent, so its XML layout attributes are ignored and it gets
   * default parameters when a caller adds it.
   */
  @NonNull
  public static ViewCheckoutCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckoutCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to supply layout parameters; attaching happens below so the inflater
    // returns the root rather than parent.
    View root = inflater.inflate(R.layout.view_checkout_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckoutCurrencyBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the error path, where id still holds the last id
    // assigned.
    missingId: {
      id = R.id.checkout_currency_edit_button;
      ImageView checkoutCurrencyEditButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutCurrencyEditButton == null) {
        break missingId;
      }

      id = R.id.checkout_currency_text;
      CustomFontTextView checkoutCurrencyText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutCurrencyText == null) {
        break missingId;
      }

      id = R.id.section_label;
      CustomFontTextView sectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (sectionLabel == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a wrong root type surfaces as ClassCastException only
      // when every child is present.
      return new ViewCheckoutCurrencyBinding((ConstraintLayout) rootView,
          checkoutCurrencyEditButton, checkoutCurrencyText, sectionLabel);
    }
    // For example, if only section_label is missing, the two earlier lookups pass and the message
    // names section_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

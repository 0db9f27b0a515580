/*
 * Binds the checkout summary layout to typed fields. inflate builds the view tree from
 * R.layout.view_checkout_summary and hands its root to bind. bind looks up twenty-three
 * descendants by id and passes them, with the root, to the private constructor. The lookups run in
 * a fixed order and stop at the first absent id, which bind reports as a NullPointerException
 * naming that resource. After that the binding only holds references and never searches again, so
 * callers read the public final fields instead of calling findViewById.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * Every field is final and set once in the constructor. The non-null promise on each field holds
 * only because bind has already checked every lookup, since the constructor itself checks nothing.
 */
public final class ViewCheckoutSummaryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), so callers see the root only as the
   * ConstraintLayout that bind cast it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView checkoutOrderAdditionalShippingLabel;

  @NonNull
  public final LinearLayout checkoutOrderAdditionalShippingLayout;

  @NonNull
  public final CustomFontTextView checkoutOrderAdditionalShippingValue;

  @NonNull
  public final CustomFontTextView checkoutOrderCreditLabel;

  @NonNull
  public final LinearLayout checkoutOrderCreditLayout;

  @NonNull
  public final CustomFontTextView checkoutOrderCreditValue;

  @NonNull
  public final CustomFontTextView checkoutOrderDiscount;

  @NonNull
  public final CustomFontTextView checkoutOrderDiscountLabel;

  @NonNull
  public final LinearLayout checkoutOrderDiscountLayout;

  @NonNull
  public final CustomFontTextView checkoutOrderShippingLabel;

  @NonNull
  public final CustomFontTextView checkoutOrderShippingValue;

  @NonNull
  public final CustomFontTextView checkoutOrderSubtotalValue;

  @NonNull
  public final CustomFontTextView checkoutOrderTaxValue;

  @NonNull
  public final CustomFontTextView checkoutOrderTotal;

  @NonNull
  public final LinearLayout checkoutOrderTotalLayout;

  @NonNull
  public final CustomFontTextView checkoutOrderTotalSavings;

  @NonNull
  public final CustomFontTextView checkoutOrderTotalValue;

  @NonNull
  public final LinearLayout orderTaxView;

  @NonNull
  public final ImageView productDetailGdHelp;

  @NonNull
  public final CustomFontTextView sectionLabel;

  @NonNull
  public final LinearLayout shippingAmountView;

  @NonNull
  public final LinearLayout summaryContainer;

  @NonNull
  public final CustomFontTextView taxLabel;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already passed
   * a null check. Most parameters share a type, so swapping two of them in the call to this
   * constructor would still compile but would wire a field to the wrong view.
   */
  private ViewCheckoutSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView checkoutOrderAdditionalShippingLabel,
      @NonNull LinearLayout checkoutOrderAdditionalShippingLayout,
      @NonNull CustomFontTextView checkoutOrderAdditionalShippingValue,
      @NonNull CustomFontTextView checkoutOrderCreditLabel,
      @NonNull LinearLayout checkoutOrderCreditLayout,
      @NonNull CustomFontTextView checkoutOrderCreditValue,
      @NonNull CustomFontTextView checkoutOrderDiscount,
      @NonNull CustomFontTextView checkoutOrderDiscountLabel,
      @NonNull LinearLayout checkoutOrderDiscountLayout,
      @NonNull CustomFontTextView checkoutOrderShippingLabel,
      @NonNull CustomFontTextView checkoutOrderShippingValue,
      @NonNull CustomFontTextView checkoutOrderSubtotalValue,
      @NonNull CustomFontTextView checkoutOrderTaxValue,
      @NonNull CustomFontTextView checkoutOrderTotal,
      @NonNull LinearLayout checkoutOrderTotalLayout,
      @NonNull CustomFontTextView checkoutOrderTotalSavings,
      @NonNull CustomFontTextView checkoutOrderTotalValue,
      @NonNull LinearLayout orderTaxView, @NonNull ImageView productDetailGdHelp,
      @NonNull CustomFontTextView sectionLabel, @NonNull LinearLayout shippingAmountView,
      @NonNull LinearLayout summaryContainer, @NonNull CustomFontTextView taxLabel) {
    this.rootView = rootView;
    this.checkoutOrderAdditionalShippingLabel = checkoutOrderAdditionalShippingLabel;
    this.checkoutOrderAdditionalShippingLayout = checkoutOrderAdditionalShippingLayout;
    this.checkoutOrderAdditionalShippingValue = checkoutOrderAdditionalShippingValue;
    this.checkoutOrderCreditLabel = checkoutOrderCreditLabel;
    this.checkoutOrderCreditLayout = checkoutOrderCreditLayout;
    this.checkoutOrderCreditValue = checkoutOrderCreditValue;
    this.checkoutOrderDiscount = checkoutOrderDiscount;
    this.checkoutOrderDiscountLabel = checkoutOrderDiscountLabel;
    this.checkoutOrderDiscountLayout = checkoutOrderDiscountLayout;
    this.checkoutOrderShippingLabel = checkoutOrderShippingLabel;
    this.checkoutOrderShippingValue = checkoutOrderShippingValue;
    this.checkoutOrderSubtotalValue = checkoutOrderSubtotalValue;
    this.checkoutOrderTaxValue = checkoutOrderTaxValue;
    this.checkoutOrderTotal = checkoutOrderTotal;
    this.checkoutOrderTotalLayout = checkoutOrderTotalLayout;
    this.checkoutOrderTotalSavings = checkoutOrderTotalSavings;
    this.checkoutOrderTotalValue = checkoutOrderTotalValue;
    this.orderTaxView = orderTaxView;
    this.productDetailGdHelp = productDetailGdHelp;
    this.sectionLabel = sectionLabel;
    this.shippingAmountView = shippingAmountView;
    this.summaryContainer = summaryContainer;
    this.taxLabel = taxLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot build layout params for the root, so the root's own
   * layout_ attributes are dropped until something adds it to a container.
   */
  @NonNull
  public static ViewCheckoutSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckoutSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that fit it. Attaching is
    // left to the next step because inflate with attachToRoot set to true returns the parent, not
    // the new root, and bind needs the root.
    View root = inflater.inflate(R.layout.view_checkout_summary, parent, false);
    // A caller that sets attachToParent to true must also pass a parent, or addView throws a
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has been attached, so if a view is missing the exception is thrown
    // while the root is already inside the parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids. The root must be a ConstraintLayout, but that
   * cast happens only after all lookups succeed, so a wrong root type shows up as a
   * ClassCastException rather than a missing-view error.
   */
  @NonNull
  public static ViewCheckoutSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // The block can only end by returning or by breaking. A break skips the return and goes
    // straight to the throw below, with id still set to the lookup that failed.
    missingId: {
      id = R.id.checkout_order_additional_shipping_label;
      // findChildViewById searches below rootView and returns null when nothing has this id. If a
      // view with this id exists but is not a CustomFontTextView, the assignment throws
      // ClassCastException instead of breaking.
      CustomFontTextView checkoutOrderAdditionalShippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderAdditionalShippingLabel == null) {
        break missingId;
      }

      id = R.id.checkout_order_additional_shipping_layout;
      LinearLayout checkoutOrderAdditionalShippingLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderAdditionalShippingLayout == null) {
        break missingId;
      }

      id = R.id.checkout_order_additional_shipping_value;
      CustomFontTextView checkoutOrderAdditionalShippingValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderAdditionalShippingValue == null) {
        break missingId;
      }

      id = R.id.checkout_order_credit_label;
      CustomFontTextView checkoutOrderCreditLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderCreditLabel == null) {
        break missingId;
      }

      id = R.id.checkout_order_credit_layout;
      LinearLayout checkoutOrderCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderCreditLayout == null) {
        break missingId;
      }

      id = R.id.checkout_order_credit_value;
      CustomFontTextView checkoutOrderCreditValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderCreditValue == null) {
        break missingId;
      }

      id = R.id.checkout_order_discount;
      CustomFontTextView checkoutOrderDiscount = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderDiscount == null) {
        break missingId;
      }

      id = R.id.checkout_order_discount_label;
      CustomFontTextView checkoutOrderDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderDiscountLabel == null) {
        break missingId;
      }

      id = R.id.checkout_order_discount_layout;
      LinearLayout checkoutOrderDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderDiscountLayout == null) {
        break missingId;
      }

      // The lookups follow field-name order, and only the first miss is reported. For example, if
      // both section_label and tax_label are absent, the error names section_label, and tax_label
      // is never searched for.
      id = R.id.checkout_order_shipping_label;
      CustomFontTextView checkoutOrderShippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderShippingLabel == null) {
        break missingId;
      }

      id = R.id.checkout_order_shipping_value;
      CustomFontTextView checkoutOrderShippingValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderShippingValue == null) {
        break missingId;
      }

      id = R.id.checkout_order_subtotal_value;
      CustomFontTextView checkoutOrderSubtotalValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderSubtotalValue == null) {
        break missingId;
      }

      id = R.id.checkout_order_tax_value;
      CustomFontTextView checkoutOrderTaxValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderTaxValue == null) {
        break missingId;
      }

      id = R.id.checkout_order_total;
      CustomFontTextView checkoutOrderTotal = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderTotal == null) {
        break missingId;
      }

      id = R.id.checkout_order_total_layout;
      LinearLayout checkoutOrderTotalLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderTotalLayout == null) {
        break missingId;
      }

      id = R.id.checkout_order_total_savings;
      CustomFontTextView checkoutOrderTotalSavings = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderTotalSavings == null) {
        break missingId;
      }

      id = R.id.checkout_order_total_value;
      CustomFontTextView checkoutOrderTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutOrderTotalValue == null) {
        break missingId;
      }

      id = R.id.order_tax_view;
      LinearLayout orderTaxView = ViewBindings.findChildViewById(rootView, id);
      if (orderTaxView == null) {
        break missingId;
      }

      // This is the only ImageView among the fields, so the layout must declare this id on an
      // ImageView or a subclass of it, or the assignment fails.
      id = R.id.product_detail_gd_help;
      ImageView productDetailGdHelp = ViewBindings.findChildViewById(rootView, id);
      if (productDetailGdHelp == null) {
        break missingId;
      }

      id = R.id.section_label;
      CustomFontTextView sectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (sectionLabel == null) {
        break missingId;
      }

      id = R.id.shipping_amount_view;
      LinearLayout shippingAmountView = ViewBindings.findChildViewById(rootView, id);
      if (shippingAmountView == null) {
        break missingId;
      }

      id = R.id.summary_container;
      LinearLayout summaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (summaryContainer == null) {
        break missingId;
      }

      id = R.id.tax_label;
      CustomFontTextView taxLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxLabel == null) {
        break missingId;
      }

      // Reached only if all twenty-three lookups found a view. The cast to ConstraintLayout is the
      // one type check made on the root.
      return new ViewCheckoutSummaryBinding((ConstraintLayout) rootView,
          checkoutOrderAdditionalShippingLabel, checkoutOrderAdditionalShippingLayout,
          checkoutOrderAdditionalShippingValue, checkoutOrderCreditLabel,
          checkoutOrderCreditLayout, checkoutOrderCreditValue, checkoutOrderDiscount,
          checkoutOrderDiscountLabel, checkoutOrderDiscountLayout, checkoutOrderShippingLabel,
          checkoutOrderShippingValue, checkoutOrderSubtotalValue, checkoutOrderTaxValue,
          checkoutOrderTotal, checkoutOrderTotalLayout, checkoutOrderTotalSavings,
          checkoutOrderTotalValue, orderTaxView, productDetailGdHelp, sectionLabel,
          shippingAmountView, summaryContainer, taxLabel);
    }
    // This is reached only through a break, so id holds the lookup that failed. The name has the
    // form "package:id/entry", e.g. "com.elronor.android:id/tax_label".
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, for example "Missing required
    // view with ID: com.elronor.android:id/tax_label".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the order summary layout so callers reach its labels, values, credit and discount rows and
 * divider through typed fields instead of repeated lookups. Callers either use one of the inflate
 * overloads, both of which end in bind, or hand an already inflated root straight to bind. bind
 * looks up every required child under the root in a fixed order and builds the binding only when
 * all of them are found. Otherwise it throws, naming the first ID it could not find. Once built,
 * the binding holds direct references and does no further lookups.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * Every public field is final and set once by the private constructor. Since bind calls that
 * constructor only after each lookup returned non-null, a constructed binding never holds a null
 * view.
 */
public final class ViewOrderSummaryBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout. getRoot returns it, and the cast in bind
     * throws ClassCastException if the layout's root is some other type.
     */
    private final LinearLayout rootView;

    public final CustomFontTextView checkoutColoradoTaxText;

    public final CustomFontTextView orderCreditLabel;

    public final LinearLayout orderCreditLayout;

    public final CustomFontTextView orderCreditValue;

    public final CustomFontTextView orderDiscountLabel;

    public final LinearLayout orderDiscountLayout;

    public final CustomFontTextView orderDiscountValue;

    /**
     * Held as a plain View, so bind does no cast for it and a view of any class with this ID is
     * accepted.
     */
    public final View orderDivider;

    public final CustomFontTextView orderShippingLabel;

    public final CustomFontTextView orderShippingProtectionLabel;

    public final CustomFontTextView orderShippingProtectionValue;

    public final CustomFontTextView orderShippingValue;

    public final CustomFontTextView orderSubtotalLabel;

    public final CustomFontTextView orderSubtotalValue;

    public final CustomFontTextView orderTaxLabel;

    public final CustomFontTextView orderTaxValue;

    public final CustomFontTextView orderTotal;

    public final CustomFontTextView orderTotalValue;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every parameter.
     * The arguments are stored without further checks.
     */
    private ViewOrderSummaryBinding(LinearLayout rootView,
            CustomFontTextView checkoutColoradoTaxText, CustomFontTextView orderCreditLabel,
            LinearLayout orderCreditLayout, CustomFontTextView orderCreditValue,
            CustomFontTextView orderDiscountLabel, LinearLayout orderDiscountLayout,
            CustomFontTextView orderDiscountValue, View orderDivider,
            CustomFontTextView orderShippingLabel,
            CustomFontTextView orderShippingProtectionLabel,
            CustomFontTextView orderShippingProtectionValue,
            CustomFontTextView orderShippingValue, CustomFontTextView orderSubtotalLabel,
            CustomFontTextView orderSubtotalValue, CustomFontTextView orderTaxLabel,
            CustomFontTextView orderTaxValue, CustomFontTextView orderTotal,
            CustomFontTextView orderTotalValue) {
        this.rootView = rootView;
        this.checkoutColoradoTaxText = checkoutColoradoTaxText;
        this.orderCreditLabel = orderCreditLabel;
        this.orderCreditLayout = orderCreditLayout;
        this.orderCreditValue = orderCreditValue;
        this.orderDiscountLabel = orderDiscountLabel;
        this.orderDiscountLayout = orderDiscountLayout;
        this.orderDiscountValue = orderDiscountValue;
        this.orderDivider = orderDivider;
        this.orderShippingLabel = orderShippingLabel;
        this.orderShippingProtectionLabel = orderShippingProtectionLabel;
        this.orderShippingProtectionValue = orderShippingProtectionValue;
        this.orderShippingValue = orderShippingValue;
        this.orderSubtotalLabel = orderSubtotalLabel;
        this.orderSubtotalValue = orderSubtotalValue;
        this.orderTaxLabel = orderTaxLabel;
        this.orderTaxValue = orderTaxValue;
        this.orderTotal = orderTotal;
        this.orderTotalValue = orderTotalValue;
    }

    /**
     * Returns the same root instance on every call. The narrowed LinearLayout return type spares
     * callers a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is not
     * attached. The caller adds it to a hierarchy itself.
     */
    public static ViewOrderSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewOrderSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passes false to the inflater even when attachToParent is true. Parent then only supplies
        // layout parameters for the root, and the inflater returns the layout root itself rather
        // than the parent, which is what bind needs. addView below does the attaching.
        View root = inflater.inflate(R.layout.view_order_summary, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so if a lookup fails the exception is thrown with the root
        // already added to parent.
        return bind(root);
    }

    /**
     * Each lookup stores its ID in id before searching, so when a lookup returns null control
     * falls out of every nested block to the throw with id still naming that view. For example, if
     * order_credit_layout is absent, the first two lookups succeed, id becomes
     * R.id.order_credit_layout, the third lookup returns null, and the message names
     * order_credit_layout. Later IDs are never checked.
     */
    public static ViewOrderSummaryBinding bind(View view) {
        int id = R.id.checkout_colorado_tax_text;
        // findChildViewById searches the views under view for the ID and returns null when none
        // matches. A found view of another class fails the cast with ClassCastException instead of
        // taking the null path.
        CustomFontTextView checkoutColoradoTaxText = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
        if (checkoutColoradoTaxText != null) {
            id = R.id.order_credit_label;
            CustomFontTextView orderCreditLabel = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
            if (orderCreditLabel != null) {
                id = R.id.order_credit_layout;
                LinearLayout orderCreditLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (orderCreditLayout != null) {
                    id = R.id.order_credit_value;
                    CustomFontTextView orderCreditValue = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                    if (orderCreditValue != null) {
                        id = R.id.order_discount_label;
                        CustomFontTextView orderDiscountLabel = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                        if (orderDiscountLabel != null) {
                            id = R.id.order_discount_layout;
                            LinearLayout orderDiscountLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (orderDiscountLayout != null) {
                                id = R.id.order_discount_value;
                                CustomFontTextView orderDiscountValue = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                                if (orderDiscountValue != null) {
                                    id = R.id.order_divider;
                                    View orderDivider = ViewBindings.findChildViewById(view, id);
                                    if (orderDivider != null) {
                                        id = R.id.order_shipping_label;
                                        CustomFontTextView orderShippingLabel = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                                        if (orderShippingLabel != null) {
                                            id = R.id.order_shipping_protection_label;
                                            CustomFontTextView orderShippingProtectionLabel = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                                            if (orderShippingProtectionLabel != null) {
                                                id = R.id.order_shipping_protection_value;
                                                CustomFontTextView orderShippingProtectionValue = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                                                if (orderShippingProtectionValue != null) {
                                                    id = R.id.order_shipping_value;
                                                    CustomFontTextView orderShippingValue = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                                                    if (orderShippingValue != null) {
                                                        id = R.id.order_subtotal_label;
                                                        CustomFontTextView orderSubtotalLabel = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                                                        if (orderSubtotalLabel != null) {
                                                            id = R.id.order_subtotal_value;
                                                            CustomFontTextView orderSubtotalValue = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                                                            if (orderSubtotalValue != null) {
                                                                id = R.id.order_tax_label;
                                                                CustomFontTextView orderTaxLabel = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                                                                if (orderTaxLabel != null) {
                                                                    id = R.id.order_tax_value;
                                                                    CustomFontTextView orderTaxValue = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                                                                    if (orderTaxValue != null) {
                                                                        id = R.id.order_total;
                                                                        CustomFontTextView orderTotal = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                                                                        if (orderTotal != null) {
                                                                            id = R.id.order_total_value;
                                                                            CustomFontTextView orderTotalValue = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                                                                            if (orderTotalValue != null) {
                                                                                // Reached only when all eighteen lookups returned
                                                                                // non-null. The root is cast here, after the
                                                                                // lookups, so a wrongly typed root surfaces only
                                                                                // once every child has been found.
                                                                                return new ViewOrderSummaryBinding((LinearLayout)view, checkoutColoradoTaxText, orderCreditLabel, orderCreditLayout, orderCreditValue, orderDiscountLabel, orderDiscountLayout, orderDiscountValue, orderDivider, orderShippingLabel, orderShippingProtectionLabel, orderShippingProtectionValue, orderShippingValue, orderSubtotalLabel, orderSubtotalValue, orderTaxLabel, orderTaxValue, orderTotal, orderTotalValue);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the numeric id to its full resource name, so the message identifies the missing
        // view by name rather than by number.
        String missingId = view.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, so code that wants to handle a
        // layout mismatch must catch that type. The message is the fixed prefix followed by the
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the still-want-it screen, a ScrollView root holding expiry, fulfilment, terms and info
 * text views plus four included sub-layouts. bind looks up each child in turn. For each included
 * layout it finds the include's root view and hands it to that layout's own bind, so the binding
 * exposes nested binding objects instead of raw views. Construction happens only after every
 * lookup and nested bind succeeds, and the first missing ID produces a NullPointerException naming
 * it. The inflate overloads inflate the layout and end in bind.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class ViewStillWantItBinding implements ViewBinding {
    private final ScrollView rootView;

    public final CustomFontTextView expiresText;

    /**
     * The root itself, so this field and rootView refer to the same ScrollView.
     */
    public final ScrollView stillwantitMainView;

    public final CustomFontTextView swiCanFulfill;

    public final CustomFontTextView swiTermsText;

    public final CustomFontTextView swiWantToKnowMoreText;

    /**
     * Nested binding objects rather than views. Each wraps the subtree rooted at the child with
     * the matching ID, and its own fields reach that included layout's children.
     */
    public final ViewCheckoutPaymentMethodBinding viewCheckoutPaymentMethod;

    public final ViewCheckoutShippingAddressBinding viewCheckoutShippingAddress;

    public final ViewCheckoutSummaryBinding viewCheckoutSummary;

    public final ViewStillWantItItemBinding viewStillWantItItemView;

    private ViewStillWantItBinding(ScrollView rootView, CustomFontTextView expiresText,
            ScrollView stillwantitMainView, CustomFontTextView swiCanFulfill,
            CustomFontTextView swiTermsText, CustomFontTextView swiWantToKnowMoreText,
            ViewCheckoutPaymentMethodBinding viewCheckoutPaymentMethod,
            ViewCheckoutShippingAddressBinding viewCheckoutShippingAddress,
            ViewCheckoutSummaryBinding viewCheckoutSummary,
            ViewStillWantItItemBinding viewStillWantItItemView) {
        this.rootView = rootView;
        this.expiresText = expiresText;
        this.stillwantitMainView = stillwantitMainView;
        this.swiCanFulfill = swiCanFulfill;
        this.swiTermsText = swiTermsText;
        this.swiWantToKnowMoreText = swiWantToKnowMoreText;
        this.viewCheckoutPaymentMethod = viewCheckoutPaymentMethod;
        this.viewCheckoutShippingAddress = viewCheckoutShippingAddress;
        this.viewCheckoutSummary = viewCheckoutSummary;
        this.viewStillWantItItemView = viewStillWantItItemView;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static ViewStillWantItBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewStillWantItBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_still_want_it, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewStillWantItBinding bind(View view) {
        int id = R.id.expires_text;
        CustomFontTextView expiresText = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
        if (expiresText != null) {
            // The main view is the root, not a child, so it is taken by casting view with no
            // lookup and no null check. The cast runs once expires_text is found, so a root of
            // another type throws ClassCastException before the remaining lookups.
            ScrollView stillwantitMainView = (ScrollView)view;
            id = R.id.swi_can_fulfill;
            CustomFontTextView swiCanFulfill = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
            if (swiCanFulfill != null) {
                id = R.id.swi_terms_text;
                CustomFontTextView swiTermsText = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                if (swiTermsText != null) {
                    id = R.id.swi_want_to_know_more_text;
                    CustomFontTextView swiWantToKnowMoreText = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                    if (swiWantToKnowMoreText != null) {
                        id = R.id.view_checkout_payment_method;
                        View viewCheckoutPaymentMethod = ViewBindings.findChildViewById(view, id);
                        if (viewCheckoutPaymentMethod != null) {
                            // The nested bind runs as soon as its include root is found and before
                            // the next ID is checked. Any exception it throws therefore escapes
                            // this method directly, with its own message, and the later lookups
                            // are skipped.
                            ViewCheckoutPaymentMethodBinding binding_viewCheckoutPaymentMethod = ViewCheckoutPaymentMethodBinding.bind(viewCheckoutPaymentMethod);
                            id = R.id.view_checkout_shipping_address;
                            View viewCheckoutShippingAddress = ViewBindings.findChildViewById(view, id);
                            if (viewCheckoutShippingAddress != null) {
                                ViewCheckoutShippingAddressBinding binding_viewCheckoutShippingAddress = ViewCheckoutShippingAddressBinding.bind(viewCheckoutShippingAddress);
                                id = R.id.view_checkout_summary;
                                View viewCheckoutSummary = ViewBindings.findChildViewById(view, id);
                                if (viewCheckoutSummary != null) {
                                    ViewCheckoutSummaryBinding binding_viewCheckoutSummary = ViewCheckoutSummaryBinding.bind(viewCheckoutSummary);
                                    id = R.id.view_still_want_it_item_view;
                                    View viewStillWantItItemView = ViewBindings.findChildViewById(view, id);
                                    if (viewStillWantItItemView != null) {
                                        // ViewStillWantItItemBinding.bind throws its own
                                        // NullPointerException naming the missing item child, such
                                        // as item_name, rather than leaving id for this method's
                                        // message.
                                        ViewStillWantItItemBinding binding_viewStillWantItItemView = ViewStillWantItItemBinding.bind(viewStillWantItItemView);
                                        // stillwantitMainView is passed twice, once as rootView
                                        // and once as the named field.
                                        return new ViewStillWantItBinding(stillwantitMainView, expiresText, stillwantitMainView, swiCanFulfill, swiTermsText, swiWantToKnowMoreText, binding_viewCheckoutPaymentMethod, binding_viewCheckoutShippingAddress, binding_viewCheckoutSummary, binding_viewStillWantItItemView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the direct lookups here returned null. id then names that
        // lookup's ID, for example R.id.view_checkout_summary if that include is absent.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

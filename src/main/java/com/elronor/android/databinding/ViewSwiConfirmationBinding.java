/*
 * Binds the still-want-it confirmation screen, a ScrollView root with expiry, final-sale,
 * fulfilment, message and terms text views and one included checkout summary. bind looks each
 * child up in order and casts the root for the main-view field once the first two text views are
 * found. It passes the include's root to ViewCheckoutSummaryBinding.bind, so the binding exposes
 * the summary as a nested binding. The binding is built only when every step succeeds, and the
 * first missing direct child causes a NullPointerException naming its ID.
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

public final class ViewSwiConfirmationBinding implements ViewBinding {
    private final ScrollView rootView;

    public final CustomFontTextView expiresText;

    public final CustomFontTextView finalSaleText;

    /**
     * The root itself, so rootView and this field hold the same ScrollView.
     */
    public final ScrollView stillwantitMainView;

    public final CustomFontTextView swiConfirmCanFulfill;

    public final CustomFontTextView swiIfWeCanGetItMesage;

    public final CustomFontTextView swiTermsText;

    public final ViewCheckoutSummaryBinding viewCheckoutSummary;

    private ViewSwiConfirmationBinding(ScrollView rootView, CustomFontTextView expiresText,
            CustomFontTextView finalSaleText, ScrollView stillwantitMainView,
            CustomFontTextView swiConfirmCanFulfill,
            CustomFontTextView swiIfWeCanGetItMesage, CustomFontTextView swiTermsText,
            ViewCheckoutSummaryBinding viewCheckoutSummary) {
        this.rootView = rootView;
        this.expiresText = expiresText;
        this.finalSaleText = finalSaleText;
        this.stillwantitMainView = stillwantitMainView;
        this.swiConfirmCanFulfill = swiConfirmCanFulfill;
        this.swiIfWeCanGetItMesage = swiIfWeCanGetItMesage;
        this.swiTermsText = swiTermsText;
        this.viewCheckoutSummary = viewCheckoutSummary;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static ViewSwiConfirmationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewSwiConfirmationBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_swi_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewSwiConfirmationBinding bind(View view) {
        int id = R.id.expires_text;
        CustomFontTextView expiresText = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
        if (expiresText != null) {
            id = R.id.final_sale_text;
            CustomFontTextView finalSaleText = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
            if (finalSaleText != null) {
                // Taken by casting view after expires_text and final_sale_text are found. A root
                // of another type therefore throws ClassCastException at this point, before the
                // later lookups.
                ScrollView stillwantitMainView = (ScrollView)view;
                id = R.id.swi_confirm_can_fulfill;
                CustomFontTextView swiConfirmCanFulfill = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                if (swiConfirmCanFulfill != null) {
                    id = R.id.swi_if_we_can_get_it_mesage;
                    CustomFontTextView swiIfWeCanGetItMesage = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                    if (swiIfWeCanGetItMesage != null) {
                        id = R.id.swi_terms_text;
                        CustomFontTextView swiTermsText = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                        if (swiTermsText != null) {
                            id = R.id.view_checkout_summary;
                            View viewCheckoutSummary = ViewBindings.findChildViewById(view, id);
                            if (viewCheckoutSummary != null) {
                                // Last step before construction. This nested bind runs after all
                                // five text views are found, and any exception it throws passes
                                // straight out of this method.
                                ViewCheckoutSummaryBinding binding_viewCheckoutSummary = ViewCheckoutSummaryBinding.bind(viewCheckoutSummary);
                                // stillwantitMainView fills both the rootView and the
                                // stillwantitMainView parameters.
                                return new ViewSwiConfirmationBinding(stillwantitMainView, expiresText, finalSaleText, stillwantitMainView, swiConfirmCanFulfill, swiIfWeCanGetItMesage, swiTermsText, binding_viewCheckoutSummary);
                            }
                        }
                    }
                }
            }
        }
        // For example, with final_sale_text absent, id is R.id.final_sale_text here, and neither
        // the root cast nor any later lookup has run.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

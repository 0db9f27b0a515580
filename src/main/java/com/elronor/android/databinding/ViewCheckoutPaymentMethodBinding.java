/*
 * Holds typed references to the ten views of the checkout payment method layout, plus its
 * ConstraintLayout root. Either inflate overload creates the layout and hands the new root to
 * bind, and a caller with an already inflated view can call bind directly. bind finds each view by
 * id in a fixed order and calls the private constructor only once all of them are found, so a
 * built binding never holds a null view. All fields are final and set once, so an instance always
 * refers to the single view tree it was built from.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * View binding for the checkout payment method layout.
 */

public final class ViewCheckoutPaymentMethodBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Barrier takes its position from the views it references and draws nothing
     * itself, so views constrained to it move as those views change size.
     */
    @NonNull
    public final Barrier barrierChangePaymentCta;

    @NonNull
    public final ImageView checkoutPaymentMethodEditButton;

    @NonNull
    public final ImageView checkoutPaymentMethodImage;

    @NonNull
    public final CustomFontTextView checkoutPaymentMethodText;

    @NonNull
    public final AppCompatImageView cvvCardImage;

    @NonNull
    public final CustomFontTextView cvvChangeButton;

    @NonNull
    public final CustomFontTextView cvvDescriptionLabel;

    @NonNull
    public final TextInputEditText cvvInputEditText;

    /**
     * A ConstraintLayout Group sets the visibility of every view it references, so changing this
     * view's visibility shows or hides that whole set at once.
     */
    @NonNull
    public final Group cvvRequiredWidgets;

    @NonNull
    public final CustomFontTextView paymentLabel;

    /**
     * Private, so every instance comes from bind after all ten lookups have succeeded; it only
     * stores its arguments.
     */
    private ViewCheckoutPaymentMethodBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier barrierChangePaymentCta,
            @NonNull ImageView checkoutPaymentMethodEditButton,
            @NonNull ImageView checkoutPaymentMethodImage,
            @NonNull CustomFontTextView checkoutPaymentMethodText,
            @NonNull AppCompatImageView cvvCardImage,
            @NonNull CustomFontTextView cvvChangeButton,
            @NonNull CustomFontTextView cvvDescriptionLabel,
            @NonNull TextInputEditText cvvInputEditText, @NonNull Group cvvRequiredWidgets,
            @NonNull CustomFontTextView paymentLabel) {
        this.rootView = rootView;
        this.barrierChangePaymentCta = barrierChangePaymentCta;
        this.checkoutPaymentMethodEditButton = checkoutPaymentMethodEditButton;
        this.checkoutPaymentMethodImage = checkoutPaymentMethodImage;
        this.checkoutPaymentMethodText = checkoutPaymentMethodText;
        this.cvvCardImage = cvvCardImage;
        this.cvvChangeButton = cvvChangeButton;
        this.cvvDescriptionLabel = cvvDescriptionLabel;
        this.cvvInputEditText = cvvInputEditText;
        this.cvvRequiredWidgets = cvvRequiredWidgets;
        this.paymentLabel = paymentLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCheckoutPaymentMethodBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays unattached
        // until the caller adds it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCheckoutPaymentMethodBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is still passed, with attachToRoot false, so the inflater builds layout
        // params suited to it; attaching is done separately below.
        View root = inflater.inflate(R.layout.view_checkout_payment_method, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCheckoutPaymentMethodBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // A failed lookup breaks out of this labeled block to the throw below, with id still
        // holding the view that was not found. Views are checked in field order, so only the first
        // missing one is reported, and reaching the return means every view was found.
        missingId: {
            id = R.id.barrier_change_payment_cta;
            Barrier barrierChangePaymentCta = ViewBindings.findChildViewById(rootView, id);
            if (barrierChangePaymentCta == null) {
                break missingId;
            }

            id = R.id.checkout_payment_method_edit_button;
            ImageView checkoutPaymentMethodEditButton = ViewBindings.findChildViewById(rootView, id);
            if (checkoutPaymentMethodEditButton == null) {
                break missingId;
            }

            id = R.id.checkout_payment_method_image;
            ImageView checkoutPaymentMethodImage = ViewBindings.findChildViewById(rootView, id);
            if (checkoutPaymentMethodImage == null) {
                break missingId;
            }

            id = R.id.checkout_payment_method_text;
            CustomFontTextView checkoutPaymentMethodText = ViewBindings.findChildViewById(rootView, id);
            if (checkoutPaymentMethodText == null) {
                break missingId;
            }

            id = R.id.cvv_card_image;
            AppCompatImageView cvvCardImage = ViewBindings.findChildViewById(rootView, id);
            if (cvvCardImage == null) {
                break missingId;
            }

            id = R.id.cvv_change_button;
            CustomFontTextView cvvChangeButton = ViewBindings.findChildViewById(rootView, id);
            if (cvvChangeButton == null) {
                break missingId;
            }

            id = R.id.cvv_description_label;
            CustomFontTextView cvvDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (cvvDescriptionLabel == null) {
                break missingId;
            }

            id = R.id.cvv_input_edit_text;
            TextInputEditText cvvInputEditText = ViewBindings.findChildViewById(rootView, id);
            if (cvvInputEditText == null) {
                break missingId;
            }

            id = R.id.cvv_required_widgets;
            Group cvvRequiredWidgets = ViewBindings.findChildViewById(rootView, id);
            if (cvvRequiredWidgets == null) {
                break missingId;
            }

            id = R.id.payment_label;
            CustomFontTextView paymentLabel = ViewBindings.findChildViewById(rootView, id);
            if (paymentLabel == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; a root of any other type
            // throws ClassCastException here.
            return new ViewCheckoutPaymentMethodBinding((ConstraintLayout) rootView,
                    barrierChangePaymentCta, checkoutPaymentMethodEditButton,
                    checkoutPaymentMethodImage, checkoutPaymentMethodText, cvvCardImage,
                    cvvChangeButton, cvvDescriptionLabel, cvvInputEditText, cvvRequiredWidgets,
                    paymentLabel);
        }
        // getResourceName turns the numeric id into its full name. For example, if cvv_card_image
        // is the first view missing, the message reads "Missing required view with ID: " followed
        // by the package:id/cvv_card_image form of that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

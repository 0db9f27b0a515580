package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * A view binding.
 */
public final class ModuleViewPdpShippingBinding implements ViewBinding {
    /**
     * The view.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * An image view.
     */
    @NonNull
    public final ImageView shippingChevron;
    /**
     * A constraint layout.
     */
    @NonNull
    public final ConstraintLayout shippingContainer;
    /**
     * A custom font text view.
     */
    @NonNull
    public final CustomFontTextView shippingCostMessaging;
    /**
     * A gray bar binding.
     */
    @NonNull
    public final GrayBarBinding shippingGrayBar;
    /**
     * A custom font text view.
     */
    @NonNull
    public final CustomFontTextView shippingHeader;
    /**
     * A custom font text view.
     */
    @NonNull
    public final CustomFontTextView shipsInMessage;
    /**
     * Private constructor of {@link ModuleViewPdpShippingBinding}.
     *
     * @param rootView the view
     * @param shippingChevron the chevron
     * @param shippingContainer the container
     * @param shippingCostMessaging the cost message
     * @param shippingGrayBar the gray bar
     * @param shippingHeader the header
     * @param shipsInMessage the message
     */
    private ModuleViewPdpShippingBinding(
        @NonNull ConstraintLayout rootView, @NonNull ImageView shippingChevron,
        @NonNull ConstraintLayout shippingContainer,
        @NonNull CustomFontTextView shippingCostMessaging, @NonNull GrayBarBinding shippingGrayBar,
        @NonNull CustomFontTextView shippingHeader, @NonNull CustomFontTextView shipsInMessage) {
        // Only bind calls this constructor, so every view passed in has already passed its null
        // check. shippingContainer is the same object as rootView.
        this.rootView = rootView;
        this.shippingChevron = shippingChevron;
        this.shippingContainer = shippingContainer;
        this.shippingCostMessaging = shippingCostMessaging;
        this.shippingGrayBar = shippingGrayBar;
        this.shippingHeader = shippingHeader;
        this.shipsInMessage = shipsInMessage;
    }

    /**
     * Gets the root.
     *
     * @return the root
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // This is the inflated layout root, and it is the same view as shippingContainer. Callers
        // add this view to their hierarchy, not one of its children.
        return rootView;
    }

    /**
     * Inflate {@link ModuleViewPdpShippingBinding}.
     *
     * @param inflater the inflater
     * @return the binding
     */
    @NonNull
    public static ModuleViewPdpShippingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have nothing to build layout params from,
        // so the container it is later added to decides its size.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate {@link ModuleViewPdpShippingBinding}.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent attach to the parent
     * @return the binding
     */
    @NonNull
    public static ModuleViewPdpShippingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false here. The parent still supplies layout params, and the
        // root is added by hand below. If attachToParent is true and parent is null, addView
        // throws.
        View root = inflater.inflate(R.layout.module_view_pdp_shipping, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind {@link ModuleViewPdpShippingBinding}.
     *
     * @param rootView the rootview
     * @return the binding
     */
    @NonNull
    public static ModuleViewPdpShippingBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this block with id still holding that view's id. The
        // exception therefore names the first missing view in lookup order, and later views are
        // not checked.
        missingId: {
            id = R.id.shippingChevron;
            ImageView shippingChevron = rootView.findViewById(id);
            if (shippingChevron == null) {
                break missingId;
            }

            // The container is the layout root itself, so no lookup is made and id keeps its last
            // value. A root of another type throws ClassCastException here instead of the
            // missing-view error.
            ConstraintLayout shippingContainer = (ConstraintLayout) rootView;

            id = R.id.shippingCostMessaging;
            CustomFontTextView shippingCostMessaging = rootView.findViewById(id);
            if (shippingCostMessaging == null) {
                break missingId;
            }

            id = R.id.shippingGrayBar;
            View shippingGrayBar = rootView.findViewById(id);
            if (shippingGrayBar == null) {
                break missingId;
            }
            // The gray bar is an included layout, so it is bound through its own binding class
            // before the remaining lookups run.
            GrayBarBinding binding_shippingGrayBar = GrayBarBinding.bind(shippingGrayBar);

            id = R.id.shippingHeader;
            CustomFontTextView shippingHeader = rootView.findViewById(id);
            if (shippingHeader == null) {
                break missingId;
            }

            id = R.id.shipsInMessage;
            CustomFontTextView shipsInMessage = rootView.findViewById(id);
            if (shipsInMessage == null) {
                break missingId;
            }

            return new ModuleViewPdpShippingBinding((ConstraintLayout) rootView, shippingChevron,
                shippingContainer, shippingCostMessaging, binding_shippingGrayBar, shippingHeader,
                shipsInMessage);
        }
        // getResourceName turns the numeric id into its resource name so the message names the
        // view. It throws Resources.NotFoundException for an id not in the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

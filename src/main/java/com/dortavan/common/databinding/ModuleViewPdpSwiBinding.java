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
public final class ModuleViewPdpSwiBinding implements ViewBinding {
    /**
     * The root view.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * A constraint layout.
     */
    @NonNull
    public final ConstraintLayout swiContainer;
    /**
     * An image view.
     */
    @NonNull
    public final ImageView swiHelpIcon;
    /**
     * A custom font text view.
     */
    @NonNull
    public final CustomFontTextView swiInformation;
    /**
     * Private constructor of {@link ModuleViewPdpSwiBinding}.
     *
     * @param rootView the root view
     * @param swiContainer the container
     * @param swiHelpIcon the icon
     * @param swiInformation the information
     */
    private ModuleViewPdpSwiBinding(
        @NonNull ConstraintLayout rootView, @NonNull ConstraintLayout swiContainer,
        @NonNull ImageView swiHelpIcon, @NonNull CustomFontTextView swiInformation) {
        // Only bind calls this constructor, so swiContainer and rootView are always the same view.
        this.rootView = rootView;
        this.swiContainer = swiContainer;
        this.swiHelpIcon = swiHelpIcon;
        this.swiInformation = swiInformation;
    }

    /**
     * Gets the root view.
     *
     * @return the view
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate {@link ModuleViewPdpSwiBinding}.
     *
     * @param inflater the inflater
     * @return the binding
     */
    @NonNull
    public static ModuleViewPdpSwiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate {@link ModuleViewPdpSwiBinding}.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent attach to the parent
     * @return the binding
     */
    @NonNull
    public static ModuleViewPdpSwiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for layout params. Adding the root is left to the flag
        // below, and a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.module_view_pdp_swi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the {@link ModuleViewPdpSwiBinding}.
     *
     * @param rootView the root view
     * @return the binding
     */
    @NonNull
    public static ModuleViewPdpSwiBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        // A failed lookup leaves id at that view's id and jumps past the return to the error
        // report. The first missing view is the one named.
        missingId: {
            // The container is the layout root itself. If the root is not a ConstraintLayout, this
            // cast throws ClassCastException rather than the missing-view error.
            ConstraintLayout swiContainer = (ConstraintLayout) rootView;

            id = R.id.swiHelpIcon;
            ImageView swiHelpIcon = rootView.findViewById(id);
            if (swiHelpIcon == null) {
                break missingId;
            }

            id = R.id.swiInformation;
            CustomFontTextView swiInformation = rootView.findViewById(id);
            if (swiInformation == null) {
                break missingId;
            }

            return new ModuleViewPdpSwiBinding((ConstraintLayout) rootView, swiContainer,
                swiHelpIcon, swiInformation);
        }
        // The numeric id is turned into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

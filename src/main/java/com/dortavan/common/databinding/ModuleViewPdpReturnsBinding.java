/*
 * Binds the module_view_pdp_returns layout, a ConstraintLayout root with four required children:
 * two CustomFontTextViews, an ImageView and a plain View. inflate creates the tree detached,
 * optionally adds it to a parent and passes it to bind. bind aliases the root and then finds the
 * four children in a fixed order. The first missing child ends the search and raises a
 * NullPointerException with its resource name.
 */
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

public final class ModuleViewPdpReturnsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind casts the root into it without a lookup.
     */
    @NonNull
    public final ConstraintLayout pdpReturnsLayout;

    @NonNull
    public final CustomFontTextView returnHeadline;

    /**
     * Typed as View, so any widget with this ID satisfies the lookup.
     */
    @NonNull
    public final View returnsBorder;

    @NonNull
    public final ImageView returnsChevron;

    @NonNull
    public final CustomFontTextView returnsMessaging;

    private ModuleViewPdpReturnsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout pdpReturnsLayout,
            @NonNull CustomFontTextView returnHeadline, @NonNull View returnsBorder,
            @NonNull ImageView returnsChevron, @NonNull CustomFontTextView returnsMessaging) {
        this.rootView = rootView;
        this.pdpReturnsLayout = pdpReturnsLayout;
        this.returnHeadline = returnHeadline;
        this.returnsBorder = returnsBorder;
        this.returnsChevron = returnsChevron;
        this.returnsMessaging = returnsMessaging;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleViewPdpReturnsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleViewPdpReturnsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false returns the root itself; addView throws if attachToParent is true and
        // parent is null.
        View root = inflater.inflate(R.layout.module_view_pdp_returns, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleViewPdpReturnsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // A root that is not a ConstraintLayout throws ClassCastException here, before any
            // child lookup.
            ConstraintLayout pdpReturnsLayout = (ConstraintLayout) rootView;

            id = R.id.returnHeadline;
            CustomFontTextView returnHeadline = rootView.findViewById(id);
            if (returnHeadline == null) {
                break missingId;
            }

            id = R.id.returnsBorder;
            // Because this field is a plain View, this lookup can only fail by returning null,
            // never by a class cast.
            View returnsBorder = rootView.findViewById(id);
            if (returnsBorder == null) {
                break missingId;
            }

            id = R.id.returnsChevron;
            ImageView returnsChevron = rootView.findViewById(id);
            if (returnsChevron == null) {
                break missingId;
            }

            id = R.id.returnsMessaging;
            CustomFontTextView returnsMessaging = rootView.findViewById(id);
            if (returnsMessaging == null) {
                break missingId;
            }

            return new ModuleViewPdpReturnsBinding((ConstraintLayout) rootView, pdpReturnsLayout,
                    returnHeadline, returnsBorder, returnsChevron, returnsMessaging);
        }
        // Example: if returnsChevron is absent but the two earlier views exist, id holds
        // R.id.returnsChevron. returnsMessaging is never searched, and the message names
        // package:id/returnsChevron.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

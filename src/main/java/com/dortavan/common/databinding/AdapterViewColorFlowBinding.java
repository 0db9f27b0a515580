/*
 * Wraps the color-flow cell, whose root is a FrameLayout holding a ConstraintLayout background,
 * two images and a plain View. bind looks up the four children in declared order and stops at the
 * first one absent, reporting it by resource name. Otherwise it wraps them with the root in a
 * binding whose getRoot hands the FrameLayout back.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.adapter_view_color_flow.
 */
public final class AdapterViewColorFlowBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ConstraintLayout colorSelectionBackground;
    @NonNull
    public final ImageView colorSelectionImage;
    @NonNull
    public final ImageView colorSelectionDisabled;
    /**
     * Typed as a plain View, so a view of any class with this id satisfies the lookup.
     */
    @NonNull
    public final View strikeThroughView;

    private AdapterViewColorFlowBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout colorSelectionBackground, @NonNull ImageView colorSelectionImage, @NonNull ImageView colorSelectionDisabled, @NonNull View strikeThroughView) {
        this.rootView = rootView;
        this.colorSelectionBackground = colorSelectionBackground;
        this.colorSelectionImage = colorSelectionImage;
        this.colorSelectionDisabled = colorSelectionDisabled;
        this.strikeThroughView = strikeThroughView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterViewColorFlowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterViewColorFlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; the view is attached below, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_view_color_flow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static AdapterViewColorFlowBinding bind(@NonNull View rootView) {
        // Tracks the lookup in progress, so that after a break it is the id reported.
        int id;
        missingId: {
            id = R.id.colorSelectionBackground;
            ConstraintLayout colorSelectionBackground = rootView.findViewById(id);
            if (colorSelectionBackground == null) {
                break missingId;
            }
            id = R.id.colorSelectionImage;
            ImageView colorSelectionImage = rootView.findViewById(id);
            if (colorSelectionImage == null) {
                break missingId;
            }
            id = R.id.colorSelectionDisabled;
            ImageView colorSelectionDisabled = rootView.findViewById(id);
            if (colorSelectionDisabled == null) {
                break missingId;
            }
            // This is the last lookup; reaching it means the three before it were all found.
            id = R.id.strikeThroughView;
            View strikeThroughView = rootView.findViewById(id);
            if (strikeThroughView == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a FrameLayout, or it throws
            // ClassCastException.
            return new AdapterViewColorFlowBinding((FrameLayout) rootView, colorSelectionBackground, colorSelectionImage, colorSelectionDisabled, strikeThroughView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name, for example one ending in
        // id/colorSelectionImage when that image is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

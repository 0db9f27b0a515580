/*
 * Wraps the size-flow cell, a FrameLayout root holding a ConstraintLayout background and a text
 * view. inflate builds the tree and passes it to bind. bind finds the two children in order and
 * either wraps them with the root, or throws a NullPointerException with the resource name of the
 * first one missing.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.adapter_view_size_flow.
 */
public final class AdapterViewSizeFlowBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * Looked up first, so when both children are absent this is the id reported.
     */
    @NonNull
    public final ConstraintLayout sizeFlowBackground;
    @NonNull
    public final TextView sizeFlowTextView;

    private AdapterViewSizeFlowBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout sizeFlowBackground, @NonNull TextView sizeFlowTextView) {
        this.rootView = rootView;
        this.sizeFlowBackground = sizeFlowBackground;
        this.sizeFlowTextView = sizeFlowTextView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterViewSizeFlowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterViewSizeFlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still takes layout params from the parent; the manual add
        // below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_view_size_flow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static AdapterViewSizeFlowBinding bind(@NonNull View rootView) {
        // Tracks the lookup in progress, so after a break it names the missing view.
        int id;
        missingId: {
            id = R.id.sizeFlowBackground;
            ConstraintLayout sizeFlowBackground = rootView.findViewById(id);
            if (sizeFlowBackground == null) {
                break missingId;
            }
            id = R.id.sizeFlowTextView;
            TextView sizeFlowTextView = rootView.findViewById(id);
            if (sizeFlowTextView == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a FrameLayout, or it throws
            // ClassCastException.
            return new AdapterViewSizeFlowBinding((FrameLayout) rootView, sizeFlowBackground, sizeFlowTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

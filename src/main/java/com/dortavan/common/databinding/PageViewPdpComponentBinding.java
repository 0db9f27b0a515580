/*
 * Binds the product detail component page, a FrameLayout root containing a NestedScrollView and a
 * LinearLayout. Both inflate overloads end in bind, which looks up pdpDetailView and then
 * pdpModuleContainer. It builds the binding only when both are found; otherwise it throws, naming
 * the first one missing.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.page_view_pdp_component.
 */
public final class PageViewPdpComponentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final NestedScrollView pdpDetailView;
    @NonNull
    public final LinearLayout pdpModuleContainer;

    private PageViewPdpComponentBinding(@NonNull FrameLayout rootView, @NonNull NestedScrollView pdpDetailView, @NonNull LinearLayout pdpModuleContainer) {
        this.rootView = rootView;
        this.pdpDetailView = pdpDetailView;
        this.pdpModuleContainer = pdpModuleContainer;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageViewPdpComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so no container supplies layout parameters and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageViewPdpComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches at this step, so the returned view is the layout root and not
        // the parent; the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.page_view_pdp_component, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static PageViewPdpComponentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.pdpDetailView;
            NestedScrollView pdpDetailView = rootView.findViewById(id);
            if (pdpDetailView == null) {
                break missingId;
            }
            id = R.id.pdpModuleContainer;
            LinearLayout pdpModuleContainer = rootView.findViewById(id);
            if (pdpModuleContainer == null) {
                break missingId;
            }
            // The cast runs only after both lookups succeed and throws ClassCastException if
            // rootView is not a FrameLayout.
            return new PageViewPdpComponentBinding((FrameLayout) rootView, pdpDetailView, pdpModuleContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

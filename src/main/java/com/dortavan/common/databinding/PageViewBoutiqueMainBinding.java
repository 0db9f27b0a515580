/*
 * Binds the boutique main page, a FrameLayout root with one RecyclerView. Each inflate overload
 * hands the new view to bind, which either returns the binding or throws a NullPointerException
 * carrying the resource name of the missing id.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.page_view_boutique_main.
 */
public final class PageViewBoutiqueMainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView boutiquesMainRecyclerView;

    private PageViewBoutiqueMainBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView boutiquesMainRecyclerView) {
        this.rootView = rootView;
        this.boutiquesMainRecyclerView = boutiquesMainRecyclerView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageViewBoutiqueMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so no container supplies layout parameters and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageViewBoutiqueMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches at this step, so the returned view is the layout root and not
        // the parent; the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.page_view_boutique_main, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static PageViewBoutiqueMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.boutiquesMainRecyclerView;
            RecyclerView boutiquesMainRecyclerView = rootView.findViewById(id);
            if (boutiquesMainRecyclerView == null) {
                break missingId;
            }
            // The cast throws ClassCastException if rootView is not a FrameLayout, even when the
            // RecyclerView was found.
            return new PageViewBoutiqueMainBinding((FrameLayout) rootView, boutiquesMainRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

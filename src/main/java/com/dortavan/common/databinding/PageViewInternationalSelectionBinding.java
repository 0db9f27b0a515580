/*
 * Binds the international selection page, a LinearLayout root holding a search input, a clear icon
 * and a RecyclerView of options. Both inflate overloads end in bind, which looks up the three
 * views in that order and stops at the first one that is absent. The exception then names that
 * view's resource, so if the input and the list are both missing, only the input is reported.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.page_view_international_selection.
 */
public final class PageViewInternationalSelectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText internationalSearchInput;
    @NonNull
    public final ImageView internationalSearchClear;
    @NonNull
    public final RecyclerView internationalOptionRecyclerView;

    private PageViewInternationalSelectionBinding(@NonNull LinearLayout rootView, @NonNull EditText internationalSearchInput, @NonNull ImageView internationalSearchClear, @NonNull RecyclerView internationalOptionRecyclerView) {
        this.rootView = rootView;
        this.internationalSearchInput = internationalSearchInput;
        this.internationalSearchClear = internationalSearchClear;
        this.internationalOptionRecyclerView = internationalOptionRecyclerView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageViewInternationalSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so no container supplies layout parameters and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageViewInternationalSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches at this step, so the returned view is the layout root and not
        // the parent; the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.page_view_international_selection, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static PageViewInternationalSelectionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.internationalSearchInput;
            // View.findViewById also tests the root itself, so a root carrying this id would be
            // returned here.
            EditText internationalSearchInput = rootView.findViewById(id);
            if (internationalSearchInput == null) {
                break missingId;
            }
            id = R.id.internationalSearchClear;
            ImageView internationalSearchClear = rootView.findViewById(id);
            if (internationalSearchClear == null) {
                break missingId;
            }
            id = R.id.internationalOptionRecyclerView;
            RecyclerView internationalOptionRecyclerView = rootView.findViewById(id);
            if (internationalOptionRecyclerView == null) {
                break missingId;
            }
            // The cast runs only after all three lookups succeed and throws ClassCastException if
            // rootView is not a LinearLayout.
            return new PageViewInternationalSelectionBinding((LinearLayout) rootView, internationalSearchInput, internationalSearchClear, internationalOptionRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

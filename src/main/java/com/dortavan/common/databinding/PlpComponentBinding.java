/*
 * Binds the product listing component, a LinearLayout root with an app bar, a title, a sort
 * spinner, a filter button with its icon and count badge, item count texts and three
 * RecyclerViews. Both inflate overloads end in bind, which looks up eleven views in a fixed order
 * and throws, naming the first one that is absent. Once the binding is built, every public field
 * is non-null, so screens can attach listeners and adapters straight away.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;
import com.dortavan.common.widget.NumberBadge;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A view binding of R.layout.plp_component.
 */
public final class PlpComponentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppBarLayout plpAppBar;
    @NonNull
    public final TextView plpTitle;
    @NonNull
    public final Spinner sortSpinner;
    /**
     * Held as a LinearLayout, so the generic findViewById result in bind is cast to that type and
     * throws ClassCastException if the view with this id is another class.
     */
    @NonNull
    public final LinearLayout filterButton;
    @NonNull
    public final ImageView filterIcon;
    @NonNull
    public final NumberBadge filterCount;
    @NonNull
    public final TextView itemCount;
    @NonNull
    public final TextView itemText;
    @NonNull
    public final RecyclerView categoriesRecyclerView;
    @NonNull
    public final RecyclerView selectedCategoriesRecyclerView;
    @NonNull
    public final RecyclerView plpRecyclerView;

    private PlpComponentBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout plpAppBar, @NonNull TextView plpTitle, @NonNull Spinner sortSpinner, @NonNull LinearLayout filterButton, @NonNull ImageView filterIcon, @NonNull NumberBadge filterCount, @NonNull TextView itemCount, @NonNull TextView itemText, @NonNull RecyclerView categoriesRecyclerView, @NonNull RecyclerView selectedCategoriesRecyclerView, @NonNull RecyclerView plpRecyclerView) {
        this.rootView = rootView;
        this.plpAppBar = plpAppBar;
        this.plpTitle = plpTitle;
        this.sortSpinner = sortSpinner;
        this.filterButton = filterButton;
        this.filterIcon = filterIcon;
        this.filterCount = filterCount;
        this.itemCount = itemCount;
        this.itemText = itemText;
        this.categoriesRecyclerView = categoriesRecyclerView;
        this.selectedCategoriesRecyclerView = selectedCategoriesRecyclerView;
        this.plpRecyclerView = plpRecyclerView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlpComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so no container supplies layout parameters and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlpComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches at this step, so the returned view is the layout root and not
        // the parent; the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.plp_component, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static PlpComponentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.plpAppBar;
            // View.findViewById also tests the root itself, so a root carrying this id would be
            // returned here.
            AppBarLayout plpAppBar = rootView.findViewById(id);
            if (plpAppBar == null) {
                break missingId;
            }
            id = R.id.plpTitle;
            TextView plpTitle = rootView.findViewById(id);
            if (plpTitle == null) {
                break missingId;
            }
            id = R.id.sortSpinner;
            Spinner sortSpinner = rootView.findViewById(id);
            if (sortSpinner == null) {
                break missingId;
            }
            id = R.id.filterButton;
            LinearLayout filterButton = rootView.findViewById(id);
            if (filterButton == null) {
                break missingId;
            }
            id = R.id.filterIcon;
            ImageView filterIcon = rootView.findViewById(id);
            if (filterIcon == null) {
                break missingId;
            }
            id = R.id.filterCount;
            NumberBadge filterCount = rootView.findViewById(id);
            if (filterCount == null) {
                break missingId;
            }
            id = R.id.itemCount;
            TextView itemCount = rootView.findViewById(id);
            if (itemCount == null) {
                break missingId;
            }
            id = R.id.itemText;
            TextView itemText = rootView.findViewById(id);
            if (itemText == null) {
                break missingId;
            }
            id = R.id.categoriesRecyclerView;
            RecyclerView categoriesRecyclerView = rootView.findViewById(id);
            if (categoriesRecyclerView == null) {
                break missingId;
            }
            id = R.id.selectedCategoriesRecyclerView;
            // The two category lists are matched only by id, so swapping categoriesRecyclerView
            // and selectedCategoriesRecyclerView in the layout would swap the fields with no
            // error.
            RecyclerView selectedCategoriesRecyclerView = rootView.findViewById(id);
            if (selectedCategoriesRecyclerView == null) {
                break missingId;
            }
            id = R.id.plpRecyclerView;
            RecyclerView plpRecyclerView = rootView.findViewById(id);
            if (plpRecyclerView == null) {
                break missingId;
            }
            // The cast runs only after all eleven lookups succeed, so a wrong root that also lacks
            // children reports the missing child; a wrong root with every child present throws
            // ClassCastException here.
            return new PlpComponentBinding((LinearLayout) rootView, plpAppBar, plpTitle, sortSpinner, filterButton, filterIcon, filterCount, itemCount, itemText, categoriesRecyclerView, selectedCategoriesRecyclerView, plpRecyclerView);
        }
        // The resource name comes back in package:type/entry form, identifying the view by its
        // layout id.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown although nothing null was dereferenced, so code
        // catching that type also catches this missing-view case.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

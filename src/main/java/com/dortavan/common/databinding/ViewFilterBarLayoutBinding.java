package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * A view binding.
 */
public final class ViewFilterBarLayoutBinding implements ViewBinding {
    /**
     * A linear layout.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * A recycler view.
     */
    @NonNull
    public final RecyclerView categoriesRecyclerView;
    /**
     * A linear layout.
     */
    @NonNull
    public final LinearLayout filterBar;
    /**
     * A linear layout.
     */
    @NonNull
    public final LinearLayout filterButton;
    /**
     * An image view.
     */
    @NonNull
    public final ImageView filterIconOff;
    /**
     * An image view.
     */
    @NonNull
    public final ImageView filterIconOn;
    /**
     * A custom font text view.
     */
    @NonNull
    public final CustomFontTextView filterText;
    /**
     * A custom font text view.
     */
    @NonNull
    public final CustomFontTextView itemCount;
    /**
     * A custom font text view.
     */
    @NonNull
    public final CustomFontTextView items;
    /**
     * A frame layout.
     */
    @NonNull
    public final FrameLayout selectedCategoriesContainer;
    /**
     * A recycler view.
     */
    @NonNull
    public final RecyclerView selectedCategoriesRecyclerView;
    /**
     * A sort spinner.
     */
    @NonNull
    public final Spinner sortSpinner;
    /**
     * A private constructor of {@link ViewFilterBarLayoutBinding}.
     *
     * @param rootView the root view
     * @param categoriesRecyclerView the categories recycler view
     * @param filterBar the filter bar
     * @param filterButton the filter button
     * @param filterIconOff the off icon
     * @param filterIconOn the on icon
     * @param filterText the title
     * @param itemCount the count
     * @param items the items text view
     * @param selectedCategoriesContainer the selected categories container
     * @param selectedCategoriesRecyclerView the selected categories recycler view
     * @param sortSpinner the spinner
     */
    private ViewFilterBarLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView categoriesRecyclerView, @NonNull LinearLayout filterBar,
            @NonNull LinearLayout filterButton, @NonNull ImageView filterIconOff,
            @NonNull ImageView filterIconOn, @NonNull CustomFontTextView filterText,
            @NonNull CustomFontTextView itemCount, @NonNull CustomFontTextView items,
            @NonNull FrameLayout selectedCategoriesContainer,
            @NonNull RecyclerView selectedCategoriesRecyclerView, @NonNull Spinner sortSpinner) {
        // Only bind calls this constructor, so every view has passed its null check. filterBar and
        // rootView are the same view.
        this.rootView = rootView;
        this.categoriesRecyclerView = categoriesRecyclerView;
        this.filterBar = filterBar;
        this.filterButton = filterButton;
        this.filterIconOff = filterIconOff;
        this.filterIconOn = filterIconOn;
        this.filterText = filterText;
        this.itemCount = itemCount;
        this.items = items;
        this.selectedCategoriesContainer = selectedCategoriesContainer;
        this.selectedCategoriesRecyclerView = selectedCategoriesRecyclerView;
        this.sortSpinner = sortSpinner;
    }

    /**
     * Gets the root.
     *
     * @return the view
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        // This is the inflated root, a LinearLayout that is also filterBar. Callers add this view
        // to their hierarchy.
        return rootView;
    }

    /**
     * Inflate {@link ViewFilterBarLayoutBinding} view.
     *
     * @param inflater the inflater
     * @return the binding
     */
    @NonNull
    public static ViewFilterBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from its layout_ attributes until the
        // container it is added to supplies them.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate {@link ViewFilterBarLayoutBinding} view.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent attach to the parent
     * @return the binding
     */
    @NonNull
    public static ViewFilterBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false here, and the root is attached below only when asked.
        // attachToParent set to true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.view_filter_bar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind view to {@link ViewFilterBarLayoutBinding}.
     *
     * @param rootView the root view
     * @return the binding
     */
    @NonNull
    public static ViewFilterBarLayoutBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        // Lookups run in field order. A failed lookup leaves id at that view's id and breaks out,
        // so the exception names the first missing view and later views go unchecked.
        missingId: {
            // Ids in this layout are snake_case while the fields are camelCase. Renaming an id in
            // the layout changes the constant here.
            id = R.id.categories_recycler_view;
            RecyclerView categoriesRecyclerView = rootView.findViewById(id);
            if (categoriesRecyclerView == null) {
                break missingId;
            }

            // filterBar is the layout root itself, so no lookup is made and id keeps its last
            // value. A root that is not a LinearLayout throws ClassCastException here.
            LinearLayout filterBar = (LinearLayout) rootView;

            id = R.id.filter_button;
            // Each assignment casts the lookup result to the field's type. A view of another class
            // at that id throws ClassCastException rather than reaching the null check.
            LinearLayout filterButton = rootView.findViewById(id);
            if (filterButton == null) {
                break missingId;
            }

            id = R.id.filter_icon_off;
            ImageView filterIconOff = rootView.findViewById(id);
            if (filterIconOff == null) {
                break missingId;
            }

            id = R.id.filter_icon_on;
            ImageView filterIconOn = rootView.findViewById(id);
            if (filterIconOn == null) {
                break missingId;
            }

            id = R.id.filter_text;
            CustomFontTextView filterText = rootView.findViewById(id);
            if (filterText == null) {
                break missingId;
            }

            id = R.id.item_count;
            CustomFontTextView itemCount = rootView.findViewById(id);
            if (itemCount == null) {
                break missingId;
            }

            // items and item_count are separate required views; a missing one fails the whole
            // bind.
            id = R.id.items;
            CustomFontTextView items = rootView.findViewById(id);
            if (items == null) {
                break missingId;
            }

            id = R.id.selected_categories_container;
            FrameLayout selectedCategoriesContainer = rootView.findViewById(id);
            if (selectedCategoriesContainer == null) {
                break missingId;
            }

            // Both recycler views are required. selected_categories_recycler_view is looked up
            // apart from its container selected_categories_container.
            id = R.id.selected_categories_recycler_view;
            RecyclerView selectedCategoriesRecyclerView = rootView.findViewById(id);
            if (selectedCategoriesRecyclerView == null) {
                break missingId;
            }

            id = R.id.sort_spinner;
            Spinner sortSpinner = rootView.findViewById(id);
            if (sortSpinner == null) {
                break missingId;
            }

            // rootView is cast again for the root field, so it and filterBar are the same object.
            return new ViewFilterBarLayoutBinding((LinearLayout) rootView, categoriesRecyclerView,
                filterBar, filterButton, filterIconOff, filterIconOn, filterText, itemCount, items,
                selectedCategoriesContainer, selectedCategoriesRecyclerView, sortSpinner);
        }
        // getResourceName gives the readable name of the first missing id. It throws
        // Resources.NotFoundException for an id not in the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

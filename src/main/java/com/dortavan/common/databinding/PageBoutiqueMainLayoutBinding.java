/*
 * Binds a LinearLayout-rooted layout holding a TabLayout from the Material library, a plain View
 * and the app's RggViewPager. inflate builds the tree and passes its root to bind. bind looks the
 * three views up by id in order and returns a binding, or throws naming the first id it could not
 * resolve. No wiring between the tab layout and the pager happens here; the binding only finds
 * them.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;
import com.dortavan.common.widget.RggViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * A view binding of R.layout.page_boutique_main_layout.
 */
public final class PageBoutiqueMainLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TabLayout topLevelEventsTab;
    /**
     * Typed only as View, so any widget class under this id satisfies the lookup; being present is
     * the only requirement.
     */
    @NonNull
    public final View topLevelEventsHorizontalLine;
    /**
     * Typed as RggViewPager; a different class under this id makes the assignment in bind throw
     * ClassCastException.
     */
    @NonNull
    public final RggViewPager boutiquesMailPager;

    /**
     * Private and called only from bind after all three lookups succeed, so every field is
     * non-null.
     */
    private PageBoutiqueMainLayoutBinding(@NonNull LinearLayout rootView, @NonNull TabLayout topLevelEventsTab, @NonNull View topLevelEventsHorizontalLine, @NonNull RggViewPager boutiquesMailPager) {
        this.rootView = rootView;
        this.topLevelEventsTab = topLevelEventsTab;
        this.topLevelEventsHorizontalLine = topLevelEventsHorizontalLine;
        this.boutiquesMailPager = boutiquesMailPager;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageBoutiqueMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageBoutiqueMainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the returned view is this layout's root, which bind
        // casts; a given parent only lends layout params.
        View root = inflater.inflate(R.layout.page_boutique_main_layout, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static PageBoutiqueMainLayoutBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the missing view.
        int id;
        missingId: {
            id = R.id.topLevelEventsTab;
            TabLayout topLevelEventsTab = rootView.findViewById(id);
            if (topLevelEventsTab == null) {
                break missingId;
            }
            id = R.id.topLevelEventsHorizontalLine;
            View topLevelEventsHorizontalLine = rootView.findViewById(id);
            if (topLevelEventsHorizontalLine == null) {
                break missingId;
            }
            // Last lookup; reaching the return below means all three views were found.
            id = R.id.boutiquesMailPager;
            RggViewPager boutiquesMailPager = rootView.findViewById(id);
            if (boutiquesMailPager == null) {
                break missingId;
            }
            // The cast assumes a LinearLayout root; another root class throws ClassCastException
            // here.
            return new PageBoutiqueMainLayoutBinding((LinearLayout) rootView, topLevelEventsTab, topLevelEventsHorizontalLine, boutiquesMailPager);
        }
        // Example: if the tab layout is missing, id is R.id.topLevelEventsTab and its resource
        // name goes into the message, with the other two never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

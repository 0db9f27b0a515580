/*
 * Holds the inflated product group list layout with its grid view and list view, so callers reach
 * those children through typed fields instead of repeated lookups. Both inflate overloads end in
 * bind, which looks up each child by id in a fixed order and builds the binding only when every
 * one is found; otherwise it throws and names the first id that was missing.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.product_group_list.
 */
public final class ProductGroupListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final GridView productGroupGridview;
    @NonNull
    public final ListView productGroupTextListview;

    private ProductGroupListBinding(@NonNull LinearLayout rootView, @NonNull GridView productGroupGridview, @NonNull ListView productGroupTextListview) {
        this.rootView = rootView;
        this.productGroupGridview = productGroupGridview;
        this.productGroupTextListview = productGroupTextListview;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductGroupListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductGroupListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here because attachToParent is passed as
        // false. Attaching is done separately below, and when attachToParent is true the parent
        // must not be null.
        View root = inflater.inflate(R.layout.product_group_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static ProductGroupListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.product_group_gridview;
            // View.findViewById also checks the root itself before searching its descendants.
            GridView productGroupGridview = rootView.findViewById(id);
            if (productGroupGridview == null) {
                break missingId;
            }
            id = R.id.product_group_text_listview;
            ListView productGroupTextListview = rootView.findViewById(id);
            if (productGroupTextListview == null) {
                break missingId;
            }
            // The root must be a LinearLayout; any other root type makes this cast throw
            // ClassCastException.
            return new ProductGroupListBinding((LinearLayout) rootView, productGroupGridview, productGroupTextListview);
        }
        // id still holds the lookup that failed. For example, if the list view is absent, the
        // message carries the full resource name of product_group_text_listview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

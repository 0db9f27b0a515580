/*
 * Binds a layout holding a title text view and a RecyclerView under a LinearLayout root. Callers
 * either inflate, which builds the tree and hands its root to bind, or call bind on a root they
 * already have. bind returns a binding only when both children are found, and throws naming the
 * first one that is not.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.module_view_pdp_similar_products.
 */
public final class ModuleViewPdpSimilarProductsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView similarProductsTitle;
    @NonNull
    public final RecyclerView similarProductsRecyclerView;

    /**
     * Reached only from bind after both lookups succeed, so neither field can be null.
     */
    private ModuleViewPdpSimilarProductsBinding(@NonNull LinearLayout rootView, @NonNull TextView similarProductsTitle, @NonNull RecyclerView similarProductsRecyclerView) {
        this.rootView = rootView;
        this.similarProductsTitle = similarProductsTitle;
        this.similarProductsRecyclerView = similarProductsRecyclerView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleViewPdpSimilarProductsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleViewPdpSimilarProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the return value is the new root that bind expects, even
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.module_view_pdp_similar_products, parent, false);
        if (attachToParent) {
            // parent must not be null here; addView is called on it with no check.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static ModuleViewPdpSimilarProductsBinding bind(@NonNull View rootView) {
        // Last id assigned before a failed lookup; the code after the block reads it to name the
        // view.
        int id;
        missingId: {
            id = R.id.similarProductsTitle;
            TextView similarProductsTitle = rootView.findViewById(id);
            if (similarProductsTitle == null) {
                break missingId;
            }
            // Checked after the title, so if both are missing, the title's id is the one reported.
            id = R.id.similarProductsRecyclerView;
            RecyclerView similarProductsRecyclerView = rootView.findViewById(id);
            if (similarProductsRecyclerView == null) {
                break missingId;
            }
            // Casting rootView to LinearLayout throws ClassCastException if the layout root is any
            // other class.
            return new ModuleViewPdpSimilarProductsBinding((LinearLayout) rootView, similarProductsTitle, similarProductsRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

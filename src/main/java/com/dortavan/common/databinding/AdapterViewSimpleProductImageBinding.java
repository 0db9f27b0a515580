/*
 * Wraps the product-image cell, a ConstraintLayout root holding one ImageView. inflate builds the
 * tree and passes it to bind, which either wraps the root and the image or throws naming the
 * missing image id.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.adapter_view_simple_product_image.
 */
public final class AdapterViewSimpleProductImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * The only child view bind requires.
     */
    @NonNull
    public final ImageView productImageView;

    private AdapterViewSimpleProductImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView productImageView) {
        this.rootView = rootView;
        this.productImageView = productImageView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterViewSimpleProductImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterViewSimpleProductImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; when attachToParent is true the view is added
        // below, so parent must then be non-null.
        View root = inflater.inflate(R.layout.adapter_view_simple_product_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static AdapterViewSimpleProductImageBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the error after a break names it.
        int id;
        missingId: {
            id = R.id.productImageView;
            ImageView productImageView = rootView.findViewById(id);
            if (productImageView == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a ConstraintLayout, or it throws
            // ClassCastException.
            return new AdapterViewSimpleProductImageBinding((ConstraintLayout) rootView, productImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

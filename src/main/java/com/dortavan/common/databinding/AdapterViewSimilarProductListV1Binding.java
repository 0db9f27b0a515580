/*
 * Binds the adapter_view_similar_product_list_v1 layout, whose LinearLayout root holds one
 * required image view. inflate builds the tree detached, optionally adds it to a parent, then
 * calls bind. bind exposes the root both through getRoot and as similarProductListContainer, and
 * looks up the image by ID.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;

public final class AdapterViewSimilarProductListV1Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as the root; bind casts the root into this field rather than searching for it.
     */
    @NonNull
    public final LinearLayout similarProductListContainer;

    @NonNull
    public final ImageView similarProductListImageView;

    private AdapterViewSimilarProductListV1Binding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout similarProductListContainer,
            @NonNull ImageView similarProductListImageView) {
        this.rootView = rootView;
        this.similarProductListContainer = similarProductListContainer;
        this.similarProductListImageView = similarProductListImageView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterViewSimilarProductListV1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterViewSimilarProductListV1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false makes the inflater return the root itself; addView throws if attachToParent
        // is true with a null parent.
        View root = inflater.inflate(R.layout.adapter_view_similar_product_list_v1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterViewSimilarProductListV1Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Casting first means a root that is not a LinearLayout fails with ClassCastException
            // before the image lookup.
            LinearLayout similarProductListContainer = (LinearLayout) rootView;

            id = R.id.similar_product_list_image_view;
            ImageView similarProductListImageView = rootView.findViewById(id);
            if (similarProductListImageView == null) {
                break missingId;
            }

            return new AdapterViewSimilarProductListV1Binding((LinearLayout) rootView,
                    similarProductListContainer, similarProductListImageView);
        }
        // id can only be similar_product_list_image_view here, since it is the sole lookup;
        // getResourceName gives its package:id/ form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

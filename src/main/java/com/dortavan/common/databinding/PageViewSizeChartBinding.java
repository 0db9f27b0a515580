/*
 * Binds the size chart page, a FrameLayout root with one ImageView. Each inflate overload hands
 * the new view to bind, which either returns the binding or throws a NullPointerException naming
 * the missing id.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.page_view_size_chart.
 */
public final class PageViewSizeChartBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView sizeChartImage;

    private PageViewSizeChartBinding(@NonNull FrameLayout rootView, @NonNull ImageView sizeChartImage) {
        this.rootView = rootView;
        this.sizeChartImage = sizeChartImage;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageViewSizeChartBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so no container supplies layout parameters and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageViewSizeChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches at this step, so the returned view is the layout root and not
        // the parent; the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.page_view_size_chart, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static PageViewSizeChartBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.sizeChartImage;
            ImageView sizeChartImage = rootView.findViewById(id);
            if (sizeChartImage == null) {
                break missingId;
            }
            // The cast throws ClassCastException if rootView is not a FrameLayout, even when the
            // ImageView was found.
            return new PageViewSizeChartBinding((FrameLayout) rootView, sizeChartImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

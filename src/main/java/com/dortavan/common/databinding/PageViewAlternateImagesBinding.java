/*
 * Binds the alternate-images page, a LinearLayout root with a PhotoViewViewPager and a
 * LinePageIndicator. Both inflate overloads end in bind, which looks up the pager and then the
 * indicator, and builds the binding only when both exist. If both are missing, the thrown
 * exception names only the pager, because it is checked first.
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
import com.dortavan.common.lib.views.LinePageIndicator;
import com.dortavan.common.lib.views.PhotoViewViewPager;

/**
 * A view binding of R.layout.page_view_alternate_images.
 */
public final class PageViewAlternateImagesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final PhotoViewViewPager productImagesViewPager;
    @NonNull
    public final LinePageIndicator imageDetailDotIndicator;

    private PageViewAlternateImagesBinding(@NonNull LinearLayout rootView, @NonNull PhotoViewViewPager productImagesViewPager, @NonNull LinePageIndicator imageDetailDotIndicator) {
        this.rootView = rootView;
        this.productImagesViewPager = productImagesViewPager;
        this.imageDetailDotIndicator = imageDetailDotIndicator;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageViewAlternateImagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageViewAlternateImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches at this step, so the returned view is the layout root and not
        // the parent; the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.page_view_alternate_images, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static PageViewAlternateImagesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.productImagesViewPager;
            // View.findViewById also tests the root itself, so a root carrying this id would be
            // returned here.
            PhotoViewViewPager productImagesViewPager = rootView.findViewById(id);
            if (productImagesViewPager == null) {
                break missingId;
            }
            id = R.id.imageDetailDotIndicator;
            LinePageIndicator imageDetailDotIndicator = rootView.findViewById(id);
            if (imageDetailDotIndicator == null) {
                break missingId;
            }
            // The cast runs only after both lookups succeed and throws ClassCastException if
            // rootView is not a LinearLayout.
            return new PageViewAlternateImagesBinding((LinearLayout) rootView, productImagesViewPager, imageDetailDotIndicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

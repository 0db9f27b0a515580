/*
 * Wraps an inflated module_view_pdp_images tree in a holder of its FrameLayout root, the
 * ViewPager2 imageDetailViewPager, the TabLayout imageDetailDotIndicator and the ImageView
 * imageShareIcon. Both inflate overloads end in bind, which resolves the three ids in that order,
 * and the first one not found is named in the thrown exception. The pager and the tab row are
 * stored side by side, and this class does not connect them.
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
import androidx.viewpager2.widget.ViewPager2;
import com.dortavan.common.R;
import com.google.android.material.tabs.TabLayout;

/**
 * A view binding of R.layout.module_view_pdp_images.
 */
public final class ModuleViewPdpImagesBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ViewPager2 imageDetailViewPager;
    @NonNull
    public final TabLayout imageDetailDotIndicator;
    @NonNull
    public final ImageView imageShareIcon;

    private ModuleViewPdpImagesBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 imageDetailViewPager, @NonNull TabLayout imageDetailDotIndicator, @NonNull ImageView imageShareIcon) {
        this.rootView = rootView;
        this.imageDetailViewPager = imageDetailViewPager;
        this.imageDetailDotIndicator = imageDetailDotIndicator;
        this.imageShareIcon = imageShareIcon;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleViewPdpImagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleViewPdpImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params for that
        // parent without attaching it.
        View root = inflater.inflate(R.layout.module_view_pdp_images, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static ModuleViewPdpImagesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imageDetailViewPager;
            ViewPager2 imageDetailViewPager = rootView.findViewById(id);
            if (imageDetailViewPager == null) {
                break missingId;
            }
            // Looked up only once the pager was found, so an error naming the indicator means the
            // pager is present.
            id = R.id.imageDetailDotIndicator;
            TabLayout imageDetailDotIndicator = rootView.findViewById(id);
            if (imageDetailDotIndicator == null) {
                break missingId;
            }
            // Last lookup: if it is null, id holds R.id.imageShareIcon and the message names it.
            id = R.id.imageShareIcon;
            ImageView imageShareIcon = rootView.findViewById(id);
            if (imageShareIcon == null) {
                break missingId;
            }
            // The cast requires the layout root to be a FrameLayout.
            return new ModuleViewPdpImagesBinding((FrameLayout) rootView, imageDetailViewPager, imageDetailDotIndicator, imageShareIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

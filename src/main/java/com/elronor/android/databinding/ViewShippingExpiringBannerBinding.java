/*
 * Binds the shipping-expiring banner layout, a RelativeLayout root holding a banner text view and
 * a close image. The inflate overloads inflate the layout and pass the root to bind. bind looks up
 * the text view and then the close button, and constructs the binding only when both are found. If
 * either is missing, it throws a NullPointerException naming that ID.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class ViewShippingExpiringBannerBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final CustomFontTextView shippingExpiringBannerTextview;

    public final ImageView shippingExpiringCloseButton;

    private ViewShippingExpiringBannerBinding(RelativeLayout rootView,
            CustomFontTextView shippingExpiringBannerTextview,
            ImageView shippingExpiringCloseButton) {
        this.rootView = rootView;
        this.shippingExpiringBannerTextview = shippingExpiringBannerTextview;
        this.shippingExpiringCloseButton = shippingExpiringCloseButton;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ViewShippingExpiringBannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewShippingExpiringBannerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_shipping_expiring_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is set before each lookup, so a null result leaves it naming the missing view. For
     * example, if the text view is found but the close button is not, id is
     * R.id.shipping_expiring_close_button when the throw runs.
     */
    public static ViewShippingExpiringBannerBinding bind(View view) {
        int id = R.id.shipping_expiring_banner_textview;
        CustomFontTextView shippingExpiringBannerTextview = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
        if (shippingExpiringBannerTextview != null) {
            id = R.id.shipping_expiring_close_button;
            ImageView shippingExpiringCloseButton = (ImageView) ViewBindings.findChildViewById(view, id);
            if (shippingExpiringCloseButton != null) {
                // The root is cast to RelativeLayout only after both children are found.
                return new ViewShippingExpiringBannerBinding((RelativeLayout)view, shippingExpiringBannerTextview, shippingExpiringCloseButton);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

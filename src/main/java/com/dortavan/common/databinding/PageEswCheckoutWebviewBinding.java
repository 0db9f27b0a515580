/*
 * Wraps the checkout page layout, whose root is a FrameLayout holding a WebView, and exposes both
 * as typed references. Both inflate overloads end in bind, which looks up the WebView once and
 * then builds the instance. A caller that already has the inflated view can call bind directly.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.page_esw_checkout_webview.
 */
public final class PageEswCheckoutWebviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * Found with View.findViewById, which also tests the root itself, so a root carrying this id
     * would be returned here.
     */
    @NonNull
    public final WebView checkoutWebView;

    private PageEswCheckoutWebviewBinding(@NonNull FrameLayout rootView, @NonNull WebView checkoutWebView) {
        this.rootView = rootView;
        this.checkoutWebView = checkoutWebView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PageEswCheckoutWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageEswCheckoutWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches at this step, so the returned view is the layout root and not
        // the parent; the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.page_esw_checkout_webview, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static PageEswCheckoutWebviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.checkoutWebView;
            WebView checkoutWebView = rootView.findViewById(id);
            if (checkoutWebView == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the supplied root is not a FrameLayout, for
            // example when a view from another layout is passed in.
            return new PageEswCheckoutWebviewBinding((FrameLayout) rootView, checkoutWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps an inflated module_view_pdp_collapsible_webview tree in a holder of its FrameLayout root
 * and the WebView detailsContentWebView. Both inflate overloads end in bind, which finds the
 * WebView under the root or throws naming its id.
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
 * A view binding of R.layout.module_view_pdp_collapsible_webview.
 */
public final class ModuleViewPdpCollapsibleWebviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * The binding stores the WebView as found and configures nothing on it.
     */
    @NonNull
    public final WebView detailsContentWebView;

    private ModuleViewPdpCollapsibleWebviewBinding(@NonNull FrameLayout rootView, @NonNull WebView detailsContentWebView) {
        this.rootView = rootView;
        this.detailsContentWebView = detailsContentWebView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleViewPdpCollapsibleWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without container layout params and left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleViewPdpCollapsibleWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false here plus the addView below means root is the inflated FrameLayout, never parent,
        // when it reaches bind.
        View root = inflater.inflate(R.layout.module_view_pdp_collapsible_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static ModuleViewPdpCollapsibleWebviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.detailsContentWebView;
            WebView detailsContentWebView = rootView.findViewById(id);
            if (detailsContentWebView == null) {
                break missingId;
            }
            // Reached only when the WebView was found; the cast needs a FrameLayout root.
            return new ModuleViewPdpCollapsibleWebviewBinding((FrameLayout) rootView, detailsContentWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

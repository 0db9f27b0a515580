/*
 * Binds the module_view_pdp_details layout, a ConstraintLayout root holding one required WebView,
 * to a typed field. inflate creates the tree detached, optionally adds it to a parent and calls
 * bind. bind finds the WebView by ID before building the binding, and otherwise throws a
 * NullPointerException naming the ID.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;

public final class ModuleViewPdpDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WebView detailsContentWebView;

    private ModuleViewPdpDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull WebView detailsContentWebView) {
        this.rootView = rootView;
        this.detailsContentWebView = detailsContentWebView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleViewPdpDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleViewPdpDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false returns the root itself; a null parent with attachToParent true fails at
        // addView.
        View root = inflater.inflate(R.layout.module_view_pdp_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleViewPdpDetailsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This is the only lookup, so after a break id always holds this value and the message
            // names detailsContentWebView.
            id = R.id.detailsContentWebView;
            WebView detailsContentWebView = rootView.findViewById(id);
            if (detailsContentWebView == null) {
                break missingId;
            }

            // The root cast runs only after the WebView is found, so a root of the wrong type
            // throws ClassCastException here rather than earlier.
            return new ModuleViewPdpDetailsBinding((ConstraintLayout) rootView,
                    detailsContentWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

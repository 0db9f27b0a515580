/*
 * Inflates or wraps the adapter_view_dev_console_filters layout, whose root must be a
 * RecyclerView, and exposes that root through getRoot. Both inflate overloads end in bind, which
 * only checks for null and casts, because this layout has no child views looked up by ID.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;

public final class AdapterViewDevConsoleFiltersBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    private AdapterViewDevConsoleFiltersBinding(@NonNull RecyclerView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterViewDevConsoleFiltersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterViewDevConsoleFiltersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes the call return the layout root instead of the
        // parent. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.adapter_view_dev_console_filters, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterViewDevConsoleFiltersBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new AdapterViewDevConsoleFiltersBinding((RecyclerView) rootView);
    }
}

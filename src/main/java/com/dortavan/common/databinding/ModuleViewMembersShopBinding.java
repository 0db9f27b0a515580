/*
 * Inflates or wraps the module_view_members_shop layout, whose root must be a ConstraintLayout,
 * and exposes only that root. Both inflate overloads end in bind, which checks for null and casts,
 * because no child views are looked up by ID.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;

public final class ModuleViewMembersShopBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ModuleViewMembersShopBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleViewMembersShopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleViewMembersShopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so the call returns it rather than the parent. addView
        // attaches it afterwards and throws if attachToParent is true with a null parent.
        View root = inflater.inflate(R.layout.module_view_members_shop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleViewMembersShopBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ModuleViewMembersShopBinding((ConstraintLayout) rootView);
    }
}

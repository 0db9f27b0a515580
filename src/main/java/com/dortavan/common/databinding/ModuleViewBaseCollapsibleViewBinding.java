/*
 * Wraps an inflated module_view_base_collapsible_view tree in a holder of its LinearLayout root,
 * the tappableHeader LinearLayout, the moduleTitle TextView, the moduleArrow ImageView and the
 * ViewStub moduleContents. Both inflate overloads end in bind, which resolves the four ids in that
 * order and throws naming the first that is absent. The holder wires no click or collapse
 * behaviour itself.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.module_view_base_collapsible_view.
 */
public final class ModuleViewBaseCollapsibleViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout tappableHeader;
    @NonNull
    public final TextView moduleTitle;
    @NonNull
    public final ImageView moduleArrow;
    /**
     * Held as the stub, not its content; once ViewStub.inflate runs the stub leaves the view tree,
     * and its content is reached through what inflate returns.
     */
    @NonNull
    public final ViewStub moduleContents;

    private ModuleViewBaseCollapsibleViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tappableHeader, @NonNull TextView moduleTitle, @NonNull ImageView moduleArrow, @NonNull ViewStub moduleContents) {
        this.rootView = rootView;
        this.tappableHeader = tappableHeader;
        this.moduleTitle = moduleTitle;
        this.moduleArrow = moduleArrow;
        this.moduleContents = moduleContents;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleViewBaseCollapsibleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleViewBaseCollapsibleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attachment happens below so root stays the inflated
        // LinearLayout.
        View root = inflater.inflate(R.layout.module_view_base_collapsible_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static ModuleViewBaseCollapsibleViewBinding bind(@NonNull View rootView) {
        // id tracks the lookup underway so that, after a break, the message names the view that
        // was missing.
        int id;
        missingId: {
            id = R.id.tappableHeader;
            LinearLayout tappableHeader = rootView.findViewById(id);
            if (tappableHeader == null) {
                break missingId;
            }
            id = R.id.moduleTitle;
            TextView moduleTitle = rootView.findViewById(id);
            if (moduleTitle == null) {
                break missingId;
            }
            id = R.id.moduleArrow;
            ImageView moduleArrow = rootView.findViewById(id);
            if (moduleArrow == null) {
                break missingId;
            }
            // bind has to run before the stub is inflated, because an inflated ViewStub is removed
            // from its parent and this lookup could then fail.
            id = R.id.moduleContents;
            ViewStub moduleContents = rootView.findViewById(id);
            if (moduleContents == null) {
                break missingId;
            }
            // Every lookup passed; the cast needs a LinearLayout root.
            return new ModuleViewBaseCollapsibleViewBinding((LinearLayout) rootView, tappableHeader, moduleTitle, moduleArrow, moduleContents);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

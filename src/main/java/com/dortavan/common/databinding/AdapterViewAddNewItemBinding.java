/*
 * Wraps the one-label row layout. inflate builds the view tree and hands it to bind, which finds
 * the label and pairs it with the root, or throws naming the id it could not find.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.adapter_view_add_new_item.
 */
public final class AdapterViewAddNewItemBinding implements ViewBinding {
    /**
     * Root of the inflated layout, which getRoot returns.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView label;

    private AdapterViewAddNewItemBinding(@NonNull LinearLayout rootView, @NonNull TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterViewAddNewItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterViewAddNewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still lets the parent supply layout params; the view is
        // added by hand below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_view_add_new_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static AdapterViewAddNewItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before the lookup so that, after a break, it names the view that was not
            // found.
            id = R.id.label;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout; any other root throws
            // ClassCastException.
            return new AdapterViewAddNewItemBinding((LinearLayout) rootView, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the customer-support list row, a LinearLayout root holding one text view. inflate builds
 * the tree and passes it to bind, which either wraps the root and the text view or throws with the
 * missing view's resource name.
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
 * A view binding of R.layout.adapter_view_customer_support_list.
 */
public final class AdapterViewCustomerSupportListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * The row's only child view, and the only one bind requires.
     */
    @NonNull
    public final TextView customerSupportNameTextview;

    private AdapterViewCustomerSupportListBinding(@NonNull LinearLayout rootView, @NonNull TextView customerSupportNameTextview) {
        this.rootView = rootView;
        this.customerSupportNameTextview = customerSupportNameTextview;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterViewCustomerSupportListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterViewCustomerSupportListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets the parent supply layout params; the manual add below
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_view_customer_support_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static AdapterViewCustomerSupportListBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the error after a break names it.
        int id;
        missingId: {
            id = R.id.customerSupportNameTextview;
            TextView customerSupportNameTextview = rootView.findViewById(id);
            if (customerSupportNameTextview == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout, or it throws
            // ClassCastException.
            return new AdapterViewCustomerSupportListBinding((LinearLayout) rootView, customerSupportNameTextview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds eight views of one layout under a LinearLayout root: six CalloutView items from the app's
 * views package and two text views. inflate builds the tree and passes its root to bind. bind
 * finds each view by id in a fixed order and returns a binding with every field set, or throws
 * with the resource name of the first id not found. Fields are final and set once, so a binding
 * always refers to the tree it was made from.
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
import com.dortavan.common.lib.views.CalloutView;

/**
 * A view binding of R.layout.module_view_shipping_returns.
 */
public final class ModuleViewShippingReturnsBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout; not looked up by id.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * Typed as the app's CalloutView, like the other five bullet fields; a different widget class
     * under any of these ids fails in bind with ClassCastException.
     */
    @NonNull
    public final CalloutView shippingBulletOne;
    @NonNull
    public final CalloutView shippingBulletTwo;
    @NonNull
    public final CalloutView shippingBulletThree;
    @NonNull
    public final CalloutView shippingBulletFour;
    /**
     * One of only two plain TextView fields; the binding attaches no click handling to it.
     */
    @NonNull
    public final TextView shippingInformationLink;
    @NonNull
    public final CalloutView returnsBulletOne;
    @NonNull
    public final CalloutView returnsBulletTwo;
    @NonNull
    public final TextView returnsInformationLink;

    /**
     * Six parameters share the CalloutView type, so swapping two in the call from bind would
     * compile and silently bind views to the wrong fields.
     */
    private ModuleViewShippingReturnsBinding(@NonNull LinearLayout rootView, @NonNull CalloutView shippingBulletOne, @NonNull CalloutView shippingBulletTwo, @NonNull CalloutView shippingBulletThree, @NonNull CalloutView shippingBulletFour, @NonNull TextView shippingInformationLink, @NonNull CalloutView returnsBulletOne, @NonNull CalloutView returnsBulletTwo, @NonNull TextView returnsInformationLink) {
        this.rootView = rootView;
        this.shippingBulletOne = shippingBulletOne;
        this.shippingBulletTwo = shippingBulletTwo;
        this.shippingBulletThree = shippingBulletThree;
        this.shippingBulletFour = shippingBulletFour;
        this.shippingInformationLink = shippingInformationLink;
        this.returnsBulletOne = returnsBulletOne;
        this.returnsBulletTwo = returnsBulletTwo;
        this.returnsInformationLink = returnsInformationLink;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleViewShippingReturnsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleViewShippingReturnsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so inflate returns this layout's root rather than the
        // parent; the parent, if any, lends layout params.
        View root = inflater.inflate(R.layout.module_view_shipping_returns, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static ModuleViewShippingReturnsBinding bind(@NonNull View rootView) {
        // Set before every lookup so that, after a break, it names the view that was not found.
        int id;
        // Any null lookup leaves this block at once, so later views are never searched once one is
        // missing.
        missingId: {
            // Example: if both shippingBulletTwo and returnsBulletOne are missing, the break at
            // the second lookup ends the block, and only shippingBulletTwo's name appears in the
            // message.
            id = R.id.shippingBulletOne;
            CalloutView shippingBulletOne = rootView.findViewById(id);
            if (shippingBulletOne == null) {
                break missingId;
            }
            id = R.id.shippingBulletTwo;
            CalloutView shippingBulletTwo = rootView.findViewById(id);
            if (shippingBulletTwo == null) {
                break missingId;
            }
            id = R.id.shippingBulletThree;
            CalloutView shippingBulletThree = rootView.findViewById(id);
            if (shippingBulletThree == null) {
                break missingId;
            }
            id = R.id.shippingBulletFour;
            CalloutView shippingBulletFour = rootView.findViewById(id);
            if (shippingBulletFour == null) {
                break missingId;
            }
            id = R.id.shippingInformationLink;
            TextView shippingInformationLink = rootView.findViewById(id);
            if (shippingInformationLink == null) {
                break missingId;
            }
            // Lookups from here on run only when all five preceding views were found.
            id = R.id.returnsBulletOne;
            CalloutView returnsBulletOne = rootView.findViewById(id);
            if (returnsBulletOne == null) {
                break missingId;
            }
            id = R.id.returnsBulletTwo;
            CalloutView returnsBulletTwo = rootView.findViewById(id);
            if (returnsBulletTwo == null) {
                break missingId;
            }
            id = R.id.returnsInformationLink;
            TextView returnsInformationLink = rootView.findViewById(id);
            if (returnsInformationLink == null) {
                break missingId;
            }
            // The cast assumes a LinearLayout root; another root class fails here with
            // ClassCastException.
            return new ModuleViewShippingReturnsBinding((LinearLayout) rootView, shippingBulletOne, shippingBulletTwo, shippingBulletThree, shippingBulletFour, shippingInformationLink, returnsBulletOne, returnsBulletTwo, returnsInformationLink);
        }
        // Converts the id of the failed lookup into its package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

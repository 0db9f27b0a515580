/*
 * Gives typed access to fifteen views of one inflated layout: twelve text views, one image view
 * and two LinearLayout containers, all under a LinearLayout root. The inflate overloads build the
 * view tree and pass its root to bind. bind looks each view up by resource id in a fixed order. It
 * then either builds the binding through the private constructor or throws, naming the first id it
 * could not find. Every field is final and set once, so a binding stays tied to the tree it was
 * made from; inflating again yields a new tree and a new binding.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.module_view_pdp_info.
 */
public final class ModuleViewPdpInfoBinding implements ViewBinding {
    /**
     * The same object the caller passed to bind, cast to LinearLayout, not a child found by id.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView pdpInfoBrandName;
    @NonNull
    public final TextView pdpInfoProductName;
    @NonNull
    public final TextView pdpInfoSalesPrice;
    @NonNull
    public final TextView pdpInfoMSRP;
    /**
     * The only image-typed view here; if the layout has a different widget class under this id,
     * the typed assignment in bind throws ClassCastException instead of the missing-view
     * exception.
     */
    @NonNull
    public final ImageView msrpMoreInfo;
    @NonNull
    public final TextView pdpInfoValueSaved;
    @NonNull
    public final TextView pdpInfoShortDescription;
    @NonNull
    public final TextView pdpInfoNotification;
    @NonNull
    public final LinearLayout stillWantItContainer;
    @NonNull
    public final TextView stillWantItNotification;
    @NonNull
    public final LinearLayout afterPayContainer;
    @NonNull
    public final TextView afterPayIsAvailable;
    @NonNull
    public final TextView afterPayMessage;
    @NonNull
    public final TextView afterPayMoreInfo;
    @NonNull
    public final TextView afterPayMoreInfoMultiProduct;

    /**
     * Private, so bind is the only way to get an instance, and every field is non-null once
     * construction ends; arguments must match field order, because most share the TextView type
     * and a swap would still compile.
     */
    private ModuleViewPdpInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView pdpInfoBrandName, @NonNull TextView pdpInfoProductName, @NonNull TextView pdpInfoSalesPrice, @NonNull TextView pdpInfoMSRP, @NonNull ImageView msrpMoreInfo, @NonNull TextView pdpInfoValueSaved, @NonNull TextView pdpInfoShortDescription, @NonNull TextView pdpInfoNotification, @NonNull LinearLayout stillWantItContainer, @NonNull TextView stillWantItNotification, @NonNull LinearLayout afterPayContainer, @NonNull TextView afterPayIsAvailable, @NonNull TextView afterPayMessage, @NonNull TextView afterPayMoreInfo, @NonNull TextView afterPayMoreInfoMultiProduct) {
        this.rootView = rootView;
        this.pdpInfoBrandName = pdpInfoBrandName;
        this.pdpInfoProductName = pdpInfoProductName;
        this.pdpInfoSalesPrice = pdpInfoSalesPrice;
        this.pdpInfoMSRP = pdpInfoMSRP;
        this.msrpMoreInfo = msrpMoreInfo;
        this.pdpInfoValueSaved = pdpInfoValueSaved;
        this.pdpInfoShortDescription = pdpInfoShortDescription;
        this.pdpInfoNotification = pdpInfoNotification;
        this.stillWantItContainer = stillWantItContainer;
        this.stillWantItNotification = stillWantItNotification;
        this.afterPayContainer = afterPayContainer;
        this.afterPayIsAvailable = afterPayIsAvailable;
        this.afterPayMessage = afterPayMessage;
        this.afterPayMoreInfo = afterPayMoreInfo;
        this.afterPayMoreInfoMultiProduct = afterPayMoreInfoMultiProduct;
    }

    /**
     * Returns the root given to bind; callers that inflated without attaching add this view to
     * their own hierarchy.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attach, so the root gets no layout
     * params from a parent.
     */
    @NonNull
    public static ModuleViewPdpInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleViewPdpInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so inflate returns this layout's own root, which bind
        // needs, rather than the parent; a given parent still supplies layout params for that
        // root.
        View root = inflater.inflate(R.layout.module_view_pdp_info, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null whenever attachToParent is true, since addView
            // is called on it with no check.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static ModuleViewPdpInfoBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so its last value survives a break and identifies the
        // lookup that failed.
        int id;
        // Each step below sets id, looks the view up and breaks out of this block on null; falling
        // through to the return means all fifteen were found.
        missingId: {
            // Lookup order decides which id is reported when several are missing, since only the
            // first miss in this sequence reaches the exception; findViewById also matches
            // rootView itself and returns the first match it reaches, so a duplicated id binds
            // only one view.
            id = R.id.pdpInfoBrandName;
            TextView pdpInfoBrandName = rootView.findViewById(id);
            if (pdpInfoBrandName == null) {
                break missingId;
            }
            id = R.id.pdpInfoProductName;
            TextView pdpInfoProductName = rootView.findViewById(id);
            if (pdpInfoProductName == null) {
                break missingId;
            }
            id = R.id.pdpInfoSalesPrice;
            TextView pdpInfoSalesPrice = rootView.findViewById(id);
            if (pdpInfoSalesPrice == null) {
                break missingId;
            }
            id = R.id.pdpInfoMSRP;
            TextView pdpInfoMSRP = rootView.findViewById(id);
            if (pdpInfoMSRP == null) {
                break missingId;
            }
            id = R.id.msrpMoreInfo;
            ImageView msrpMoreInfo = rootView.findViewById(id);
            if (msrpMoreInfo == null) {
                break missingId;
            }
            id = R.id.pdpInfoValueSaved;
            TextView pdpInfoValueSaved = rootView.findViewById(id);
            if (pdpInfoValueSaved == null) {
                break missingId;
            }
            id = R.id.pdpInfoShortDescription;
            TextView pdpInfoShortDescription = rootView.findViewById(id);
            if (pdpInfoShortDescription == null) {
                break missingId;
            }
            id = R.id.pdpInfoNotification;
            TextView pdpInfoNotification = rootView.findViewById(id);
            if (pdpInfoNotification == null) {
                break missingId;
            }
            id = R.id.stillWantItContainer;
            LinearLayout stillWantItContainer = rootView.findViewById(id);
            if (stillWantItContainer == null) {
                break missingId;
            }
            id = R.id.stillWantItNotification;
            TextView stillWantItNotification = rootView.findViewById(id);
            if (stillWantItNotification == null) {
                break missingId;
            }
            id = R.id.afterPayContainer;
            LinearLayout afterPayContainer = rootView.findViewById(id);
            if (afterPayContainer == null) {
                break missingId;
            }
            id = R.id.afterPayIsAvailable;
            TextView afterPayIsAvailable = rootView.findViewById(id);
            if (afterPayIsAvailable == null) {
                break missingId;
            }
            id = R.id.afterPayMessage;
            TextView afterPayMessage = rootView.findViewById(id);
            if (afterPayMessage == null) {
                break missingId;
            }
            id = R.id.afterPayMoreInfo;
            TextView afterPayMoreInfo = rootView.findViewById(id);
            if (afterPayMoreInfo == null) {
                break missingId;
            }
            id = R.id.afterPayMoreInfoMultiProduct;
            TextView afterPayMoreInfoMultiProduct = rootView.findViewById(id);
            if (afterPayMoreInfoMultiProduct == null) {
                break missingId;
            }
            // The cast assumes the layout root is a LinearLayout; any other root class fails here
            // with ClassCastException, and only after all lookups succeeded.
            return new ModuleViewPdpInfoBinding((LinearLayout) rootView, pdpInfoBrandName, pdpInfoProductName, pdpInfoSalesPrice, pdpInfoMSRP, msrpMoreInfo, pdpInfoValueSaved, pdpInfoShortDescription, pdpInfoNotification, stillWantItContainer, stillWantItNotification, afterPayContainer, afterPayIsAvailable, afterPayMessage, afterPayMoreInfo, afterPayMoreInfoMultiProduct);
        }
        // Reached only by a break, so id still holds the id whose lookup returned null, and
        // getResourceName turns it into the package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Every missing view produces this same exception type; for example, an absent brand-name
        // view is reported under the resource name of R.id.pdpInfoBrandName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

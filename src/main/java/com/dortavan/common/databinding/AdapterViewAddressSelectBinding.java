/*
 * Wraps the address-select row, a LinearLayout root holding a radio toggle and two text views.
 * inflate builds the view tree and passes it to bind. bind looks for the three children in a fixed
 * order and either wraps them with the root in a binding, or throws with the resource name of the
 * first one it could not find.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.adapter_view_address_select.
 */
public final class AdapterViewAddressSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Looked up first, so when it is absent it is the view reported, whatever else is missing.
     */
    @NonNull
    public final RadioButton addressListRowToggle;
    @NonNull
    public final TextView addressListRowText;
    @NonNull
    public final TextView addressListRowPreferredText;

    private AdapterViewAddressSelectBinding(@NonNull LinearLayout rootView, @NonNull RadioButton addressListRowToggle, @NonNull TextView addressListRowText, @NonNull TextView addressListRowPreferredText) {
        this.rootView = rootView;
        this.addressListRowToggle = addressListRowToggle;
        this.addressListRowText = addressListRowText;
        this.addressListRowPreferredText = addressListRowPreferredText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterViewAddressSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterViewAddressSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false gives the root the parent's layout params; when
        // attachToParent is true the view is added below, so parent must then be non-null.
        View root = inflater.inflate(R.layout.adapter_view_address_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static AdapterViewAddressSelectBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the missing view.
        int id;
        missingId: {
            id = R.id.addressListRowToggle;
            RadioButton addressListRowToggle = rootView.findViewById(id);
            if (addressListRowToggle == null) {
                break missingId;
            }
            // The lookups run in order, so if both text views are absent, the message names
            // addressListRowText and not addressListRowPreferredText.
            id = R.id.addressListRowText;
            TextView addressListRowText = rootView.findViewById(id);
            if (addressListRowText == null) {
                break missingId;
            }
            id = R.id.addressListRowPreferredText;
            TextView addressListRowPreferredText = rootView.findViewById(id);
            if (addressListRowPreferredText == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout, or it throws
            // ClassCastException.
            return new AdapterViewAddressSelectBinding((LinearLayout) rootView, addressListRowToggle, addressListRowText, addressListRowPreferredText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

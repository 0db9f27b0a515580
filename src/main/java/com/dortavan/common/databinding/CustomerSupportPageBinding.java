/*
 * Wraps the customer support page, a LinearLayout root with two inner LinearLayouts, five text
 * views and a ListView. inflate builds the tree and passes it to bind, which looks up the eight
 * views one by one in declared order. The first one absent ends the search, and its resource name
 * goes into a NullPointerException. When all eight are found, they are wrapped with the root in a
 * binding that getRoot hands back.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dortavan.common.R;

/**
 * A view binding of R.layout.customer_support_page.
 */
public final class CustomerSupportPageBinding implements ViewBinding {
    /**
     * Root of the inflated page, which getRoot returns.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * Looked up before the text views, so when it is absent it is reported even if they are absent
     * too.
     */
    @NonNull
    public final LinearLayout atYourServiceCallLayout;
    @NonNull
    public final TextView customerServiceCallText;
    @NonNull
    public final TextView customerServiceTelephoneText;
    @NonNull
    public final LinearLayout atYourServiceEmailLayout;
    @NonNull
    public final TextView customerServiceEmailText;
    @NonNull
    public final TextView customerServiceUs;
    @NonNull
    public final TextView customerServiceCa;
    /**
     * Checked last, so a failure here means the seven views before it were all found.
     */
    @NonNull
    public final ListView servicePageListView;

    private CustomerSupportPageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout atYourServiceCallLayout, @NonNull TextView customerServiceCallText, @NonNull TextView customerServiceTelephoneText, @NonNull LinearLayout atYourServiceEmailLayout, @NonNull TextView customerServiceEmailText, @NonNull TextView customerServiceUs, @NonNull TextView customerServiceCa, @NonNull ListView servicePageListView) {
        this.rootView = rootView;
        this.atYourServiceCallLayout = atYourServiceCallLayout;
        this.customerServiceCallText = customerServiceCallText;
        this.customerServiceTelephoneText = customerServiceTelephoneText;
        this.atYourServiceEmailLayout = atYourServiceEmailLayout;
        this.customerServiceEmailText = customerServiceEmailText;
        this.customerServiceUs = customerServiceUs;
        this.customerServiceCa = customerServiceCa;
        this.servicePageListView = servicePageListView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomerSupportPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomerSupportPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; the view is added below, which needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.customer_support_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static CustomerSupportPageBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the missing view.
        int id;
        missingId: {
            // Order decides only which id is reported: if both the call layout and the list view
            // are absent, the message names atYourServiceCallLayout.
            id = R.id.atYourServiceCallLayout;
            LinearLayout atYourServiceCallLayout = rootView.findViewById(id);
            if (atYourServiceCallLayout == null) {
                break missingId;
            }
            id = R.id.customerServiceCallText;
            TextView customerServiceCallText = rootView.findViewById(id);
            if (customerServiceCallText == null) {
                break missingId;
            }
            id = R.id.customerServiceTelephoneText;
            TextView customerServiceTelephoneText = rootView.findViewById(id);
            if (customerServiceTelephoneText == null) {
                break missingId;
            }
            id = R.id.atYourServiceEmailLayout;
            LinearLayout atYourServiceEmailLayout = rootView.findViewById(id);
            if (atYourServiceEmailLayout == null) {
                break missingId;
            }
            id = R.id.customerServiceEmailText;
            TextView customerServiceEmailText = rootView.findViewById(id);
            if (customerServiceEmailText == null) {
                break missingId;
            }
            // The two text views below are looked up separately, so each must carry its own id in
            // the layout.
            id = R.id.customerServiceUs;
            TextView customerServiceUs = rootView.findViewById(id);
            if (customerServiceUs == null) {
                break missingId;
            }
            id = R.id.customerServiceCa;
            TextView customerServiceCa = rootView.findViewById(id);
            if (customerServiceCa == null) {
                break missingId;
            }
            id = R.id.servicePageListView;
            ListView servicePageListView = rootView.findViewById(id);
            if (servicePageListView == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout, or it throws
            // ClassCastException.
            return new CustomerSupportPageBinding((LinearLayout) rootView, atYourServiceCallLayout, customerServiceCallText, customerServiceTelephoneText, atYourServiceEmailLayout, customerServiceEmailText, customerServiceUs, customerServiceCa, servicePageListView);
        }
        // The message carries the full resource name, for example one ending in
        // id/servicePageListView when only the list is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps an inflated module_view_callouts tree in a holder of its LinearLayout root, four
 * CalloutView children, two TextViews and a nested ViewEadZipcodeBinding for the eadUIContainer
 * view. bind resolves the ids in declaration order; eadUIContainer is first found as a plain View
 * and then handed to ViewEadZipcodeBinding.bind, so the field holds a binding rather than the
 * view. The first absent id ends the chain and is named in the thrown exception.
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
 * A view binding of R.layout.module_view_callouts.
 */
public final class ModuleViewCalloutsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CalloutView gfhCallout;
    @NonNull
    public final TextView calloutEadText;
    @NonNull
    public final TextView calloutEadZipcode;
    /**
     * A nested binding around the eadUIContainer view; its child views are reached through that
     * object's own fields.
     */
    @NonNull
    public final ViewEadZipcodeBinding eadUIContainer;
    @NonNull
    public final CalloutView rueShippingProgram;
    @NonNull
    public final CalloutView usOnlyCallout;
    @NonNull
    public final CalloutView returnsCallout;

    private ModuleViewCalloutsBinding(@NonNull LinearLayout rootView, @NonNull CalloutView gfhCallout, @NonNull TextView calloutEadText, @NonNull TextView calloutEadZipcode, @NonNull ViewEadZipcodeBinding eadUIContainer, @NonNull CalloutView rueShippingProgram, @NonNull CalloutView usOnlyCallout, @NonNull CalloutView returnsCallout) {
        this.rootView = rootView;
        this.gfhCallout = gfhCallout;
        this.calloutEadText = calloutEadText;
        this.calloutEadZipcode = calloutEadZipcode;
        this.eadUIContainer = eadUIContainer;
        this.rueShippingProgram = rueShippingProgram;
        this.usOnlyCallout = usOnlyCallout;
        this.returnsCallout = returnsCallout;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleViewCalloutsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleViewCalloutsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and attaching below keeps root the inflated LinearLayout that bind
        // casts.
        View root = inflater.inflate(R.layout.module_view_callouts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static ModuleViewCalloutsBinding bind(@NonNull View rootView) {
        // id names the lookup underway, so the message after a break points at the missing view.
        int id;
        missingId: {
            id = R.id.gfhCallout;
            CalloutView gfhCallout = rootView.findViewById(id);
            if (gfhCallout == null) {
                break missingId;
            }
            id = R.id.calloutEadText;
            TextView calloutEadText = rootView.findViewById(id);
            if (calloutEadText == null) {
                break missingId;
            }
            id = R.id.calloutEadZipcode;
            TextView calloutEadZipcode = rootView.findViewById(id);
            if (calloutEadZipcode == null) {
                break missingId;
            }
            id = R.id.eadUIContainer;
            // Found as a plain View because it is wrapped in its own binding below rather than
            // stored directly.
            View eadUIContainerView = rootView.findViewById(id);
            if (eadUIContainerView == null) {
                break missingId;
            }
            // The nested bind runs before the later callouts are looked up, so it is invoked even
            // if rueShippingProgram, usOnlyCallout or returnsCallout then turn out missing.
            ViewEadZipcodeBinding eadUIContainer = ViewEadZipcodeBinding.bind(eadUIContainerView);
            id = R.id.rueShippingProgram;
            CalloutView rueShippingProgram = rootView.findViewById(id);
            if (rueShippingProgram == null) {
                break missingId;
            }
            id = R.id.usOnlyCallout;
            CalloutView usOnlyCallout = rootView.findViewById(id);
            if (usOnlyCallout == null) {
                break missingId;
            }
            // Example: if only returnsCallout is missing, every earlier view including the nested
            // binding has been resolved and the error names returnsCallout.
            id = R.id.returnsCallout;
            CalloutView returnsCallout = rootView.findViewById(id);
            if (returnsCallout == null) {
                break missingId;
            }
            // The cast requires the layout root to be a LinearLayout.
            return new ModuleViewCalloutsBinding((LinearLayout) rootView, gfhCallout, calloutEadText, calloutEadZipcode, eadUIContainer, rueShippingProgram, usOnlyCallout, returnsCallout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

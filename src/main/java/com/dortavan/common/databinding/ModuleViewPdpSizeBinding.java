/*
 * Binds nine views of one layout under a LinearLayout root: five text views, three LinearLayouts,
 * and a FlowLayout from the app's own views package. inflate creates the tree without attaching,
 * optionally adds it to a parent, and hands the root to bind. bind resolves the ids in the listed
 * order. It either returns a binding whose fields are all non-null or throws, naming the first id
 * it did not find. Only locating happens here; filling the views with content is left to whoever
 * holds the binding.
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
import com.dortavan.common.lib.views.FlowLayout;

/**
 * A view binding of R.layout.module_view_pdp_size.
 */
public final class ModuleViewPdpSizeBinding implements ViewBinding {
    /**
     * The object passed to bind, cast to LinearLayout; getRoot hands back this same reference.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView sizeModuleTitle;
    @NonNull
    public final LinearLayout sizeSelectionModule;
    @NonNull
    public final TextView selectedSizeOption;
    @NonNull
    public final LinearLayout sizeOptionBox;
    /**
     * Typed as the app's FlowLayout; a view of another class under this id makes the assignment in
     * bind throw ClassCastException.
     */
    @NonNull
    public final FlowLayout sizeFlowSelection;
    @NonNull
    public final TextView sizeChart;
    @NonNull
    public final TextView pdpSizeNotification;
    /**
     * Shares its id name with a field of the product info binding, but bind looks it up in this
     * layout's root, so it refers only to a view of this tree.
     */
    @NonNull
    public final LinearLayout stillWantItContainer;
    @NonNull
    public final TextView stillWantItNotification;

    /**
     * Private and called only by bind after all nine lookups succeed; five parameters share the
     * TextView type, so argument order must match field order or views land in the wrong fields
     * without a compile error.
     */
    private ModuleViewPdpSizeBinding(@NonNull LinearLayout rootView, @NonNull TextView sizeModuleTitle, @NonNull LinearLayout sizeSelectionModule, @NonNull TextView selectedSizeOption, @NonNull LinearLayout sizeOptionBox, @NonNull FlowLayout sizeFlowSelection, @NonNull TextView sizeChart, @NonNull TextView pdpSizeNotification, @NonNull LinearLayout stillWantItContainer, @NonNull TextView stillWantItNotification) {
        this.rootView = rootView;
        this.sizeModuleTitle = sizeModuleTitle;
        this.sizeSelectionModule = sizeSelectionModule;
        this.selectedSizeOption = selectedSizeOption;
        this.sizeOptionBox = sizeOptionBox;
        this.sizeFlowSelection = sizeFlowSelection;
        this.sizeChart = sizeChart;
        this.pdpSizeNotification = pdpSizeNotification;
        this.stillWantItContainer = stillWantItContainer;
        this.stillWantItNotification = stillWantItNotification;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleViewPdpSizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleViewPdpSizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so inflate returns this layout's root, which bind casts; a
        // non-null parent only supplies layout params.
        View root = inflater.inflate(R.layout.module_view_pdp_size, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; otherwise this call
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of the layout; a missing view is reported by its resource name. */
    @NonNull
    public static ModuleViewPdpSizeBinding bind(@NonNull View rootView) {
        // Outlives the labeled block so the code after it knows which lookup broke out.
        int id;
        // Falling through every check reaches the return; any null lookup breaks straight to the
        // exception below, skipping the rest.
        missingId: {
            // Order sets what gets reported: if both this title and the chart view are missing,
            // only R.id.sizeModuleTitle appears in the message.
            id = R.id.sizeModuleTitle;
            TextView sizeModuleTitle = rootView.findViewById(id);
            if (sizeModuleTitle == null) {
                break missingId;
            }
            id = R.id.sizeSelectionModule;
            LinearLayout sizeSelectionModule = rootView.findViewById(id);
            if (sizeSelectionModule == null) {
                break missingId;
            }
            id = R.id.selectedSizeOption;
            TextView selectedSizeOption = rootView.findViewById(id);
            if (selectedSizeOption == null) {
                break missingId;
            }
            id = R.id.sizeOptionBox;
            LinearLayout sizeOptionBox = rootView.findViewById(id);
            if (sizeOptionBox == null) {
                break missingId;
            }
            id = R.id.sizeFlowSelection;
            FlowLayout sizeFlowSelection = rootView.findViewById(id);
            if (sizeFlowSelection == null) {
                break missingId;
            }
            id = R.id.sizeChart;
            TextView sizeChart = rootView.findViewById(id);
            if (sizeChart == null) {
                break missingId;
            }
            id = R.id.pdpSizeNotification;
            TextView pdpSizeNotification = rootView.findViewById(id);
            if (pdpSizeNotification == null) {
                break missingId;
            }
            // findViewById searches rootView and all its descendants, so this container and the
            // text view below are found wherever they sit in the tree, not just as direct
            // children.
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
            // The cast assumes a LinearLayout root; any other root class throws ClassCastException
            // after all lookups succeed.
            return new ModuleViewPdpSizeBinding((LinearLayout) rootView, sizeModuleTitle, sizeSelectionModule, selectedSizeOption, sizeOptionBox, sizeFlowSelection, sizeChart, pdpSizeNotification, stillWantItContainer, stillWantItNotification);
        }
        // Reached only by a break, so id holds the id whose lookup returned null, turned here into
        // its package:type/name string.
        String missingId = rootView.getResources().getResourceName(id);
        // One exception type covers every missing view; only the message, built from the resource
        // name, tells them apart.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

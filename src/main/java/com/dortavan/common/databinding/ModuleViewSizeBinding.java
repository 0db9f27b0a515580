package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;
import com.dortavan.common.lib.views.FlowLayout;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * A view binding.
 */
public final class ModuleViewSizeBinding implements ViewBinding {
    /**
     * A constraint layout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * A view.
     */
    @NonNull
    public final View headerLine;
    /**
     * A custom font text view.
     */
    @NonNull
    public final CustomFontTextView selectedSizeOption;
    /**
     * A custom font text view.
     */
    @NonNull
    public final CustomFontTextView sizeChart;
    /**
     * A flow layout.
     */
    @NonNull
    public final FlowLayout sizeFlowSelection;
    /**
     * A custom font text view.
     */
    @NonNull
    public final CustomFontTextView sizeModuleTitle;
    /**
     * A relative layout.
     */
    @NonNull
    public final RelativeLayout sizeOptionBox;
    /**
     * A custom font text view.
     */
    @NonNull
    public final CustomFontTextView sizeSelection;
    /**
     * A constraint layout.
     */
    @NonNull
    public final ConstraintLayout sizeSelectionModule;
    /**
     * An image view.
     */
    @NonNull
    public final ImageView spinnerDropDownIcon;
    /**
     * Constructor of {@link ModuleViewSizeBinding}.
     *
     * @param rootView the root view
     * @param headerLine the line view
     * @param selectedSizeOption the option text view
     * @param sizeChart the chart text view
     * @param sizeFlowSelection the selection flow layout
     * @param sizeModuleTitle the title text view
     * @param sizeOptionBox the relative layout
     * @param sizeSelection the text view
     * @param sizeSelectionModule the constraint layout
     * @param spinnerDropDownIcon the icon
     */
    private ModuleViewSizeBinding(@NonNull ConstraintLayout rootView, @NonNull View headerLine,
            @NonNull CustomFontTextView selectedSizeOption,
            @NonNull CustomFontTextView sizeChart, @NonNull FlowLayout sizeFlowSelection,
            @NonNull CustomFontTextView sizeModuleTitle, @NonNull RelativeLayout sizeOptionBox,
            @NonNull CustomFontTextView sizeSelection,
            @NonNull ConstraintLayout sizeSelectionModule, @NonNull ImageView spinnerDropDownIcon) {
        // Only bind calls this constructor, so every view has passed its null check.
        // sizeSelectionModule and rootView are the same view.
        this.rootView = rootView;
        this.headerLine = headerLine;
        this.selectedSizeOption = selectedSizeOption;
        this.sizeChart = sizeChart;
        this.sizeFlowSelection = sizeFlowSelection;
        this.sizeModuleTitle = sizeModuleTitle;
        this.sizeOptionBox = sizeOptionBox;
        this.sizeSelection = sizeSelection;
        this.sizeSelectionModule = sizeSelectionModule;
        this.spinnerDropDownIcon = spinnerDropDownIcon;
    }

    /**
     * Gets the root view.
     *
     * @return the view
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate {@link ModuleViewSizeBinding}.
     *
     * @param inflater the inflater
     * @return the binding
     */
    @NonNull
    public static ModuleViewSizeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from its layout_ attributes until a
        // container supplies them.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate {@link ModuleViewSizeBinding}.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent attach to the parent
     * @return the binding
     */
    @NonNull
    public static ModuleViewSizeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false here, and the root is added by hand below. attachToParent
        // set to true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.module_view_size, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind {@link ModuleViewSizeBinding}.
     *
     * @param rootView the view
     * @return the binding
     */
    @NonNull
    public static ModuleViewSizeBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        // Lookups run in field order. A failed lookup leaves id at that view's id and breaks to
        // the error report, so only the first missing view is named.
        missingId: {
            // The layout id is header_line while the field is headerLine. Renaming the id in the
            // layout changes this constant, not the field.
            id = R.id.header_line;
            View headerLine = rootView.findViewById(id);
            if (headerLine == null) {
                break missingId;
            }

            id = R.id.selectedSizeOption;
            CustomFontTextView selectedSizeOption = rootView.findViewById(id);
            if (selectedSizeOption == null) {
                break missingId;
            }

            id = R.id.sizeChart;
            CustomFontTextView sizeChart = rootView.findViewById(id);
            if (sizeChart == null) {
                break missingId;
            }

            id = R.id.sizeFlowSelection;
            // The assignment casts the lookup result to FlowLayout. A view of another class at
            // this id throws ClassCastException before the null check runs.
            FlowLayout sizeFlowSelection = rootView.findViewById(id);
            if (sizeFlowSelection == null) {
                break missingId;
            }

            id = R.id.sizeModuleTitle;
            CustomFontTextView sizeModuleTitle = rootView.findViewById(id);
            if (sizeModuleTitle == null) {
                break missingId;
            }

            id = R.id.sizeOptionBox;
            RelativeLayout sizeOptionBox = rootView.findViewById(id);
            if (sizeOptionBox == null) {
                break missingId;
            }

            id = R.id.sizeSelection;
            CustomFontTextView sizeSelection = rootView.findViewById(id);
            if (sizeSelection == null) {
                break missingId;
            }

            // The module view is the layout root itself, so there is no lookup and id is not
            // changed. A root of another type throws ClassCastException here.
            ConstraintLayout sizeSelectionModule = (ConstraintLayout) rootView;

            id = R.id.spinnerDropDownIcon;
            ImageView spinnerDropDownIcon = rootView.findViewById(id);
            if (spinnerDropDownIcon == null) {
                break missingId;
            }

            // rootView is cast again for the root field, so it and sizeSelectionModule hold the
            // same object.
            return new ModuleViewSizeBinding((ConstraintLayout) rootView, headerLine,
                selectedSizeOption, sizeChart, sizeFlowSelection, sizeModuleTitle, sizeOptionBox,
                sizeSelection, sizeSelectionModule, spinnerDropDownIcon);
        }
        // The message gets the view's resource name rather than its numeric id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

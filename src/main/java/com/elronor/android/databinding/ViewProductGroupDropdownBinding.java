/*
 * Binds a layout whose root is itself the product group dropdown text view, so there are no
 * children to look up. bind checks that the view is non-null, casts it, and builds the binding
 * with that one object in both slots. The inflate overloads inflate the layout and end in bind.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class ViewProductGroupDropdownBinding implements ViewBinding {
    private final CustomFontTextView rootView;

    /**
     * Same object as rootView, so this field and getRoot return one view.
     */
    public final CustomFontTextView productGroupDropdownTextview;

    private ViewProductGroupDropdownBinding(CustomFontTextView rootView,
            CustomFontTextView productGroupDropdownTextview) {
        this.rootView = rootView;
        this.productGroupDropdownTextview = productGroupDropdownTextview;
    }

    @Override
    public CustomFontTextView getRoot() {
        return rootView;
    }

    public static ViewProductGroupDropdownBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewProductGroupDropdownBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_product_group_dropdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewProductGroupDropdownBinding bind(View view) {
        // A null view throws with the message "rootView". A non-null view of another class instead
        // fails the cast below with ClassCastException.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        CustomFontTextView productGroupDropdownTextview = (CustomFontTextView) view;
        return new ViewProductGroupDropdownBinding(productGroupDropdownTextview, productGroupDropdownTextview);
    }
}

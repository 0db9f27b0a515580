/*
 * Binds one still-want-it item row: a LinearLayout root holding an image view and four text views
 * for name, quantity and price, size and color, and subtotal. bind looks them up in that order and
 * builds the binding only when all five are present. The still-want-it screen binding calls this
 * bind on its included item view, so a failure here also surfaces through that screen's bind.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class ViewStillWantItItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView itemImageView;

    public final CustomFontTextView itemName;

    public final CustomFontTextView itemQtyPrice;

    public final CustomFontTextView itemSizeColor;

    public final CustomFontTextView itemSubtotal;

    private ViewStillWantItItemBinding(LinearLayout rootView, ImageView itemImageView,
            CustomFontTextView itemName, CustomFontTextView itemQtyPrice,
            CustomFontTextView itemSizeColor, CustomFontTextView itemSubtotal) {
        this.rootView = rootView;
        this.itemImageView = itemImageView;
        this.itemName = itemName;
        this.itemQtyPrice = itemQtyPrice;
        this.itemSizeColor = itemSizeColor;
        this.itemSubtotal = itemSubtotal;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewStillWantItItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewStillWantItItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_still_want_it_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id tracks the current lookup. For example, if the image and name are found but
     * item_qty_price is not, id is R.id.item_qty_price and the thrown message names it, while
     * item_size_color and item_subtotal are never checked.
     */
    public static ViewStillWantItItemBinding bind(View view) {
        int id = R.id.item_image_view;
        ImageView itemImageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (itemImageView != null) {
            id = R.id.item_name;
            CustomFontTextView itemName = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
            if (itemName != null) {
                id = R.id.item_qty_price;
                CustomFontTextView itemQtyPrice = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                if (itemQtyPrice != null) {
                    id = R.id.item_size_color;
                    CustomFontTextView itemSizeColor = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                    if (itemSizeColor != null) {
                        id = R.id.item_subtotal;
                        CustomFontTextView itemSubtotal = (CustomFontTextView) ViewBindings.findChildViewById(view, id);
                        if (itemSubtotal != null) {
                            // Runs only after all five lookups are non-null. The root is cast to
                            // LinearLayout here, which throws ClassCastException if the row's root
                            // is another type.
                            return new ViewStillWantItItemBinding((LinearLayout)view, itemImageView, itemName, itemQtyPrice, itemSizeColor, itemSubtotal);
                        }
                    }
                }
            }
        }
        // When this bind is called from the still-want-it screen's bind, this exception propagates
        // through that outer bind unchanged.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

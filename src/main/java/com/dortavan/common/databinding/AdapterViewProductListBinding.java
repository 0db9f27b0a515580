/*
 * Binds the adapter_view_product_list layout, a LinearLayout root with fourteen required child
 * views, to typed public fields. inflate builds the tree detached, optionally adds it to a parent,
 * and hands it to bind. bind finds each child by ID in a fixed order and builds the binding only
 * when every one exists; otherwise it throws a NullPointerException that names the first missing
 * ID. Unlike the experience-list binding, the root is exposed only through getRoot, and the row
 * also requires a back-order view.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;
import com.dortavan.common.lib.views.LinePageIndicator;
import com.dortavan.common.lib.views.PhotoViewViewPager;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewProductListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView hiddenTextView;

    /**
     * Looked up second, right after hiddenTextView, so a layout missing both reports
     * hidden_text_view.
     */
    @NonNull
    public final CustomFontTextView productListBackOrderButton;

    @NonNull
    public final LinePageIndicator productListImageIndicator;

    @NonNull
    public final CustomFontTextView productListPlusColors;

    @NonNull
    public final ImageView productListRowGdIcon;

    @NonNull
    public final RelativeLayout productListRowImageLayout;

    @NonNull
    public final PhotoViewViewPager productListRowImageView;

    @NonNull
    public final CustomFontTextView productListRowMsrp;

    @NonNull
    public final CustomFontTextView productListRowMsrp2;

    @NonNull
    public final CustomFontTextView productListRowName;

    @NonNull
    public final CustomFontTextView productListRowQtyLeft;

    @NonNull
    public final CustomFontTextView productListRowSalePrice;

    @NonNull
    public final CustomFontTextView productListRowSoldOut;

    @NonNull
    public final CustomFontTextView productListRowUsOnly;

    /**
     * Assigns the references unchecked; bind is the only caller and passes only non-null views.
     */
    private AdapterViewProductListBinding(@NonNull LinearLayout rootView,
            @NonNull TextView hiddenTextView, @NonNull CustomFontTextView productListBackOrderButton,
            @NonNull LinePageIndicator productListImageIndicator,
            @NonNull CustomFontTextView productListPlusColors,
            @NonNull ImageView productListRowGdIcon,
            @NonNull RelativeLayout productListRowImageLayout,
            @NonNull PhotoViewViewPager productListRowImageView,
            @NonNull CustomFontTextView productListRowMsrp,
            @NonNull CustomFontTextView productListRowMsrp2,
            @NonNull CustomFontTextView productListRowName,
            @NonNull CustomFontTextView productListRowQtyLeft,
            @NonNull CustomFontTextView productListRowSalePrice,
            @NonNull CustomFontTextView productListRowSoldOut,
            @NonNull CustomFontTextView productListRowUsOnly) {
        this.rootView = rootView;
        this.hiddenTextView = hiddenTextView;
        this.productListBackOrderButton = productListBackOrderButton;
        this.productListImageIndicator = productListImageIndicator;
        this.productListPlusColors = productListPlusColors;
        this.productListRowGdIcon = productListRowGdIcon;
        this.productListRowImageLayout = productListRowImageLayout;
        this.productListRowImageView = productListRowImageView;
        this.productListRowMsrp = productListRowMsrp;
        this.productListRowMsrp2 = productListRowMsrp2;
        this.productListRowName = productListRowName;
        this.productListRowQtyLeft = productListRowQtyLeft;
        this.productListRowSalePrice = productListRowSalePrice;
        this.productListRowSoldOut = productListRowSoldOut;
        this.productListRowUsOnly = productListRowUsOnly;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterViewProductListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to create layout params from, so the
        // root's layout_ attributes in XML are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterViewProductListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the call returns the inflated root itself. addView then
        // attaches it when requested and throws if parent is null.
        View root = inflater.inflate(R.layout.adapter_view_product_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterViewProductListBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up; after a break it identifies the view that was missing.
        int id;
        // The block is left by break only on a failed lookup. Success returns from within, so the
        // error code after it runs only for a missing view.
        missingId: {
            // No cast of the root happens before the lookups here, so a root of the wrong type is
            // detected only by the cast in the return statement, after all children are found.
            id = R.id.hidden_text_view;
            TextView hiddenTextView = rootView.findViewById(id);
            if (hiddenTextView == null) {
                break missingId;
            }

            id = R.id.product_list_back_order_button;
            // Each lookup searches the root's subtree and returns null if the ID is absent. A
            // found view of a different class fails the assignment with ClassCastException instead
            // of reaching the null check.
            CustomFontTextView productListBackOrderButton = rootView.findViewById(id);
            if (productListBackOrderButton == null) {
                break missingId;
            }

            id = R.id.product_list_image_indicator;
            LinePageIndicator productListImageIndicator = rootView.findViewById(id);
            if (productListImageIndicator == null) {
                break missingId;
            }

            id = R.id.product_list_plus_colors;
            CustomFontTextView productListPlusColors = rootView.findViewById(id);
            if (productListPlusColors == null) {
                break missingId;
            }

            id = R.id.product_list_row_gd_icon;
            ImageView productListRowGdIcon = rootView.findViewById(id);
            if (productListRowGdIcon == null) {
                break missingId;
            }

            id = R.id.product_list_row_image_layout;
            RelativeLayout productListRowImageLayout = rootView.findViewById(id);
            if (productListRowImageLayout == null) {
                break missingId;
            }

            id = R.id.product_list_row_image_view;
            PhotoViewViewPager productListRowImageView = rootView.findViewById(id);
            if (productListRowImageView == null) {
                break missingId;
            }

            id = R.id.product_list_row_msrp;
            CustomFontTextView productListRowMsrp = rootView.findViewById(id);
            if (productListRowMsrp == null) {
                break missingId;
            }

            id = R.id.product_list_row_msrp_2;
            CustomFontTextView productListRowMsrp2 = rootView.findViewById(id);
            if (productListRowMsrp2 == null) {
                break missingId;
            }

            id = R.id.product_list_row_name;
            CustomFontTextView productListRowName = rootView.findViewById(id);
            if (productListRowName == null) {
                break missingId;
            }

            id = R.id.product_list_row_qty_left;
            CustomFontTextView productListRowQtyLeft = rootView.findViewById(id);
            if (productListRowQtyLeft == null) {
                break missingId;
            }

            id = R.id.product_list_row_sale_price;
            CustomFontTextView productListRowSalePrice = rootView.findViewById(id);
            if (productListRowSalePrice == null) {
                break missingId;
            }

            id = R.id.product_list_row_sold_out;
            CustomFontTextView productListRowSoldOut = rootView.findViewById(id);
            if (productListRowSoldOut == null) {
                break missingId;
            }

            id = R.id.product_list_row_us_only;
            CustomFontTextView productListRowUsOnly = rootView.findViewById(id);
            if (productListRowUsOnly == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout's top-level view is not a
            // LinearLayout, so bind can fail this way even after every child lookup succeeded.
            return new AdapterViewProductListBinding((LinearLayout) rootView, hiddenTextView,
                    productListBackOrderButton, productListImageIndicator, productListPlusColors,
                    productListRowGdIcon, productListRowImageLayout, productListRowImageView,
                    productListRowMsrp, productListRowMsrp2, productListRowName,
                    productListRowQtyLeft, productListRowSalePrice, productListRowSoldOut,
                    productListRowUsOnly);
        }
        // Example: a layout without product_list_back_order_button leaves id at that value after
        // the second lookup. The message then reads Missing required view with ID: followed by a
        // name of the form package:id/product_list_back_order_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Declares the body of a product detail page that a host inflates from a layout resource, binds to
 * a content view and then feeds product, SKU, colour, size, related-product, details and shipping
 * data module by module. Only the one-argument colour overload has a body here, and it forwards to
 * the three-argument form.
 */
package com.dortavan.common.pages.pdp.components;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.lanvolix.ruelala.data.model.product.ProductAttribute;
import com.lanvolix.ruelala.data.model.product.RGGProduct;
import com.lanvolix.ruelala.data.model.product.Sku;
import com.lanvolix.ruelala.data.model.product.SmallProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a product detail page (regular or experience product), rendered by PDPBaseComponent
 * and updated by ProductDetailFragment as the product, SKU and related products arrive.
 */
public interface PDPComponent {
    int getLayoutResource();

    View getView();

    void bind(View contentView);

    void setupBinding();

    NestedScrollView getScrollView();

    void updateToolbar();

    void initializePDPModules(RGGProduct product);

    /**
     * The host passes its fragment manager and lifecycle along with the product.
     */
    void updateImageModule(RGGProduct product, FragmentManager fragmentManager, Lifecycle lifecycle);

    void updateViews(RGGProduct product, Sku selectedSku);

    void updateColorModule(boolean visible, List<ProductAttribute> attributes, String selectedColor);

    /** Hides (or shows empty) the colour selector. */
    default void updateColorModule(boolean visible) {
        // Sends a new empty list and an empty selected colour, never null, so the three-argument
        // form sees no attributes and no selection.
        updateColorModule(visible, new ArrayList<>(), "");
    }

    /**
     * The selected size is an int position here, while the overload below takes a size name.
     */
    void updateSizeModule(boolean visible, List<ProductAttribute> attributes, int selectedSize, boolean showSpinner);

    void updateSizeModule(String selectedSize);

    void updateSimilarProducts(List<SmallProduct> similarProducts);

    void updateDetailsModule(String content);

    void updateMembersShopped(List<SmallProduct> shoppedProducts);

    void updateCreditShippingBanner(String credit);

    void updateShippingAndReturnsUSOnly();

    void updateEADInfo(Sku selectedSku, RGGProduct product);
}

/*
 * Fills four text lines describing a product: brand, name, size with color, and whether it can be
 * returned or was canceled. setProduct reads the product and its default look and sku and passes
 * each value to a public setter, and those setters can also be called directly. Every constructor
 * inflates the layout into this view and binds the labels, so the setters work right after
 * construction.
 */
package com.elronor.android.cart.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elronor.android.R;
import com.elronor.android.product.model.Look;
import com.elronor.android.product.model.Product;
import com.google.common.base.Optional;

public class ProductDetailView extends LinearLayout {

    @InjectView(R.id.product_brand) TextView brandLabel;
    @InjectView(R.id.product_name) TextView nameLabel;
    @InjectView(R.id.product_size_color) TextView colorAndSizeLabel;
    @InjectView(R.id.product_returnable) TextView returnableLabel;

    public ProductDetailView(Context context) {
        super(context);
        init();
    }

    public ProductDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public ProductDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View v = inflate(getContext(), R.layout.product_details_view, this);
        ButterKnife.inject(this, v);
    }

    public void setBrandName(String brandName) {
        brandLabel.setText(brandName);
    }

    public void setProductName(String productName) {
        nameLabel.setText(productName);
    }

    public void setColorAndSize(Optional<String> size, String color) {
        Resources res = getContext().getResources();
        colorAndSizeLabel.setText(getColorAndSizeString(size, color, res));
    }

    /**
     * Size comes first and is upper-cased when present, so size "m" and color "Navy" give the size
     * word, M, a bar, the color word and Navy; with no size only the color word and Navy remain.
     */
    public String getColorAndSizeString(Optional<String> size, String color, Resources res) {
        String txt;
        if (size.isPresent()) {
            txt = String.format("%s %s | %s %s",
                    res.getString(R.string.size),
                    size.get().toUpperCase(),
                    res.getString(R.string.color),
                    color);
        } else {
            txt = String.format("%s %s",
                    res.getString(R.string.color),
                    color);
        }
        return txt;
    }

    public void setIsReturnable(boolean isReturnable) {
        // Passes false for canceled, so only the returnable or non-returnable text can result.
        setIsReturnableAndIsCanceled(isReturnable, false);
    }

    public void setIsReturnableAndIsCanceled(boolean isReturnable, boolean isCanceled) {
        // A canceled item shows the canceled text whatever isReturnable is.
        if (isCanceled) {
            returnableLabel.setText(getResources().getString(R.string.this_item_was_canceled));
        } else if (isReturnable) {
            returnableLabel.setText(getResources().getString(R.string.returnable));
        } else {
            returnableLabel.setText(getResources().getString(R.string.non_returnable));
        }
    }

    public void setProduct(Product product) {
        setBrandName(product.getBrandName());
        setProductName(product.getName());
        setIsReturnable(product.isReturnable());
        Look defaultLook = product.getDefaultLook();
        // The size comes from the default look's default sku, while the color name comes from the
        // look itself.
        setColorAndSize(defaultLook.getDefaultSku().getSize(), defaultLook.getColorName());
    }
}

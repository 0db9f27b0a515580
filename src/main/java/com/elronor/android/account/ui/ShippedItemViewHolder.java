/*
 * Holds the views of one shipped-item row and fills them from a ShippedItem. The adapter creates
 * one per inflated child row and calls bindView each time that row is bound to an item.
 */
package com.elronor.android.account.ui;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.elronor.android.R;
import com.elronor.android.account.model.ShippedItem;
import com.elronor.android.base.views.CustomFontTextView;
import com.elronor.android.cart.views.ProductDetailView;
import com.google.common.base.Optional;

public class ShippedItemViewHolder {

    @InjectView(R.id.product_image_view)
    NetworkImageView productImage;

    @InjectView(R.id.product_detail_view)
    ProductDetailView productDetailView;

    @InjectView(R.id.line_item_qty_label)
    CustomFontTextView qtyLabel;

    @InjectView(R.id.line_item_subtotal_label)
    CustomFontTextView subtotalLabel;

    public ShippedItemViewHolder(View v) {
        ButterKnife.inject(this, v);
    }

    public void bindView(boolean canceled, ShippedItem item, Context context, ImageLoader imageLoader) {
        // The item's image path is appended straight to a fixed host, so getImageUrl must return a
        // host-relative path beginning with a slash, such as '/p/1.jpg'.
        productImage.setImageUrl("http://cdn.shop.example" + item.getImageUrl(), imageLoader);

        productDetailView.setBrandName(item.getBrandName());
        productDetailView.setProductName(item.getProductName());
        productDetailView.setColorAndSize(item.getSize(), item.getColor());
        productDetailView.setIsReturnableAndIsCanceled(item.isReturnable(), canceled);

        // Both branches set the labels because rows are recycled. A canceled order shows neither
        // quantity nor subtotal; otherwise the quantity reads as the quantity string, a space and
        // the number, as in '<quantity> 2'.
        if(!canceled) {
            qtyLabel.setOptionalText(Optional.of(String.format("%s %d", context.getString(R.string.quantity), item.getQuantity())));
            subtotalLabel.setOptionalText(Optional.of(item.getLocalSubtotal()));
        } else {
            qtyLabel.setOptionalText(Optional.<String>absent());
            subtotalLabel.setOptionalText(Optional.<String>absent());
        }
    }
}

/*
 * Lists the items of an order shipment, filling each row's image, name, size and colour lines, and
 * price text. getView inflates or reuses a row and binds it into the orderItemBinding field. The
 * two private helpers write through that same field, so they must run after the bind in the same
 * getView call.
 */
package com.elronor.android.pages.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elronor.android.R;
import com.elronor.android.databinding.AdapterViewOrderItemBinding;
import com.lornelio.ruelala.core.extensions.StringExtensionsKt;
import com.lanvolix.ruelala.data.model.cart.CartItemAttribute;
import com.lanvolix.ruelala.data.model.order.OrderDetailShipmentItem;
import com.dortavan.common.lib.image.ImageViewExtensionsKt;

import java.util.List;
import java.util.Locale;

class OrderDetailShipmentItemAdapter extends ArrayAdapter<OrderDetailShipmentItem> {

    /**
     * Holds the binding of the row being filled right now, and is overwritten on every getView.
     */
    private AdapterViewOrderItemBinding orderItemBinding;

    public OrderDetailShipmentItemAdapter(final Context context, final List<OrderDetailShipmentItem> products) {
        super(context, R.layout.adapter_view_order_item, products);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        OrderDetailShipmentItem item = getItem(position);

        View view;

        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_view_order_item, parent, false);
        } else {
            view = convertView;
        }

        // Binding runs on every call, reused rows included, so the field always points at this
        // row's views.
        orderItemBinding = AdapterViewOrderItemBinding.bind(view);

        final ImageView imageView = orderItemBinding.shipmentItemListRowImage;

        // An empty path or the literal text null loads null into the view; otherwise the path is
        // turned into a URL, with the failure drawable as fallback.
        if (!TextUtils.isEmpty(item.images.checkoutMobileHighRes) && !item.images.checkoutMobileHighRes.equalsIgnoreCase("null"))
            ImageViewExtensionsKt.loadImage(imageView,
                    StringExtensionsKt.convertToImageUrl(item.images.checkoutMobileHighRes),
                    R.drawable.order_detail_shipment_failure);
        else
            ImageViewExtensionsKt.loadImage(imageView, null);

        orderItemBinding.shipmentItemListRowName.setText(item.getName());

        // A null or empty attribute list hides the whole size and colour area and skips the
        // helper.
        if (item.attributes == null || item.attributes.size() == 0) {
            orderItemBinding.orderListItemSizeColor.setVisibility(View.GONE);
        } else {
            orderItemBinding.orderListItemSizeColor.setVisibility(View.VISIBLE);
            setSizeAndColorViews(item);
        }

        setPriceAndDiscountViews(item);

        return view;
    }

    private void setSizeAndColorViews(final OrderDetailShipmentItem item) {

        boolean hasSize = false;
        boolean hasColor = false;
        String sizeText = "";
        String colorText = "";

        // When several size or colour attributes exist, the last of each kind wins; the text is
        // name, spaced colon, value, for example Size : M.
        for (CartItemAttribute attribute : item.attributes) {
            String combined = attribute.getName() + " : " + attribute.getDisplayValue();
            if (attribute.isSizeAttribute()) {
                hasSize = true;
                sizeText = combined;
            } else if (attribute.isColorAttribute()) {
                hasColor = true;
                colorText = combined;
            }
        }

        // Either line is hidden when its kind is absent, so a reused row never keeps another
        // item's size or colour.
        if (hasSize) {
            orderItemBinding.orderItemListRowSize.setVisibility(View.VISIBLE);
            orderItemBinding.orderItemListRowSize.setText(sizeText);
        } else
            orderItemBinding.orderItemListRowSize.setVisibility(View.GONE);

        if (hasColor) {
            orderItemBinding.orderItemListRowColor.setVisibility(View.VISIBLE);
            orderItemBinding.orderItemListRowColor.setText(colorText);
        } else
            orderItemBinding.orderItemListRowColor.setVisibility(View.GONE);
    }

    private void setPriceAndDiscountViews(final OrderDetailShipmentItem item) {

        String subtotal = item.total.localizedString();
        String discountAmount = "";
        String priceQuantity = "";

        boolean hasQuantity = false;
        boolean hasDiscount = false;

        // With zero discount the quantity line shows only for quantities above 1, for example 3 @
        // the unit price; quantity 1 shows only the subtotal. A discount that is neither zero nor
        // positive leaves both lines hidden.
        if (item.discount.isZero()) {
            if (item.quantity != 1 && item.quantity > 1) {
                //hide the original price because there is no discount, simply handle the quantity
                hasQuantity = true;
                // Locale.US fixes how the count is formatted; the amounts arrive already
                // localized.
                priceQuantity = String.format(Locale.US, "%d @ %s", item.quantity, item.unitPrice.localizedString());
            }

        } else if (item.discount.isPositiveAmount()) {
            // A positive discount always shows the quantity line with the original price, even for
            // quantity 1, plus a discount line prefixed with a minus sign.
            hasDiscount = true;
            hasQuantity = true;
            priceQuantity = String.format(Locale.US, "%d @ %s", item.quantity, item.originalPrice.localizedString());
            discountAmount = String.format(Locale.US, "- %s", item.discount.localizedString());
        }

        // Texts are written even when hidden, so both views are reset on every bind.
        orderItemBinding.orderItemListRowDiscountAmount.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
        orderItemBinding.orderItemListRowDiscountAmount.setText(discountAmount);
        orderItemBinding.orderItemListRowSubtotal.setText(subtotal);
        orderItemBinding.orderItemListRowQtyPrice.setVisibility(hasQuantity ? View.VISIBLE : View.GONE);
        orderItemBinding.orderItemListRowQtyPrice.setText(priceQuantity);
    }
}

package com.elronor.android.pages.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elronor.android.R;
import com.lornelio.ruelala.core.extensions.StringExtensionsKt;
import com.lanvolix.ruelala.data.model.order.OrderItem;
import com.dortavan.common.lib.image.ImageViewExtensionsKt;

import java.util.List;

/**
 * Builds one row per product. The order history adapter calls getView directly and adds the views
 * itself, with no ListView involved.
 */
public class OrderProductListViewAdapter extends ArrayAdapter<OrderItem> {
    private int layoutId;

    public OrderProductListViewAdapter(final Context context, int resource, final List<OrderItem> objects) {
        super(context, resource, objects);
        this.layoutId = resource;
    }

    /**
     * gets the order history list item which contains
     *      <ul>
     *          <li>image (hopefully) of a product in the order</li>
     *          <li>name of the product</li>
     *          <li>divider between this product and the next one (if not the last)</li>
     *      </ul>
     * @param position index of the product in the list
     * @param convertView potentially old view being recycled (data may be reset)
     * @param parent parent container (potentially container being dropped into)
     * @return view representing this product in the order
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItem item = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }

        TextView nameText = convertView.findViewById(R.id.order_history_list_name);
        nameText.setText(item.name);
        ImageView imageView = convertView.findViewById(R.id.order_history_list_image);
        // An empty value or the literal "null" loads no image, so the layout's own image stays.
        if (!TextUtils.isEmpty(item.imageHiRes) && !item.imageHiRes.equalsIgnoreCase("null")) {
            ImageViewExtensionsKt.loadImage(imageView, StringExtensionsKt.convertToImageUrl(item.imageHiRes), R.drawable.order_product_list_failure);
        }

        // The divider appears only between rows. With 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        if (position < getCount() - 1) {
            convertView.findViewById(R.id.order_history_list_divider).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.order_history_list_divider).setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Placeholder row with fixed text and the failure image. It is used when the order has no
     * listable products.
     */
    public View getEmptyView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }

        TextView nameText = convertView.findViewById(R.id.order_history_list_name);
        nameText.setText("See the details of your order");
        ImageView imageView = convertView.findViewById(R.id.order_history_list_image);
        imageView.setImageResource(R.drawable.order_product_list_failure);
        // Callers pass position 0. With 0 or 1 items the divider is hidden; with 2 or more
        // (possible under the force-empty flag) it is shown.
        if (position < getCount() - 1) {
            convertView.findViewById(R.id.order_history_list_divider).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.order_history_list_divider).setVisibility(View.GONE);
        }
        return convertView;
    }

}

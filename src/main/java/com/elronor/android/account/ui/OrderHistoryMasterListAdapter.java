/*
 * Feeds an expandable list of past orders in which each group is one order and its children are
 * the shipped items of all its shipments. Group and child rows follow the same recycle pattern:
 * inflate only when no convertView is offered, keep a view holder in the view's tag, then bind
 * data on every call. Group rows show id, status, total and date, plus a details button that
 * reports the order through the fragment's Callbacks. Child rows hand their work to
 * ShippedItemViewHolder.
 */
package com.elronor.android.account.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.elronor.android.Constants;
import com.elronor.android.R;
import com.elronor.android.account.model.OrderHistoryItem;
import com.elronor.android.account.model.PhysicalShipment;
import com.elronor.android.account.model.ShippedItem;
import com.elronor.android.base.ui.GiltBaseExpandableListAdapter;
import com.elronor.android.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class OrderHistoryMasterListAdapter extends GiltBaseExpandableListAdapter<OrderHistoryItem, ShippedItem> {

    /**
     * Receiver for details-button taps, fixed at construction and called from each bound row's
     * click listener.
     */
    private OrderHistoryMasterListFragment.Callbacks callbacks;

    public OrderHistoryMasterListAdapter(Context context, ImageLoader imageLoader, List<OrderHistoryItem> groups, OrderHistoryMasterListFragment.Callbacks callbacks) {
        super(context, imageLoader, groups);
        this.callbacks = callbacks;
    }

    @Override
    public List<ShippedItem> getChildren(int groupPosition) {
        // Items are flattened in shipment order; for example, shipments holding 2 and 3 items give
        // 5 children, with the first shipment's 2 first. An order with no shipments has no
        // children.
        List<PhysicalShipment> shipments = getGroup(groupPosition).getShipments();

        List<ShippedItem> items = new LinkedList<>();
        for (PhysicalShipment shipment : shipments) {
            items.addAll(shipment.getItems());
        }

        return items;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v;

        // Only freshly inflated views get a holder attached here, because a recycled convertView
        // still carries the holder set when it was first created, and bindGroupView depends on it.
        if (convertView == null) {
            v = newGroupView(getContext(), groupPosition, parent);
            v.setTag(getGroupViewHolder(v, groupPosition, getContext()));
        } else {
            v = convertView;
        }

        bindGroupView(v, groupPosition, getContext());

        return v;
    }

    protected View newGroupView(Context context, int position, ViewGroup parent) {
        return getLayoutInflater().inflate(R.layout.order_history_item, parent, false);
    }

    protected GroupViewHolder getGroupViewHolder(View v, int position, Context context) {
        GroupViewHolder holder;

        // Reuses a holder already kept in the tag, otherwise runs the ButterKnife view lookups
        // once for this view.
        if (v.getTag() instanceof GroupViewHolder) {
            holder = GroupViewHolder.class.cast(v.getTag());
        } else {
            holder = new GroupViewHolder(v);
        }

        return holder;
    }

    protected void bindGroupView(View v, final int groupPosition, Context context) {
        final OrderHistoryItem order = getGroup(groupPosition);
        // The cast throws ClassCastException if the tag is not a GroupViewHolder, so only views
        // produced by getGroupView should reach here.
        GroupViewHolder holder = GroupViewHolder.class.cast(v.getTag());
        // Labels join string resources with order fields; order 42 reads as the order string, then
        // '#42 - ' and the capitalized status, and %d requires getOrderId to return an integral
        // type.
        Resources res = context.getResources();

        // Set content
        holder.orderIdLabel.setText(String.format("%s #%d - %s",
                res.getString(R.string.order),
                order.getOrderId(),
                StringUtils.capitalizeFirstLetter(order.getStatus())));

        holder.totalLabel.setText(String.format("%s: %s", res.getString(R.string.order_total), order.getLocalTotal()));

        holder.placedLabel.setText(String.format("%s: %s",
                res.getString(R.string.order_date),
                order.getSubmittedAt().toString(Constants.SHORT_DATE_FORMATTER)
        ));

        // Set the button
        if (order.hasShipments()) {
            // Both branches set visibility because a recycled row keeps the state of the order it
            // showed before, so without GONE a shipment-less order could inherit a visible button.
            holder.viewDetailsBtn.setVisibility(View.VISIBLE);
            holder.viewDetailsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's order at bind time, so rebinding a recycled
                    // row points it at the new order.
                    callbacks.showOrderHistoryItemDetail(order);
                }
            });
        } else {
            holder.viewDetailsBtn.setVisibility(View.GONE);
        }

    }

    static public class GroupViewHolder {

        @InjectView(R.id.order_id_label)
        TextView orderIdLabel;

        @InjectView(R.id.order_total_label)
        TextView totalLabel;

        @InjectView(R.id.order_placed_label)
        TextView placedLabel;

        @InjectView(R.id.view_details_btn)
        Button viewDetailsBtn;

        public GroupViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v;

        if (convertView == null) {
            v = newChildView(getContext(), groupPosition, childPosition, parent);
            // Same rule as group rows: the ShippedItemViewHolder is attached only when the view is
            // inflated.
            v.setTag(getShippedItemViewHolder(v, groupPosition, childPosition, getContext()));
        } else {
            v = convertView;
        }

        bindChildView(v, groupPosition, childPosition, getContext());

        return v;
    }

    private ShippedItemViewHolder getShippedItemViewHolder(View v, int groupPosition, int childPosition, Context context) {
        final ShippedItemViewHolder holder;

        if (v.getTag() instanceof ShippedItemViewHolder) {
            holder = ShippedItemViewHolder.class.cast(v.getTag());
        } else {
            holder = new ShippedItemViewHolder(v);
        }
        return holder;
    }

    private void bindChildView(View v, int groupPosition, int childPosition, Context context) {
        final OrderHistoryItem orderHistoryItem = getGroup(groupPosition);
        final ShippedItem shippedItem = getChild(groupPosition, childPosition) ;
        final ShippedItemViewHolder holder = (ShippedItemViewHolder)v.getTag();

        // The canceled state comes from the parent order, so every item of a canceled order is
        // shown as canceled.
        holder.bindView(orderHistoryItem.isCanceled(), shippedItem, getContext(), getImageLoader());
    }

    private View newChildView(Context context, int groupPosition, int childPosition, ViewGroup parent) {
        return getLayoutInflater().inflate(R.layout.order_history_item_line_item, parent, false);
    }

}

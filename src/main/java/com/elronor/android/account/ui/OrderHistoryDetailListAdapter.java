/*
 * Adapts an order's shipments to an expandable list. Each shipment is a group drawn with a
 * PhysicalShipmentHeaderView, and its children are the shipped items followed by one extra payment
 * row. getChildRowType treats the last child position as the payment and every earlier one as an
 * item, and getChildView builds each row from that. Item rows reuse convertView and keep a
 * ShippedItemViewHolder in their tag, while group headers and payment rows are created new on each
 * call.
 */
package com.elronor.android.account.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.elronor.android.account.model.PhysicalShipment;
import com.elronor.android.account.model.ShippedItem;
import com.elronor.android.account.views.PaymentView;
import com.elronor.android.account.views.PhysicalShipmentHeaderView;
import com.elronor.android.base.ui.GiltBaseExpandableListAdapter;

import java.util.List;

public class OrderHistoryDetailListAdapter extends GiltBaseExpandableListAdapter<PhysicalShipment, ShippedItem> {

    /**
     * Passed to every group header view so their actions reach the host.
     */
    private PhysicalShipmentHeaderView.Callbacks headerCallbacks;

    public OrderHistoryDetailListAdapter(Context context,
            ImageLoader imageLoader, List<PhysicalShipment> objects, PhysicalShipmentHeaderView.Callbacks headerCallbacks) {
        super(context, imageLoader, objects);

        this.headerCallbacks = headerCallbacks;
    }

    @Override
    public List<ShippedItem> getChildren(int groupPosition) {
        return getGroup(groupPosition).getItems();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header is built on every call and convertView is ignored, so group views are not
        // recycled.
        PhysicalShipmentHeaderView headerView = new PhysicalShipmentHeaderView(getContext());
        // Shipments are numbered from 1, so the first of three is bound with 1 and 3.
        headerView.bindPhysicalShipment(getGroup(groupPosition), groupPosition + 1, getGroupCount());
        headerView.setPhysicalShipmentCallbacks(headerCallbacks);
        return headerView;
    }

    /**
     * The payment row is added even for a shipment with no items, which gives a count of 1.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // always add an extra child row for the payment
        return super.getChildrenCount(groupPosition) + 1;
    }

    private static enum ChildRowType {

        SHIPPED_ITEM,
        PAYMENT;
    }

    @Override
    public int getChildTypeCount() {
        // Reporting two child types lets the list keep item rows and payment rows in separate
        // recycle pools.
        return ChildRowType.values().length;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The enum ordinal serves as the type id, so it stays within 0 to getChildTypeCount() - 1,
        // and reordering the enum changes the ids.
        return getChildRowType(groupPosition, childPosition).ordinal();
    }

    public ChildRowType getChildRowType(int groupPosition, int childPosition) {
        // With two items the count is 3, so position 2 is PAYMENT and positions 0 and 1 are
        // SHIPPED_ITEM.
        int children = getChildrenCount(groupPosition);
        return childPosition == children - 1 ? ChildRowType.PAYMENT : ChildRowType.SHIPPED_ITEM;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildRowType rowType = getChildRowType(groupPosition, childPosition);
        View childView;
        switch (rowType) {
        case PAYMENT:
            childView = getChildPaymentView(groupPosition);
            break;
        case SHIPPED_ITEM:
            childView = getChildShippedItemView(groupPosition, childPosition, convertView, parent);
            break;
        default:
            // Unreachable with the two current values; it throws if a new ChildRowType is added
            // without a case here.
            throw new RuntimeException("Unknown shipment detail child row type");
        }
        return childView;
    }

    private View getChildPaymentView(int groupPosition) {
        PaymentView paymentView = new PaymentView(getContext());
        PhysicalShipment shipment = getGroup(groupPosition);
        // A canceled shipment keeps its payment row position, but the row is GONE and shows
        // nothing.
        if (shipment.isCanceled()) {
            paymentView.setVisibility(View.GONE);
        } else {
            paymentView.setVisibility(View.VISIBLE);
            paymentView.bindPayment(getGroup(groupPosition).getPayment());
        }
        return paymentView;
    }

    private View getChildShippedItemView(int groupPosition, int childPosition,
            View convertView, ViewGroup parent) {
        View v;
        // A PaymentView passed in as convertView cannot show an item, so a fresh item view is
        // inflated instead.
        if (convertView == null || convertView instanceof PaymentView) {
            v = newChildShippedItemView(parent);
            // The holder is attached once when the view is made; recycled views keep theirs and
            // are only rebound.
            v.setTag(getChildShippedItemViewHolder(v, groupPosition, childPosition, getContext()));
        } else {
            v = convertView;
        }
        bindChildShippedItemView(v, groupPosition, childPosition);
        return v;
    }

    private View newChildShippedItemView(ViewGroup parent) {
        // attachToRoot is false so the list, not the inflater, adds the row, while parent still
        // supplies the layout params.
        return getLayoutInflater().inflate(2130903114, parent, false);
    }

    private void bindChildShippedItemView(View v, int groupPosition, int childPosition) {
        PhysicalShipment physicalShipment = getGroup(groupPosition);
        ShippedItem shippedItem = getChild(groupPosition, childPosition);

        ShippedItemViewHolder holder = (ShippedItemViewHolder) v.getTag();

        // The holder receives the shipment's canceled state together with the item, its context
        // and the shared image loader.
        holder.bindView(physicalShipment.isCanceled(), shippedItem, getContext(), getImageLoader());
    }

    private ShippedItemViewHolder getChildShippedItemViewHolder(View v, int group,
            int child, Context context) {
        ShippedItemViewHolder holder;
        // Reuses a holder already in the tag and otherwise wraps the view in a new one; the group
        // and child arguments are not used.
        if (v.getTag() instanceof ShippedItemViewHolder) {
            holder = ShippedItemViewHolder.class.cast(v.getTag());
        } else {
            holder = new ShippedItemViewHolder(v);
        }
        return holder;
    }

}

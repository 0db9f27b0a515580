/*
 * Feeds a sticky-header list of past orders: each order row gets a header with its status, number
 * and date, and a body listing its products. An order whose id is -1 is treated as a loading row,
 * which shows a spinner and an empty header. getItemViewType drives both getView and
 * getHeaderView, and getHeaderId keys headers on the order id, so each order gets its own header.
 * Product rows come from a new OrderProductListViewAdapter on every bind and are added as children
 * of the row's product container. When there is nothing to list, that adapter's placeholder view
 * is added instead.
 */
package com.elronor.android.pages.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Space;

import androidx.core.content.res.ResourcesCompat;

import com.elronor.android.GiltApplication;
import com.elronor.android.R;
import com.elronor.android.databinding.AdapterViewOrderHistoryBinding;
import com.elronor.android.databinding.AdapterViewOrderHistoryHeaderBinding;
import com.lanvolix.ruelala.data.model.order.Order;
import com.lanvolix.ruelala.data.util.DateHelperKt;
import com.dortavan.common.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class OrderHistoryListViewAdapter extends ArrayAdapter<Order> implements StickyListHeadersAdapter {

    /**
     * View type constants; TYPE_LOADING is also stored as an Integer tag on spinner views.
     */
    static final int TYPE_ORDER = 0;
    static final int TYPE_LOADING = 1;
    /**
     * Layout resource inflated for order rows, taken from the constructor.
     */
    private final int layoutId;

    public OrderHistoryListViewAdapter(Context context, int resource, List<Order> objects) {
        super(context, resource, objects);
        layoutId = resource;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        Order item = getItem(position);
        // Loading rows get a blank Space, so no header text shows above the spinner.
        if (item == null || getItemViewType(position) == TYPE_LOADING) {
            return new Space(getContext());
        } else {
            HeaderViewHolder holder;
            // Inflates a new header when there is nothing to recycle or the recycled view carries
            // no HeaderViewHolder tag; otherwise reuses the cached binding.
            if (convertView == null || !(convertView.getTag() instanceof HeaderViewHolder)) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_view_order_history_header, parent, false);
                holder = new HeaderViewHolder(convertView, position);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            Resources resources = GiltApplication.Companion.getInstance().getResources();

            // CANCELLED and RETURNED, in any letter case, use the neutral_9 color; every other
            // status uses gold_1.
            if ("CANCELLED".equalsIgnoreCase(item.status) || "RETURNED".equalsIgnoreCase(item.status)){
                holder.orderHistoryHeaderBinding.orderHistoryStatusText.setTextColor(ResourcesCompat.getColor(resources, R.color.neutral_9, null));
            }else {
                holder.orderHistoryHeaderBinding.orderHistoryStatusText.setTextColor(ResourcesCompat.getColor(resources, R.color.gold_1, null));
            }

            holder.orderHistoryHeaderBinding.orderHistoryStatusText.setText(item.status);
            // The order id is formatted into the order_number_input string resource.
            holder.orderHistoryHeaderBinding.orderHistoryNumberText.setText(getContext().getString(R.string.order_number_input, item.id));
            holder.orderHistoryHeaderBinding.orderHistoryDateText.setText(DateHelperKt.toDate(item.orderDate, DateHelperKt.getETA_DATE_FORMAT()));
            return convertView;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Order item = getItem(position);
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_ORDER) {
            ListViewHolder holder;

            if (convertView == null || ((ListViewHolder)convertView.getTag()).type == TYPE_LOADING ) {
                convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
                holder = new ListViewHolder(convertView, position, TYPE_ORDER);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }

            // A recycled row still holds the previous order's product views, so they are cleared
            // before adding new ones.
            holder.orderHistoryBinding.orderHistoryProductList.removeAllViews();
            // Null items become an empty list so the inner adapter always has a list; the adapter
            // only builds child views and is not attached to a list.
            OrderProductListViewAdapter adapter = new OrderProductListViewAdapter(getContext(), R.layout.adapter_view_order_history_list,
                    item.items != null ? item.items : new ArrayList<>());
            // The application-wide force-empty flag shows the placeholder whatever the order
            // contains.
            if(BaseApplication.Companion.getInstance().isForceHistoryEmpty()){
                View emptyView = adapter.getEmptyView(0, null, holder.orderHistoryBinding.orderHistoryProductList);
                holder.orderHistoryBinding.orderHistoryProductList.addView(emptyView);
            }
            else if (item.items != null && item.items.size() != 0 && item.items.get(0).name!=null && !item.items.get(0).name.equals("null")) {
                for (int i = 0; i < item.items.size(); i++) {
                    if(!TextUtils.isEmpty(item.items.get(i).name)){
                        View v = adapter.getView(i, null, holder.orderHistoryBinding.orderHistoryProductList);
                        holder.orderHistoryBinding.orderHistoryProductList.addView(v);
                    }
                }
            } else if(item.items == null || item.items.size() == 0 || item.items.get(0).name==null || item.items.get(0).name.equals("null")){
                View emptyView = adapter.getEmptyView(0, null, holder.orderHistoryBinding.orderHistoryProductList);
                holder.orderHistoryBinding.orderHistoryProductList.addView(emptyView);
            }
            holder.orderHistoryBinding.orderHistoryProductList.requestLayout();
            // If every name was empty, for example items ["", ""], no children were added and the
            // container is hidden.
            holder.orderHistoryBinding.orderHistoryProductList.setVisibility(holder.orderHistoryBinding.orderHistoryProductList.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        } else {
            if (convertView == null || (Integer)convertView.getTag() == TYPE_ORDER) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_order_history_spinner, parent, false);
                convertView.setTag(TYPE_LOADING);
            }
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        Order item = getItem(position);
        // An id of -1 marks the loading row; any other id, e.g. 1234, is an order.
        return item.id != -1 ? TYPE_ORDER : TYPE_LOADING;
    }

    @Override
    public long getHeaderId(int position) {
        // Headers are grouped by order id, so rows that share an id share one sticky header.
        return getItem(position).id;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants so ListView recycles order rows and spinner rows
        // separately.
        return 2;
    }



    /**
     * Stored as the view tag so rebinding reuses the binding; position is set only when the holder
     * is created.
     */
    class ListViewHolder {
        int position;
        int type;
        private final AdapterViewOrderHistoryBinding orderHistoryBinding;

        public ListViewHolder(View view, int pos, int type) {
            position = pos;
            this.type = type;
            orderHistoryBinding = AdapterViewOrderHistoryBinding.bind(view);
        }
    }


    class HeaderViewHolder {
        private final AdapterViewOrderHistoryHeaderBinding orderHistoryHeaderBinding;
        int position;


        public HeaderViewHolder(View view, int pos) {
            position = pos;
            orderHistoryHeaderBinding = AdapterViewOrderHistoryHeaderBinding.bind(view);
        }

    }
}

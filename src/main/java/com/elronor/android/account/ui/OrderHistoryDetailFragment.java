/*
 * Shows one order's detail: a header with the order id, date, total and a support button, followed
 * by an expandable list of the order's shipments. makeOrderHistoryDetailFragment passes the order
 * in as a Parcelable argument, and onCreate reads it. onAttach takes the host activity as both
 * callback interfaces. The views are built in onActivityCreated, once the order, the callbacks and
 * the injected listView all exist. Support clicks go to the activity through
 * Callbacks.contactSupport, and shipment header actions go through the adapter to
 * PhysicalShipmentHeaderView.Callbacks.
 */
package com.elronor.android.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.elronor.android.account.model.OrderHistoryItem;
import com.elronor.android.account.views.PhysicalShipmentHeaderView;
import com.elronor.android.base.ui.BaseFragment;
import com.elronor.android.base.views.ExpandedListView;
import com.elronor.android.net.ImageLoaderFactory;
import com.elronor.android.tracking.adapter.Pages;
import com.google.common.base.Preconditions;

import org.apache.avro.specific.SpecificRecord;

public class OrderHistoryDetailFragment extends BaseFragment {

    public static interface Callbacks {

        public void contactSupport(OrderHistoryItem item);

    }

    private static final String TAG = OrderHistoryDetailFragment.class.getSimpleName();

    public static OrderHistoryDetailFragment makeOrderHistoryDetailFragment(OrderHistoryItem item) {
        // Rejects a null item when the fragment is created, since onCreate and both bind steps use
        // the order without checks.
        Preconditions.checkNotNull(item);

        OrderHistoryDetailFragment f = new OrderHistoryDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable("com.elronor.android.order_item", item);

        f.setArguments(args);

        return f;
    }

    @InjectView(android.R.id.list)
    ExpandedListView listView;

    /**
     * Each fragment instance gets its own image loader, created with TAG, which the adapter uses
     * for item rows.
     */
    private ImageLoader imageLoader = ImageLoaderFactory.makeImageLoader(TAG);

    private OrderHistoryItem order;

    private PhysicalShipmentHeaderView.Callbacks shipmentCallbacks;
    private Callbacks detailCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        order = getArguments().getParcelable("com.elronor.android.order_item");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The same activity is taken as both interfaces, so the host must implement each;
        // OrderHistoryActivity does.
        shipmentCallbacks = onAttachToInterface(PhysicalShipmentHeaderView.Callbacks.class, activity);
        detailCallbacks = onAttachToInterface(Callbacks.class, activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithButterKnife(2130903096, inflater, container);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is added before the adapter is set, because older platform ListView versions
        // accept header views only before setAdapter.
        bindHeader();
        bindShipments();
    }

    private void bindHeader() {
        OrderHistoryDetailHeaderView header = new OrderHistoryDetailHeaderView(getActivity());
        header.setOrderHistoryItem(order);
        header.setSupportButtonOnClickListener(makeSupportButtonOnClickListener());
        listView.addHeaderView(header);
    }

    private void bindShipments() {
        OrderHistoryDetailListAdapter adapter = new OrderHistoryDetailListAdapter(getActivity(),
                imageLoader, order.getShipments(), shipmentCallbacks);
        listView.setAdapter(adapter);
    }

    private View.OnClickListener makeSupportButtonOnClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // detailCallbacks is read when the click happens, so the reference set in onAttach
                // is used.
                OrderHistoryDetailFragment.this.detailCallbacks.contactSupport(order);
            }
        };
    }

    @Override
    public SpecificRecord makePageViewedEvent() {
        return Pages.makeNamedPageViewEvent(getDeviceOrientation(), "Order History Detail");
    }

}

/*
 * Shows the fetched order history in an expandable list, or an empty-state view when there are no
 * orders. The lifecycle order matters: onAttach gets the Callbacks from the activity, onCreateView
 * binds the views, and onActivityCreated installs an empty adapter that already holds those
 * callbacks. Each onResume then shows a progress dialog and refetches. The success listener swaps
 * in a new adapter built from the response, and both listeners dismiss the dialog.
 */
package com.elronor.android.account.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elronor.android.R;
import com.elronor.android.account.model.OrderHistoryItem;
import com.elronor.android.base.ui.BaseFragment;
import com.elronor.android.base.views.ExpandedListView;
import com.elronor.android.net.ImageLoaderFactory;
import com.elronor.android.net.RequestFactory;
import com.elronor.android.net.SharedRequestQueue;
import com.elronor.android.net.StandardResponseErrorListener;
import com.elronor.android.stores.StoresActivity;
import com.elronor.android.tracking.adapter.Pages;

import java.util.LinkedList;
import java.util.List;

import org.apache.avro.specific.SpecificRecord;

public class OrderHistoryMasterListFragment extends BaseFragment {

    /**
     * Tags the image loader and each request so this fragment's traffic can be told apart in the
     * shared queue.
     */
    private static final String TAG = OrderHistoryMasterListFragment.class.getSimpleName();

    @InjectView(android.R.id.list)
    ExpandedListView listView;

    @InjectView(R.id.empty_view)
    View emptyLayout;

    private OrderHistoryMasterListAdapter adapter;

    private Callbacks callbacks;

    private RequestQueue queue = SharedRequestQueue.getInstance();

    private ImageLoader imageLoader = ImageLoaderFactory.makeImageLoader(TAG);

    /**
     * An empty bundle is attached so getArguments() is non-null even though nothing is passed.
     */
    public static OrderHistoryMasterListFragment makeOrderHistoryMasterListFragment() {
        OrderHistoryMasterListFragment f = new OrderHistoryMasterListFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    /**
     * Called with an order when its row or its details button is tapped, and only for orders that
     * have shipments.
     */
    public interface Callbacks {
        void showOrderHistoryItemDetail(OrderHistoryItem order);
    }

    /**
     * Android re-creates fragments through this public no-argument constructor, which is why any
     * state travels in arguments.
     */
    public OrderHistoryMasterListFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        callbacks = onAttachToInterface(Callbacks.class, activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithButterKnife(R.layout.order_history_list, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen reloads the orders and keeps the dialog
        // up until a listener dismisses it.
        showProgressDialog(null);

        fetchOrders(makeSuccessCallback(), makeErrorCallback());
    }

    private void bindList() {
       // Starts empty so the list has an adapter before the reply arrives, and callbacks is
       // already set because onAttach runs before onActivityCreated.
       adapter = new OrderHistoryMasterListAdapter(getActivity(), imageLoader, new LinkedList<OrderHistoryItem>(), callbacks);
       listView.setAdapter(adapter);

       listView.setOnGroupClickListener(makeGroupClickListener());

    }

    private ExpandableListView.OnGroupClickListener makeGroupClickListener() {
        return new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                OrderHistoryItem order = adapter.getGroup(groupPosition);

                if (order.hasShipments()) {
                    callbacks.showOrderHistoryItemDetail(order);
                }

                // Returning true marks every group click as handled, so tapping a row never
                // expands or collapses it, and an order without shipments does nothing.
                return true;
            }
        };
    }


    public void fetchOrders(Response.Listener<List<OrderHistoryItem>> successCallback, StandardResponseErrorListener errorCallback) {
        String url = String.format("%s/%s", "https://m.shop.example/api/1.0", "order-history");

        // The TypeReference carries the generic List<OrderHistoryItem> type so the JSON array is
        // parsed into order items.
        Request request = RequestFactory.makeJsonGetRequest(url, successCallback, errorCallback, new TypeReference<List<OrderHistoryItem>>(){});
        request.setTag(TAG);
        queue.add(request);
    }


    /**
     * Creates the error listener for the order history request.
     * It dismisses the progress dialog and then falls back to the standard error handling.
     */
    private StandardResponseErrorListener makeErrorCallback() {
        return new StandardResponseErrorListener("GET Order History") {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();

                // Fall back to the standard error handling
                super.onErrorResponse(error);
            }
        };
    }

    /**
     * Shows the fetched order history list, or the empty view when there are no orders.
     */
    private Response.Listener<List<OrderHistoryItem>> makeSuccessCallback() {
          return new Response.Listener<List<OrderHistoryItem>>() {
              @Override
              public void onResponse(List<OrderHistoryItem> response) {
                  dismissProgressDialog();

                  // getActivity() returns null once the fragment has detached, so a late response
                  // is dropped instead of touching views.
                  Context c = getActivity();
                  if (c != null) {
                      if (response.size() > 0) {
                          // A fresh adapter replaces the current one instead of updating it in
                          // place.
                          adapter = new OrderHistoryMasterListAdapter(c, imageLoader, response, callbacks);
                          listView.setAdapter(adapter);

                          emptyLayout.setVisibility(View.GONE);
                      } else {
                          // An empty response only reveals the empty view, and the list keeps
                          // whatever adapter it had.
                          emptyLayout.setVisibility(View.VISIBLE);
                      }
                  }
              }
          };
    }

    @Override
    public SpecificRecord makePageViewedEvent() {
        return Pages.makeNamedPageViewEvent(getDeviceOrientation(), "Order History List");
    }

    @OnClick(R.id.empty_view_continue_shopping_button)
    public void onEmptyListViewContinueShoppingClick() {
       // The fragment's activity serves as the context for the StoresActivity intent.
       startActivity(StoresActivity.makeIntent(getActivity()));
    }
}

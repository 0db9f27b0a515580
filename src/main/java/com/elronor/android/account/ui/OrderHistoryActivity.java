/*
 * Hosts the order history flow: first the list of orders, then an order's detail or UPS tracking
 * as fragments, plus a support dialog. The list fragment, the detail fragment and the shipment
 * header views call back into this activity through their Callbacks interfaces. Each callback
 * builds the next fragment with its factory method and attaches it under its own tag.
 */
package com.elronor.android.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.elronor.android.R;
import com.elronor.android.account.model.OrderHistoryItem;
import com.elronor.android.account.views.PhysicalShipmentHeaderView;
import com.elronor.android.base.ui.BaseToolbarActivity;

public class OrderHistoryActivity extends BaseToolbarActivity implements
    OrderHistoryDetailFragment.Callbacks,
    OrderHistoryMasterListFragment.Callbacks,
    PhysicalShipmentHeaderView.Callbacks {

    public static Intent makeOrderHistoryActivityIntent(Context context) {
        return new Intent(context, OrderHistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.gilt_orders));

        // Runs only on a fresh start. After recreation the fragment manager restores the fragments
        // already attached, and adding the list again would stack a duplicate.
        if (savedInstanceState == null) {
            showOrderHistoryList();
        }
    }

    public void showOrderHistoryList() {
        OrderHistoryMasterListFragment f = OrderHistoryMasterListFragment.makeOrderHistoryMasterListFragment();
        // The root list passes false to attachFragment, while the detail and tracking screens pass
        // true.
        attachFragment(f, "com.elronor.android.order_history_list", false);
    }

    @Override
    public void showOrderHistoryItemDetail(OrderHistoryItem order) {
        OrderHistoryDetailFragment f = OrderHistoryDetailFragment.makeOrderHistoryDetailFragment(order);
        attachFragment(f, "com.elronor.android.order_history_detail", true);
    }

    @Override
    public void showUpsTracking(String trackingNumber) {
        UpsTrackingFragment f = UpsTrackingFragment.makeUpsTrackingFragment(trackingNumber);
        attachFragment(f, "com.elronor.android.ups_tracking", true);
    }

    @Override
    public void contactSupport(OrderHistoryItem order) {
        DialogFragment dialog = OrderHistorySupportDialogFragment.makeSupportDialog(order);
        // The support dialog is shown over the current screen rather than attached in its place.
        dialog.show(getSupportFragmentManager(), "com.elronor.android.support_dialog");
    }
}

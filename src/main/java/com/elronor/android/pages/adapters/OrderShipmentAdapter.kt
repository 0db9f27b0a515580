/*
 * Renders one row per order shipment. getView binds a recycled or newly inflated row, then sets up
 * the tracking button, the title, and either domestic status details or an international tracking
 * notice. It then fills the row's item list through a nested item adapter. Each getView call
 * replaces the binding field, so the helper methods act on the row currently being bound and must
 * run inside getView.
 */
package com.elronor.android.pages.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.elronor.android.R
import com.elronor.android.activity.OrderDetailActivity
import com.elronor.android.databinding.AdapterViewOrderShipmentBinding
import com.lanvolix.ruelala.data.model.order.OrderDetailShipment
import com.dortavan.common.analytics.trackOrderDetailTrackPackageEvent

class OrderShipmentAdapter(
        context: Context,
        shipments: List<OrderDetailShipment>,
        private val isInternationalOrder: Boolean,
        private val isEswOrder: Boolean,
        private val onTrackClicked: (shipmentTrackingUrl: String) -> Unit) : ArrayAdapter<OrderDetailShipment>(context, R.layout.adapter_view_order_shipment, shipments) {

    private lateinit var orderShipmentBinding: AdapterViewOrderShipmentBinding
    /**
     * The cast means the adapter only works with an OrderDetailActivity context; any other context
     * throws ClassCastException during construction.
     */
    private val activity = context as OrderDetailActivity

    private fun updateItems(v: View, currShipment: OrderDetailShipment) {

        val currLinearLayout = v.findViewById<LinearLayout>(R.id.order_item_list)
        // Rows are recycled, so the previous shipment's item views are cleared before the new ones
        // are added.
        currLinearLayout.removeAllViews()

        val itemAdapter = OrderDetailShipmentItemAdapter(context, currShipment.items)

        // For a shipment with three items, i runs 0, 1, 2; with no items the range 0..-1 is empty
        // and nothing is added.
        for (i in 0..(currShipment.items.size - 1)) {

            // No recycled view is offered, because each item view is added permanently to the
            // layout.
            val view = itemAdapter.getView(i, null, currLinearLayout)

            currLinearLayout.addView(view)

        }

        currLinearLayout.requestLayout()
    }

    private fun initializeTrackingButton(shipment: OrderDetailShipment?) {

        val shipmentTrackingUrl = shipment?.trackingUrl

        // International and ESW orders hide the whole tracking area. Domestic orders show either
        // the status text when there is no URL, or an active button that logs analytics and passes
        // the URL to onTrackClicked.
        if (isInternationalOrder) {
            orderShipmentBinding.trackingInfo.visibility = View.GONE
        } else if (isEswOrder) {
            orderShipmentBinding.trackingInfo.visibility = View.GONE
        } else {
            if (shipmentTrackingUrl == null) {
                orderShipmentBinding.shipmentTrackingCodeStatus.visibility = View.VISIBLE
                orderShipmentBinding.shipmentTrackingCodeButton.visibility = View.GONE
            } else {
                orderShipmentBinding.shipmentTrackingCodeStatus.visibility = View.GONE
                orderShipmentBinding.shipmentTrackingCodeButton.visibility = View.VISIBLE
                orderShipmentBinding.shipmentTrackingCodeButton.isActivated = true
                orderShipmentBinding.shipmentTrackingCodeButton.setOnClickListener {
                    // Analytics
                    trackOrderDetailTrackPackageEvent()

                    // Track Hyperlink Clicked
                    onTrackClicked(shipmentTrackingUrl)

                }

            }
        }

    }

    override fun getView(position: Int, v: View?, parent: ViewGroup): View {

        // Get the current order
        val currShipment = getItem(position)

        if (v == null) {
            // Inflate the view since one isn't provided.
            val inflater = activity.layoutInflater
            orderShipmentBinding = AdapterViewOrderShipmentBinding.bind(
                    inflater.inflate(R.layout.adapter_view_order_shipment, parent, false))
        } else {
            orderShipmentBinding = AdapterViewOrderShipmentBinding.bind(v)
        }

        // Configure the tracking button
        initializeTrackingButton(currShipment)

        // Other
        if (currShipment != null) {
            // Titles count from 1: position 0 with 2 items formats shipment_title with 1 and 2.
            orderShipmentBinding.shipmentTitle.text = activity.getString(R.string.shipment_title, position + 1, currShipment.items.size)
        } else {
            orderShipmentBinding.shipmentTitle.text = ""
        }

        // Get the shipping info
        if (!isInternationalOrder && !isEswOrder) {
            // Domestic rows hide the international notice. Cancelled or returned shipments get
            // black status text; all others get the primary color.
            orderShipmentBinding.borderfreeTrackingCodeInfo.visibility = View.GONE

            //set status title color by order status
            if (currShipment?.isCancelled == true || currShipment?.isReturned == true) {
                orderShipmentBinding.shipmentStatus.setTextColor(ResourcesCompat.getColor(activity.resources, R.color.black_100, null))
            } else {
                orderShipmentBinding.shipmentStatus.setTextColor(ResourcesCompat.getColor(activity.resources, R.color.colorPrimary, null))
            }

            orderShipmentBinding.shipmentStatus.text = currShipment?.status
            // Underscores become spaces, so a method "A_B" displays as "A B".
            orderShipmentBinding.shipmentMethod.text = currShipment?.shipMethod?.replace("_".toRegex(), " ")
            orderShipmentBinding.shipmentEtaValue.text = currShipment?.getEstimatedTimeOfArrival()
        } else {
            orderShipmentBinding.borderfreeTrackingCodeInfo.visibility = View.VISIBLE

            if (isEswOrder) {
                orderShipmentBinding.borderfreeTrackingCodeInfo.setText(R.string.esw_tracking_code_information)
            } else {
                orderShipmentBinding.borderfreeTrackingCodeInfo.setText(R.string.borderfree_tracking_code_information)
            }

            // Both flags are fixed for the adapter's lifetime, so every row takes the same branch.
            orderShipmentBinding.shipmentEtaValue.visibility = View.GONE
            orderShipmentBinding.shipmentMethod.visibility = View.GONE
            orderShipmentBinding.shipmentStatus.visibility = View.GONE
        }

        // Do how many items are in here?
        currShipment?.let {
            updateItems(orderShipmentBinding.root, it)
        }

        // Return the completed view to render on screen
        return orderShipmentBinding.root
    }
}
